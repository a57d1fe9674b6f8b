// Stand-in (stubs/) for the Bukkit API's PlayerInteractAtEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractAtEntityEvent extends PlayerEvent {

    public PlayerInteractAtEntityEvent(Player player) {
        super(player);
    }
}
