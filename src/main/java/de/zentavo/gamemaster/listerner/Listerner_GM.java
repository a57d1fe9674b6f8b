/*
 * Bukkit event listener that limits what players in the manager's mode-enable list can do and
 * keeps them hidden from other players. Most handlers check isInMode or the manager's list, then
 * read the player's mastermode settings to decide whether to cancel the event and report it
 * through the manager's sendNotSpammedMessage. The join, quit and kick handlers carry that state
 * across sessions: join re-applies the mode by permission, quit suppresses the leave broadcast,
 * and kick removes the player from the mode one tick later. Every handler runs at HIGHEST
 * priority, so Bukkit calls it after listeners of lower priority.
 */
package de.zentavo.gamemaster.listerner;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.manager.GameMasterMode;
import de.zentavo.gamemaster.manager.GeneralCore;
import de.zentavo.gamemaster.manager.Manager;
import de.zentavo.gamemaster.util.ChatAPI;
import de.zentavo.gamemaster.util.ReducedDebugInfo;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Listerner_GM extends GeneralCore implements Listener {

    /**
     * The Manager singleton is fetched once, when the listener is constructed; onJoin also calls
     * Manager.getInstance() directly for its refresh.
     */
    private final Manager manager = Manager.getInstance();

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPreJoin(AsyncPlayerPreLoginEvent e) {
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(final PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // If player is not in mode and has permission for any GMM mode => refresh
        if (!isInMode(p) && GameMasterMode.hasPermission(p))
            Manager.getInstance().refresh();

        // The custom join message is used only when the config value is 0 or negative. %player% is
        // replaced before the & colour codes are translated, and a player in the mode later gets a
        // null message instead.
        if (config().getEnableLeaveJoinMessage() < 1)
            e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', config().getJoinMessage().replace("%player%", p.getName())));

        if (isInMode(p)) {
            // re-enable the mode matching the player's highest permission
            manager.disablePlayer(p);
            if (p.hasPermission(GameMasterMode.ADMIN.getPermission()))
                GameMaster.getInstance().getEnableCommand().VanishEnable(p, GameMasterMode.ADMIN, false);
            else if (p.hasPermission(GameMasterMode.HEADGAMEMASTER.getPermission()))
                GameMaster.getInstance().getEnableCommand().VanishEnable(p, GameMasterMode.HEADGAMEMASTER, false);
            else if (p.hasPermission(GameMasterMode.GAMEMASTER.getPermission()))
                GameMaster.getInstance().getEnableCommand().VanishEnable(p, GameMasterMode.GAMEMASTER, false);

            // A null join message means no arrival is broadcast for a player in the mode.
            e.setJoinMessage(null);

            // isInMode is checked again because the player may have left the mode if no permission
            // matched above. Reduced debug info then hides coordinates when the mode's settings do
            // not allow seeing them.
            if (isInMode(p) && !mastermode(p).getSettings().isCanSeeCoords())
                ReducedDebugInfo.setForPlayer(e.getPlayer(), true, true);
        }

        // Hiding here only goes one way: the joining player stops seeing mode players, and only
        // when the joiner holds no GMM permission. Players who are already online are not
        // re-evaluated by this loop.
        for (Player all : Bukkit.getOnlinePlayers()) {
            // hide players in mastermode from the joining player if he has no GMM permission
            if (manager.getModeEnableList().contains(all.getUniqueId()) && (!GameMasterMode.hasPermission(p))) {
                p.hidePlayer(all);
            }
            // remove invisibility for player
            if (p.hasPotionEffect(PotionEffectType.INVISIBILITY))
                p.removePotionEffect(PotionEffectType.INVISIBILITY);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent playerChatEvent) {
        Player p = playerChatEvent.getPlayer();
        // A mode player chats normally only while in the manager's canChat list; otherwise the
        // message is cancelled and a clickable prompt is sent instead.
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            if (manager.getCanChatList().contains(p.getUniqueId()))
                return;
            // block the chat message and offer to leave the mode or force chat
            ChatAPI.ChatMessageBuilder cmb = new ChatAPI.ChatMessageBuilder();
            cmb.addSimpleText(GameMaster.getMainConfig().getPrefix())
                    .addSimpleText(translation().getCmd_statusOn() + "  §7>>  ")
                    .addSimpleClickCommand(translation().getClickable_leaveGmm(), "/gmm")
                    .addSimpleText(" §7| ")
                    .addSimpleClickCommand(translation().getClickable_forceChat(), "/gmm forceChat")
                    .buildChatMessage()
                    .sendToPlayer(p);

            playerChatEvent.setCancelled(true);
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Command filtering applies only to mode players whose settings do not allow commands.
        if (!isInMode(event.getPlayer())) return;

        if (mastermode(event.getPlayer()).getSettings().isCanExecuteCommands()) return;
        // Every slash is stripped and the first space-separated token is kept. For example, "/gmm
        // forceChat" becomes "gmm" and "/minecraft:tp a b" becomes "minecraft:tp", which must
        // match a whitelist entry exactly.
        String cmd = event.getMessage().replace("/", "").split(" ")[0];

        if (GameMaster.getMainConfig().getCommandWhitelist().contains(cmd))
            return;

        // Commands declared in this plugin's own description always pass, whatever the whitelist
        // holds.
        if (GameMaster.getInstance().getDescription().getCommands().containsKey(cmd))
            return;

        message(player, translation().getErr_noInteractionAllowed());
        event.setCancelled(true);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onLeave(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // The same rule as on join applies here: the custom text is used only when the config
        // value is below 1.
        if (config().getEnableLeaveJoinMessage() < 1)
            e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', config().getLeaveMessage().replace("%player%", p.getName())));
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            // For a mode player the quit message is cleared even if one was just set, and reduced
            // debug info is switched off. The mode entry itself is not removed here, which is what
            // lets onJoin find the player in the mode again.
            e.setQuitMessage(null);
            ReducedDebugInfo.setForPlayer(p,false);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDmg(EntityDamageByEntityEvent event) {

        // This branch covers direct player-on-player hits, where only the attacker's mode and
        // settings are checked.
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            Player attacker = (Player) event.getDamager();

            if (manager.getModeEnableList().contains(attacker.getUniqueId())) {
                if (mastermode(attacker).getSettings().isCanDamage()) return;
                // The damage is set to zero as well as cancelled, so the hit deals nothing even if
                // the event is uncancelled later.
                event.setDamage(0);
                event.setCancelled(true);
            }
        }

        // Arrows are traced back to their shooter, and only player-shot arrows are checked. Arrow
        // damage has its own setting, separate from melee.
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) event.getDamager();
            if (arrow.getShooter() instanceof Player) {
                Player attacker = (Player) arrow.getShooter();

                if (manager.getModeEnableList().contains(attacker.getUniqueId())) {
                    if (mastermode(attacker).getSettings().isCanDamageByArrow()) return;
                    event.setDamage(0);
                    event.setCancelled(true);
                }
            }
        }
    }


    @EventHandler(priority = EventPriority.HIGHEST)
    public void onKick(final PlayerKickEvent e) {
        Player p = e.getPlayer();
        // A kick clears the player's mode entry, while a normal quit leaves it in place. It is
        // cleared a tick later, so the quit that follows the kick still sees the player in the mode.
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            // p is effectively final, so the anonymous runnable may capture it. The task is
            // scheduled through plugin() with a one-tick delay.
            new BukkitRunnable() {
                @Override
                public void run() {
                    manager.disablePlayer(p);
                }
            }.runTaskLater(plugin(), 1);
        }
    }


    @EventHandler(priority = EventPriority.HIGHEST)
    public void BlockBreak(final BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanBreakBlock()) {
                e.setCancelled(true);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
        // Experience drop is set to zero for every block break, whether or not the breaker is in
        // the mode and whether or not the event was cancelled.
        e.setExpToDrop(0);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void DropItem(final PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanDropItem()) {
                e.setCancelled(true);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void bed(final PlayerBedEnterEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanUseBed()) {
                e.setCancelled(true);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void InteractAsEntity(final PlayerInteractAtEntityEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanInteract()) {
                e.setCancelled(true);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PlayerInteract(final PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanInteract()) {
                // When interaction is not allowed, a right-click on a block still goes through,
                // with no message, if pickup is also not allowed. For example, with canInteract
                // and canPickUp both false, right-clicking a chest returns early; with canPickUp
                // true, the same click is cancelled.
                if (e.getAction() == Action.RIGHT_CLICK_BLOCK && !mastermode(p).getSettings().isCanPickUp())
                    return;
                e.setCancelled(true);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PickUp(final PlayerPickupItemEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanPickUp()) {
                e.setCancelled(true);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PlaceBlock(final BlockPlaceEvent event) {
        Player p = event.getPlayer();
        if (isInMode(p)) {
            if (!mastermode(p).getSettings().isCanBuild()) {
                // Placement is stopped through setBuild(false) rather than setCancelled.
                event.setBuild(false);
                manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onHealthChange(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;

        Player p = (Player) e.getEntity();

        // Any damage to a mode player is cancelled, whatever the cause, and no settings are
        // consulted.
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onHungerChange(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player)) return;

        Player p = (Player) e.getEntity();

        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            // The food level is also set to 20, the vanilla maximum, so the bar is refilled and
            // not merely kept from dropping.
            p.setFoodLevel(20);
            e.setCancelled(true);
        }
    }
}
