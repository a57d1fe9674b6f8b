// Stand-in (stubs/) for the server internal Entity that ReducedDebugInfo reaches by reflection.
package net.minecraft.server.v1_8_R3;

public class Entity {
}
