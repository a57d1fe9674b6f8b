// Stand-in (stubs/) for the server internal PacketPlayOutEntityStatus.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityStatus implements Packet {

    private final byte status;

    /**
     * Ignores the entity; the server's packet keeps the entity's id.
     */
    public PacketPlayOutEntityStatus(Entity entity, byte status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "entity status " + status;
    }
}
