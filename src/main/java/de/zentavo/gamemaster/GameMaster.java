/*
 * Runs the plugin's startup and shutdown, and gives other classes static access to the plugin and
 * its config. onEnable follows a fixed order: it stores the instance and config, loads the config,
 * registers SQL support if enabled, refreshes the Manager, loads translations, and only then
 * registers commands and listeners. onDisable writes the Manager's lists back through backup. The
 * static getters return null until onEnable has run.
 */
package de.zentavo.gamemaster;

import de.zentavo.gamemaster.commands.EnableCommand;
import de.zentavo.gamemaster.commands.InvSeeCommand;
import de.zentavo.gamemaster.commands.SpyCommand;
import de.zentavo.gamemaster.config.MainConfig;
import de.zentavo.gamemaster.listerner.GameListener;
import de.zentavo.gamemaster.listerner.SpyListerner;
import de.zentavo.gamemaster.manager.Dictionary;
import de.zentavo.gamemaster.manager.Manager;
import de.zentavo.gamemaster.sql.ManagerSQL;

import net.cubespace.Yamler.Config.InvalidConfigurationException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GameMaster extends JavaPlugin {

	/**
	 * Console prefix that print adds to every line; the section-sign colour codes pass through as
	 * they are, and '&' codes in messages are translated.
	 */
	public static String PREFIX = "§3GameMaster§7>";

	private static GameMaster instance;
	private static MainConfig mainConfig;
	private static boolean debug = false;
	private EnableCommand enableCommand;

	@Override
	public void onEnable() {
		// Set first, because getInstance returns this field and the version line at the end reads
		// the plugin through it.
		instance = this;
		mainConfig = new MainConfig(this);
		try {
			// A config failure is only logged, and startup goes on with whatever the MainConfig
			// object holds.
			mainConfig.init();
			if(Manager.getInstance().mysqlEnabled())
				print("§aEnabled MYSQL support");
		} catch (InvalidConfigurationException e) {
			print("§cFailed to load config!");
			e.printStackTrace();
		}
		// Done before refresh, so that the Manager refresh runs with SQL support already
		// registered.
		if(Manager.getInstance().mysqlEnabled())
			ManagerSQL.getInstance().register();
		Manager.getInstance().refresh();
		try {
			Dictionary.getInstance().loadLanguages();
		} catch (InvalidConfigurationException e) {
			print("§cFailed to load Translations!");
			e.printStackTrace();
		}
		registerCommands();
		registerListener();
		print("Version: §e" + GameMaster.getInstance().getDescription().getVersion());
	}

	private void registerListener() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new GameListener(), this);
		pm.registerEvents(new SpyListerner(), this);
	}

	private void registerCommands() {
		this.enableCommand = new EnableCommand();
		// The same EnableCommand object is kept in a field so that GameMasterAPI can reach its
		// vanish methods through getEnableCommand.
		getCommand("gmm").setExecutor(enableCommand);
		getCommand("spy").setExecutor(new SpyCommand());
		getCommand("invsee").setExecutor(new InvSeeCommand());
	}

	@Override
	public void onDisable() {
		Manager.getInstance().backup();
	}

	/**
	 * Each argument becomes its own console line, with the prefix and translated '&' colour codes.
	 */
	public void print(String... args) {
		for(String s : args)
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', PREFIX+" "+s));
	}

	public static GameMaster getInstance() {
		return instance;
	}

	public static MainConfig getMainConfig() {
		return mainConfig;
	}

	public static boolean isDebug() {
		return debug;
	}

	public EnableCommand getEnableCommand() {
		return enableCommand;
	}
}
