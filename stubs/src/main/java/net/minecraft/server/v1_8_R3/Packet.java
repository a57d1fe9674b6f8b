// Stand-in (stubs/) for the server internal Packet.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
