// Stand-in (stubs/) for the Bukkit API's Player: the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity, OfflinePlayer, CommandSender {

    UUID getUniqueId();

    String getName();

    boolean hasPermission(String permission);

    GameMode getGameMode();

    Location getLocation();

    void teleport(Location location);

    void setAllowFlight(boolean flight);

    void setFoodLevel(int level);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean hasPotionEffect(PotionEffectType type);

    void addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    Inventory getInventory();

    Inventory getEnderChest();

    void openInventory(Inventory inventory);

    Spigot spigot();

    abstract class Spigot {

        public abstract void sendMessage(BaseComponent... components);
    }
}
