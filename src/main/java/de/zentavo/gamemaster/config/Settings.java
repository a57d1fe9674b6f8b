package de.zentavo.gamemaster.config;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.config.entry.SettingEntry;
import de.zentavo.gamemaster.manager.GameMasterMode;

import java.io.File;

import net.cubespace.Yamler.Config.Config;
import net.cubespace.Yamler.Config.ConfigMode;

/**
 * The rules of each GameMasterMode, one entry per mode named after its permission.
 */
public class Settings extends Config {

    /**
     * Each field name is its key in settings.yml. Renaming a field moves the key, and values
     * already in old files are then no longer read.
     */
    private SettingEntry gamemaster = new SettingEntry(GameMasterMode.GAMEMASTER);
    private SettingEntry headgamemaster = new SettingEntry(GameMasterMode.HEADGAMEMASTER);
    private SettingEntry gameadmin = new SettingEntry(GameMasterMode.ADMIN);

    public Settings(GameMaster plugin) {
        // If the folder is missing and cannot be created, CONFIG_FILE stays unset and the defaults
        // are used unsaved.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdir()) {
            plugin.getLogger().severe("Could not load datafolder.");
            return;
        }
        CONFIG_FILE = new File(plugin.getDataFolder(), "settings.yml");
        CONFIG_MODE = ConfigMode.FIELD_IS_KEY;
    }

    public SettingEntry getSettings(GameMasterMode masterMode) {
        switch (masterMode) {
            case HEADGAMEMASTER:
                return headgamemaster;
            case ADMIN:
                return gameadmin;
            // GAMEMASTER and any other mode land here. A null mode throws NullPointerException
            // from the switch and never reaches this default.
            default:
                return gamemaster;
        }
    }
}
