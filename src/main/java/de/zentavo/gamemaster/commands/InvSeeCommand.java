/*
 * Lets a player with gamemaster.invsee open another online player's inventory, or with "-e" their
 * ender chest. Every path returns true, so Bukkit never shows usage text. Any exception is
 * reported to the sender as an unexpected error and printed.
 */
package de.zentavo.gamemaster.commands;

import de.zentavo.gamemaster.manager.GeneralCore;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class InvSeeCommand extends GeneralCore implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)) {
			console(translation().getErr_onlyPlayer());
			return true;
		}
		Player p = (Player) sender;
		if(p.hasPermission("gamemaster.invsee")) {
			try {
				// Argument shapes: a single help word shows help. Two arguments whose first starts
				// with "-e" open the second player's ender chest, and any other pair shows help.
				// One argument, or three or more, opens the inventory of the player named by the
				// first. For example, "/invsee a b c" opens a's inventory.
				if (args.length > 0) {
					if (args.length == 1 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("-h")
							|| args[0].equalsIgnoreCase("?"))) {
						help(p);
						return true;
					} else {
						if (args.length == 2) {
							// startsWith also accepts forms such as "-ender".
							if (args[0].startsWith("-e")) {
								Player target = player(args[1]);
								if (target != null) {
									p.openInventory(target.getEnderChest());
									return true;
								} else {
									message(p, translation().getErr_playerNotExists());
									return true;
								}
							} else {
								help(p);
								return true;
							}
						} else {
							Player target = player(args[0]);
							if (target != null) {
								p.openInventory(target.getInventory());
								return true;
							} else {
								message(p, translation().getErr_playerNotExists());
								return true;
							}
						}
					}
				} else {
					help(p);
					return true;
				}
			} catch(Exception e) {
				message(p, translation().getErr_unexpected());
				e.printStackTrace();
				return true;
			}
		}
		// Reached only without the permission, since every branch inside the check returns.
		message(p, translation().getErr_noPermission());
		return true;
	}

	private void help(Player p) {
		help(p, "§8Use §e/invsee [PLAYER] §8to look into the players inventory", "§8Use §e/invsee -e [PLAYER] §8to look into the players enderchest",
				"§8Permission: [§egamemaster.invsee§8]");
	}
}
