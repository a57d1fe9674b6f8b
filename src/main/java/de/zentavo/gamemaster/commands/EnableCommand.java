/*
 * Handles /gmm and does the vanish work behind it. Entering records the player in the Manager
 * under a mode, hides them from players without mode permission, may reduce their debug info,
 * gives flight and invisibility, and can broadcast a fake leave message. Leaving reverses each of
 * these. Whether a player is in the mode is always checked against manager.getModeEnableList. The
 * mode is chosen by permission in the order ADMIN, HEADGAMEMASTER, GAMEMASTER, and the first match
 * wins.
 */
package de.zentavo.gamemaster.commands;

import de.zentavo.gamemaster.manager.GameMasterMode;
import de.zentavo.gamemaster.manager.GeneralCore;
import de.zentavo.gamemaster.manager.Manager;
import de.zentavo.gamemaster.util.ReducedDebugInfo;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public final class EnableCommand extends GeneralCore implements CommandExecutor {

	/**
	 * Taken once when the object is built; GameMaster builds it in registerCommands, after the
	 * Manager refresh.
	 */
	private final Manager manager = Manager.getInstance();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning true here keeps Bukkit from also sending the usage text.
		if(!(sender instanceof Player)) {
			console(translation().getErr_onlyPlayer());
			return true;
		}

		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("gmm")) {
			if(!GameMasterMode.hasPermission(p)) {
				message(p, translation().getErr_noPermission());
				return true;
			}

			switch(args.length) {

			case 0:
				// With no arguments the command toggles: a player in the list leaves, anyone else
				// enters.
				if (manager.getModeEnableList().contains(p.getUniqueId())) {
					VanishDisable(p);
					if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						p.removePotionEffect(PotionEffectType.INVISIBILITY);
					}
					if (p.getGameMode() == GameMode.CREATIVE) {
						p.setAllowFlight(true);
					} else {
						p.setAllowFlight(false);
					}
					return true;
				} else {
					// Checked from the highest mode down, so a player holding both the admin and
					// gamemaster permissions enters as ADMIN.
					if (p.hasPermission(GameMasterMode.ADMIN.getPermission())) {
						VanishEnable(p, GameMasterMode.ADMIN);
						return true;
					} else if(p.hasPermission(GameMasterMode.HEADGAMEMASTER.getPermission())) {
						VanishEnable(p, GameMasterMode.HEADGAMEMASTER);
						return true;
					} else if(p.hasPermission(GameMasterMode.GAMEMASTER.getPermission())) {
						VanishEnable(p, GameMasterMode.GAMEMASTER);
						return true;
					}
				}
				// Reached only when no mode permission matched; the method then returns false.
				break;

			case 1:
				if(args[0].equalsIgnoreCase("status")) {
					if(isInMode(p)) {
						message(p, translation().getCmd_statusOn());
						message(p, "§e"+mastermode(p).name().toUpperCase());
						return true;
					}
					message(p, translation().getCmd_statusOff());
					return true;
				}

				if(args[0].equalsIgnoreCase("forceChat")) {
					// Forcing chat is only allowed while in the mode; it adds the UUID to the
					// Manager's can-chat list.
					if(manager.getModeEnableList().contains(p.getUniqueId())) {
						manager.getCanChatList().add(p.getUniqueId());
						message(p, translation().getCmd_forcedChat());
						return true;
					}
					message(p, translation().getErr_notInGameMaster());
					return true;
				}

				if (args[0].equalsIgnoreCase("list")) {
					help(p, Manager.getInstance().getModeEnabledNameList());
					return true;
				}

				if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("-h")
						|| args[0].equalsIgnoreCase("?")) {
					help(p);
					return true;
				}
				break;

			case 2:
				// The teleport runs 10 ticks later, about half a second at 20 ticks per second,
				// and goes to where the target is at that moment.
				if (args[0].equalsIgnoreCase("tp")) {
					if (manager.getModeEnableList().contains(p.getUniqueId())) {
						OfflinePlayer offp = Bukkit.getOfflinePlayer(args[1]);
						if (offp == null) {
							message(p, translation().getErr_playerNotFound());
							return true;
						}
						if (offp.isOnline()) {
							Player plyTp = Bukkit.getPlayer(args[1]);
							new BukkitRunnable() {
								@Override
								public void run() {
									p.teleport(plyTp.getLocation());
									cancel();
								}
							}.runTaskLater(plugin(), 10);
						} else {
							message(p, translation().getErr_playerNotFound());
						}
					} else {
						message(p, translation().getErr_notInGameMaster());
					}
					return true;
				}
				break;

			default:
				help(p);
				break;

			}
		}
		// A false result makes Bukkit show the command's usage message from plugin.yml.
		return false;
	}

	private void help(Player p) {
		help(p, "§8Use §e/gmm §8to change your GameMaster mode.", "§8Use §e/gmm status §8to check your current mode.",
				"§8Use §e/gmm tp [PLAYER] §8to move to this player.", "§8To list player in gmm use §e/gmm list",
				"§8Permission: [§egamemaster§8|§egameadmin§8|§eheadgamemaster§8]");
	}

	/**
	 * A player not in the list only gets a message. Otherwise the steps are: schedule the teleport
	 * back, restore debug info, remove the player from the Manager, show them to everyone, and
	 * reset their effects and flight.
	 */
	public void VanishDisable(Player p) {
		if (!manager.getModeEnableList().contains(p.getUniqueId())) {
			message(p, translation().getCmd_alreadyVisible());
		} else {
			if (manager.getLastLocationMap().containsKey(p.getUniqueId())) {
				// The mode and its settings are read before disablePlayer runs, while the player
				// is still registered.
				if (isInMode(p) && mastermode(p).getSettings().isTeleportBack()) {
					// Taken now, since disablePlayer below removes it from the map.
					Location back = manager.getLastLocationMap().get(p.getUniqueId());
					new BukkitRunnable() {
						@Override
						public void run() {
							p.teleport(back);
							cancel();

						}
					}.runTaskLater(plugin(), 10);
				}
			}
			ReducedDebugInfo.setForPlayer(p, false);
			manager.disablePlayer(p);
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (!(all.getName() == p.getName())) {
					all.showPlayer(p);
				}
			}
			message(p, translation().getCmd_leavedMode());
			// The join message is broadcast to make the player seem to come back after the fake
			// leave, which is sent only while getEnableLeaveJoinMessage is below 2.
			if (config().getEnableLeaveJoinMessage() < 2)
				broadcast(config().getJoinMessage().replace("%player%", p.getName()));
			if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
				p.removePotionEffect(PotionEffectType.INVISIBILITY);
			}
			// Flight given on entering is kept only in creative mode.
			if (p.getGameMode() == GameMode.CREATIVE) {
				p.setAllowFlight(true);
			} else {
				p.setAllowFlight(false);
			}
		}
	}

	/**
	 * Public overload used by GameMasterAPI.joinGameMaster; the fake leave message then follows
	 * the config setting.
	 */
	public void VanishEnable(Player player) {
		if (player.hasPermission(GameMasterMode.ADMIN.getPermission())) {
			VanishEnable(player, GameMasterMode.ADMIN);
		} else if (player.hasPermission(GameMasterMode.HEADGAMEMASTER.getPermission())) {
			VanishEnable(player, GameMasterMode.HEADGAMEMASTER);
		} else if (player.hasPermission(GameMasterMode.GAMEMASTER.getPermission())) {
			VanishEnable(player, GameMasterMode.GAMEMASTER);
		}
	}

	public void VanishEnable(Player player, boolean mock) {
		if (player.hasPermission(GameMasterMode.ADMIN.getPermission())) {
			VanishEnable(player, GameMasterMode.ADMIN, mock);
		} else if (player.hasPermission(GameMasterMode.HEADGAMEMASTER.getPermission())) {
			VanishEnable(player, GameMasterMode.HEADGAMEMASTER, mock);
		} else if (player.hasPermission(GameMasterMode.GAMEMASTER.getPermission())) {
			VanishEnable(player, GameMasterMode.GAMEMASTER, mock);
		}
	}

	private void VanishEnable(Player p, GameMasterMode mode) {
		// A fake leave is broadcast only while getEnableLeaveJoinMessage is below 2, so a setting
		// of 1 gives true and a setting of 2 gives false.
		VanishEnable(p, mode, config().getEnableLeaveJoinMessage() < 2);
	}

	public void VanishEnable(Player p, GameMasterMode mode, boolean mock) {
		if (manager.getModeEnableList().contains(p.getUniqueId())) {
			message(p, translation().getCmd_alreadyInMode());
		} else {

			manager.enablePlayer(p, mode);
			for (Player all : Bukkit.getOnlinePlayers()) {
				// Only players online right now are hidden from, and anyone holding a mode
				// permission can still see the vanished player.
				if (!(all.getName() == p.getName()) && !GameMasterMode.hasPermission(all)) {
					all.hidePlayer(p);
				}
			}
			// Coordinates are hidden through reduced debug info only when the mode's settings
			// forbid seeing them.
			if (!mode.getSettings().isCanSeeCoords()) {
				ReducedDebugInfo.setForPlayer(p, true, true);
			}
			message(p, translation().getCmd_enteredMode());
			message(p, "§e"+mode.name().toUpperCase());
			if (mock) {
				// fake a leave message so the vanished player seems to have quit
				broadcast(config().getLeaveMessage().replace("%player%", p.getName()));
			}
			p.setAllowFlight(true);
			// A duration of 999999999 ticks is about 578 days at 20 ticks per second; amplifier 4
			// means level V.
			p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 4));
		}
	}
}
