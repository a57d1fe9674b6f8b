// Stand-in (stubs/) for the Bukkit API's OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {

    boolean isOnline();
}
