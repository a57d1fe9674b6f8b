// Stand-in (stubs/) for the server internal PlayerConnection: hands each packet to the client.
package net.minecraft.server.v1_8_R3;

import java.util.function.Consumer;

public class PlayerConnection {

    private final Consumer<String> client;

    public PlayerConnection(Consumer<String> client) {
        this.client = client;
    }

    public void sendPacket(Packet packet) {
        client.accept(packet.toString());
    }
}
