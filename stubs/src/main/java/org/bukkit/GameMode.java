// Stand-in (stubs/) for the Bukkit API's game modes; players of the stand-in server start in SURVIVAL.
package org.bukkit;

public enum GameMode {
    /**
     * Only two of Bukkit's modes; ADVENTURE and SPECTATOR are absent here.
     */
    SURVIVAL,
    CREATIVE
}
