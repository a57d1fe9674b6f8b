// Stand-in (stubs/) for a server's player: prints what it gets and, behind "* ", what its client shows.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ServerPlayer implements Player {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final List<String> permissions;
    private final Set<UUID> hidden = new HashSet<>();
    private final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
    private final EntityPlayer handle = new EntityPlayer(this::show);
    private Location location = new Location(0, 64, 0);

    ServerPlayer(Server server, String name, List<String> permissions) {
        this.server = server;
        this.name = name;
        // As an offline-mode server does, so a name keeps its UUID across restarts.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = permissions;
    }

    private void show(String what) {
        sendMessage("* " + what);
    }

    void moveTo(Location location) {
        this.location = location;
    }

    /** The server internal handle, which ReducedDebugInfo reaches by reflection. */
    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only an exact entry in the given list grants a permission here; Bukkit also falls back
        // to the permission's default, such as op status.
        return permissions.contains(permission);
    }

    @Override
    public GameMode getGameMode() {
        // Always survival here, whereas Bukkit reports the player's current game mode.
        return GameMode.SURVIVAL;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void teleport(Location location) {
        this.location = location;
        show("teleported to " + location);
    }

    @Override
    public void setAllowFlight(boolean flight) {
        // Flight and food level are only printed and never stored, while Bukkit keeps them on the
        // player.
        show("allow flight " + flight);
    }

    @Override
    public void setFoodLevel(int level) {
        show("food level " + level);
    }

    @Override
    public void hidePlayer(Player player) {
        if (hidden.add(player.getUniqueId()))
            show("can no longer see " + player.getName());
    }

    @Override
    public void showPlayer(Player player) {
        if (hidden.remove(player.getUniqueId()))
            show("can see " + player.getName() + " again");
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.contains(type);
    }

    @Override
    public void addPotionEffect(PotionEffect effect) {
        effects.add(effect.getType());
        show("potion effect added " + effect.getType());
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type))
            show("potion effect removed " + type);
    }

    private Inventory inventory(String what) {
        return new Inventory() {
            @Override
            public String toString() {
                return name + "'s " + what;
            }
        };
    }

    @Override
    public Inventory getInventory() {
        // Each call gives a new inventory with no contents, unlike Bukkit's, which holds the
        // player's items.
        return inventory("inventory");
    }

    @Override
    public Inventory getEnderChest() {
        return inventory("ender chest");
    }

    @Override
    public void openInventory(Inventory inventory) {
        show("opened " + inventory);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder text = new StringBuilder();
                for (BaseComponent component : components) {
                    text.append(component.toLegacyText());
                    if (component.getClickEvent() != null)
                        text.append(" (click: ").append(component.getClickEvent().getValue()).append(')');
                }
                ServerPlayer.this.sendMessage(text.toString());
            }
        };
    }
}
