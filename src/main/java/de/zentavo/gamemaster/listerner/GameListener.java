/*
 * Enforces the restrictions on players in gamemaster mode by listening to Bukkit events at HIGHEST
 * priority. Each handler checks whether the player is in the mode, either through isInMode or the
 * Manager's mode-enable list. Most handlers then read the player's SettingEntry through
 * mastermode(p).getSettings(), cancel the event when the flag is off and send a translated error.
 * Join, quit and kick work together: a quitting player stays in the mode list so that onJoin can
 * restore them, while a kick removes them. Health and hunger changes are blocked outright for
 * anyone in the mode.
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

public class GameListener extends GeneralCore implements Listener {

    /**
     * Looked up once when the listener is built, so every handler shares the same Manager state.
     */
    private final Manager manager = Manager.getInstance();

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPreJoin(AsyncPlayerPreLoginEvent e) {
    }

    /**
     * Handles join message, spy status and gamemaster mode state of a joining player
     *
     * @param e
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // A permitted player who is not in the mode makes the Manager refresh its state.
        if (!isInMode(p) && GameMasterMode.hasPermission(p)) {
            Manager.getInstance().refresh();
        }


        // The custom message applies only when the setting is below 1. For a player named Alex,
        // "&e%player% joined" becomes the yellow text "Alex joined".
        if (config().getEnableLeaveJoinMessage() < 1) {
            e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', config().getJoinMessage().replace("%player%", p.getName())));
        }

        if (manager.isSpying(p.getUniqueId())) {
            message(p, translation().getCmd_spyOn());
        }
        // A player still listed from an earlier session is passed through disablePlayer and then
        // the enable command's vanish routine, and no join message is shown for them.
        if (isInMode(p)) {
            manager.disablePlayer(p);
            GameMaster.getInstance().getEnableCommand().VanishEnable(p, false);

            e.setJoinMessage(null);
            // Removes debugging info, if player can't see coords.
            if (isInMode(p) && !mastermode(p).getSettings().isCanSeeCoords()) {
                ReducedDebugInfo.setForPlayer(e.getPlayer(), true, true);
            }
        }

        // hide players in mode from the joining player unless permitted

        for (Player all : Bukkit.getOnlinePlayers()) {
            // Online players in the mode are hidden from the joining player unless the joiner has
            // the gamemaster permission.
            if (manager.getModeEnableList().contains(all.getUniqueId())
                    && !GameMasterMode.hasPermission(p))
                p.hidePlayer(all);
            // Runs inside the loop, but after the first removal the check fails, so later passes
            // do nothing.
            if (p.hasPotionEffect(PotionEffectType.INVISIBILITY))
                p.removePotionEffect(PotionEffectType.INVISIBILITY);
        }
    }

    /**
     * Disable chat for gamemasters
     *
     * @param playerChatEvent
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent playerChatEvent) {
        Player p = playerChatEvent.getPlayer();
        // Only players in the mode are affected, and those on the can-chat list keep normal chat.
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            if (manager.getCanChatList().contains(p.getUniqueId()))
                return;

            // Instead of sending the message, the player gets a status line with clickable "/gmm"
            // and "/gmm forceChat" options, and the chat event is cancelled.
            ChatAPI.ChatMessageBuilder cmb = new ChatAPI.ChatMessageBuilder();

            cmb.addSimpleText(GameMaster.getMainConfig().getPrefix())
                    .addSimpleText(translation().getCmd_statusOn() + "  §7>>  ")
                    .addSimpleClickCommand(translation().getClickable_leaveGmm(), "/gmm")
                    .addSimpleText(" §7| ")
                    .addSimpleClickCommand(translation().getClickable_forceChat(), "/gmm forceChat")
                    .buildChatMessage().sendToPlayer(p);

            playerChatEvent.setCancelled(true);
        }
    }

    /**
     * Block commands for gamemasters unless allowed or whitelisted
     *
     * @param event
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        if (isInMode(event.getPlayer())) {
            if (mastermode(event.getPlayer()).getSettings().isCanExecuteCommands())
                return;
            // Removes every slash and keeps the first space-separated word, so "/tp Alex Bob"
            // gives "tp". A command passes if it is on the config whitelist or is one of this
            // plugin's own commands.
            String cmd = event.getMessage().replace("/", "").split(" ")[0];
            if (GameMaster.getMainConfig().getCommandWhitelist().contains(cmd)
                    || GameMaster.getInstance().getDescription().getCommands().containsKey(cmd))
                return;
            message(player, translation().getErr_noInteractionAllowed());
            event.setCancelled(true);
        }
    }

    /**
     * Handles quit message and debug info of a leaving player
     *
     * @param e
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onLeave(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        // The quit message is built the same way as the join message. For a player in the mode it
        // is then cleared and the debug-info reduction is switched off.
        if (config().getEnableLeaveJoinMessage() < 1) {
            e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', config().getLeaveMessage().replace("%player%", p.getName())));
        }
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            e.setQuitMessage(null);
            ReducedDebugInfo.setForPlayer(p, false);
        }

    }

    /**
     * Handling player damage avoidance for different scenarios - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDmg(EntityDamageByEntityEvent event) {
        // Damage by fist
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            Player attacker = (Player) event.getDamager();

            // Only player victims are covered. The damage is set to 0 as well as cancelled, unless
            // the attacker's settings allow hitting.
            if (manager.getModeEnableList().contains(attacker.getUniqueId())) {
                if (mastermode(attacker).getSettings().isCanDamage())
                    return;

                event.setDamage(0D);
                event.setCancelled(true);
            }
        }

        // Damage by Arrow
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) event.getDamager();
            // Arrows count only when a player shot them. The separate canDamageByArrow flag
            // decides the outcome.
            if (arrow.getShooter() instanceof Player) {
                Player attacker = (Player) arrow.getShooter();

                if (manager.getModeEnableList().contains(attacker.getUniqueId())) {
                    if (mastermode(attacker).getSettings().isCanDamageByArrow())
                        return;
                    event.setDamage(0D);
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * Removes a kicked player from the mode list
     *
     * @param e
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onKick(PlayerKickEvent e) {
        Player p = e.getPlayer();
        // The player leaves the mode on kick only; on quit it stays, which onJoin relies on to
        // restore the mode. It leaves a tick later, so the quit that follows the kick still sees
        // the player in the mode.
        if (manager.getModeEnableList().contains(p.getUniqueId()))
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Runs one tick (passed as 1 to runTaskLater) after the kick.
                    manager.disablePlayer(p);
                }
            }.runTaskLater(plugin(), 1);
    }

    /**
     * Breaking block avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void BlockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanBreakBlock()) {
            e.setCancelled(true);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
        // This sits outside the mode check, so the experience from every broken block is set to 0,
        // whoever breaks it.
        e.setExpToDrop(0);
    }

    /**
     * Dropping item avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void DropItem(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanDropItem()) {
            e.setCancelled(true);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
    }

    /**
     * Bed entering avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void bed(PlayerBedEnterEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanUseBed()) {
            e.setCancelled(true);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
    }

    /**
     * InteractAt Entity avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void InteractAsEntity(PlayerInteractAtEntityEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanInteract()) {
            e.setCancelled(true);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
    }

    /**
     * Interact avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PlayerInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanInteract()) {
            // When interaction is not allowed, a right-click on a block is still let through if
            // the player also may not pick up items. Every other action is cancelled.
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK && !mastermode(p).getSettings().isCanPickUp()) {
                return;
            }
            e.setCancelled(true);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
    }

    /**
     * Picking item avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PickUp(PlayerPickupItemEvent e) {
        Player p = e.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanPickUp()) {
            e.setCancelled(true);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
    }

    /**
     * Building block avoidance - if setting not active
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PlaceBlock(BlockPlaceEvent event) {
        Player p = event.getPlayer();
        if (isInMode(p) && !mastermode(p).getSettings().isCanBuild()) {
            // Placement is refused through setBuild(false) rather than by cancelling the event.
            event.setBuild(false);
            manager.sendNotSpammedMessage(p, translation().getErr_noInteractionAllowed());
        }
    }

    /**
     * Disabling healthchange avoidance
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onHealthChange(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        // Any damage to a player in the mode is cancelled. The canDamage flags only cover damage
        // that the gamemaster deals.
        if (manager.getModeEnableList().contains(p.getUniqueId()))
            e.setCancelled(true);
    }

    /**
     * Disabling foodlevel avoidance
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onHungerChange(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (manager.getModeEnableList().contains(p.getUniqueId())) {
            // Food stays at 20, the full bar, and the change itself is cancelled.
            p.setFoodLevel(20);
            e.setCancelled(true);
        }
    }

}
