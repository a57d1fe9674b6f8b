/*
 * Static entry points for other plugins, passing each call on to the Manager singleton or to the
 * plugin's EnableCommand. The join and leave calls need the plugin to be enabled first, because
 * the EnableCommand is only created in onEnable. Spy state is keyed by the player's UUID.
 */
package de.zentavo.gamemaster.api;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.manager.GameMasterMode;
import de.zentavo.gamemaster.manager.Manager;

import org.bukkit.entity.Player;

public final class GameMasterAPI {

	public static boolean isInGameMasteMode(Player player) {
		return Manager.getInstance().isInMode(player);
	}

	public static GameMasterMode getMode(Player player) {
		return Manager.getInstance().mastermode(player);
	}

	public static boolean isMySQLenabled() {
		return Manager.getInstance().mysqlEnabled();
	}

	public static boolean isInSpyMode(Player player) {
		return Manager.getInstance().isSpying(player.getUniqueId());
	}

	/**
	 * UNSAVE
	 * @deprecated
	 */
	@Deprecated
	public static void disableGameMaster(Player player) {
		Manager.getInstance().disablePlayer(player);
	}
	
	/**
	 * Goes through VanishDisable, so the player is also shown again, teleported back if the mode
	 * allows it, and has invisibility and flight reset.
	 */
	public static void leaveGameMaster(Player player) {
		GameMaster.getInstance().getEnableCommand().VanishDisable(player);
	}

	/**
	 * UNSAVE
	 * @deprecated
	 */
	@Deprecated
	public static void enableGameMaster(Player player) {
		// Puts the player into the base mode directly, skipping the visibility, effect and message
		// handling of joinGameMaster.
		Manager.getInstance().enablePlayer(player, GameMasterMode.GAMEMASTER);
	}
	
	/**
	 * Picks the highest mode the player holds a permission for, and does nothing if the player
	 * holds none.
	 */
	public static void joinGameMaster(Player player) {
		GameMaster.getInstance().getEnableCommand().VanishEnable(player);
	}

	public static void joinSpyMode(Player player) {
		Manager.getInstance().addSpy(player.getUniqueId());
	}
	
	public static void leaveSpyMode(Player player) {
		Manager.getInstance().removeSpy(player.getUniqueId());
	}

	/**
	 * Reloads the Manager's lists; onEnable does the same, and backupInternalLists is their
	 * counterpart at shutdown.
	 */
	public static void refreshInternalLists() {
		Manager.getInstance().refresh();
	}

	public static void backupInternalLists() {
		Manager.getInstance().backup();
	}

	public static void sendNotSpammedMessage(Player player, String message) {
		Manager.getInstance().sendNotSpammedMessage(player, message);
	}
}
