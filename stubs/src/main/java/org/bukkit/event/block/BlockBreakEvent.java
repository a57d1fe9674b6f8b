// Stand-in (stubs/) for the Bukkit API's BlockBreakEvent; the broken block would drop 1 experience.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class BlockBreakEvent extends PlayerEvent {

    private int expToDrop = 1;

    public BlockBreakEvent(Player player) {
        super(player);
    }

    public int getExpToDrop() {
        return expToDrop;
    }

    public void setExpToDrop(int exp) {
        this.expToDrop = exp;
    }
}
