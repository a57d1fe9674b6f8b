// Stand-in (stubs/) for the Bukkit API's BukkitRunnable, run by the stand-in server's tick clock.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.server.schedule(this, delay);
    }

    /**
     * Not yet scheduled is ignored here; Bukkit throws IllegalStateException.
     */
    public void cancel() {
        Bukkit.server.cancel(this);
    }
}
