// Stand-in (stubs/) for the server internal EntityPlayer: a player's handle with its connection.
package net.minecraft.server.v1_8_R3;

import java.util.function.Consumer;

public class EntityPlayer extends Entity {

    public PlayerConnection playerConnection;

    /** The client gets what the connection sends, as text. */
    public EntityPlayer(Consumer<String> client) {
        this.playerConnection = new PlayerConnection(client);
    }
}
