/*
 * Toggles spy mode for a player holding gamemaster.spy. The current state is read from the static
 * Manager.getSpyer collection and changed through addSpy and removeSpy on the singleton. The
 * command always returns true, so Bukkit never sends usage text.
 */
package de.zentavo.gamemaster.commands;

import de.zentavo.gamemaster.manager.GeneralCore;
import de.zentavo.gamemaster.manager.Manager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SpyCommand extends GeneralCore implements CommandExecutor {

	private final Manager manager = Manager.getInstance();

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)) {
			console(translation().getErr_onlyPlayer());
			return true;
		}
		Player p = (Player) sender;
		if(p.hasPermission("gamemaster.spy")) {
			// Help is shown only for exactly one help word; any other arguments are ignored and
			// the mode is toggled.
			if (args.length == 1 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("-h")
					|| args[0].equalsIgnoreCase("?"))) {
				help(p, "§8Use §e/spy §8to toggle the spy mode", "§8Permission: [§egamemaster.spy.[channel]§8]");
				return true;
			}
			// If the UUID is already present the spy is removed, otherwise added, so each call
			// flips the state.
			if (Manager.getSpyer().contains(p.getUniqueId())) {
				manager.removeSpy(p.getUniqueId());
				message(p, translation().getCmd_spyOff());
			} else {
				manager.addSpy(p.getUniqueId());
				message(p, translation().getCmd_spyOn());
			}
		} else {
			message(p, translation().getErr_noPermission());
		}
		return true;
	}

}
