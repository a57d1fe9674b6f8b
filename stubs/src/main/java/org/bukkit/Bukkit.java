// Stand-in (stubs/) for the Bukkit API's static entry point; it answers from the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import standin.Server;

public final class Bukkit {

    /** Set by the stand-in server when it starts. */
    public static Server server;

    public static PluginManager getPluginManager() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        return player != null ? player : () -> false;
    }

    public static Player getPlayer(String name) {
        // Matches only a whole name, ignoring case; Bukkit's getPlayer also accepts an online name
        // that starts with the text.
        return getPlayerExact(name);
    }

    public static Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers())
            if (player.getUniqueId().equals(id))
                return player;
        return null;
    }

    public static Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers())
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }
}
