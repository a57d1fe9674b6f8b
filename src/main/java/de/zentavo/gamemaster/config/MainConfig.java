/*
 * Defines the plugin's main settings as fields that Yamler maps onto keys of config.yml, writing
 * each @Comment beside its key. The field initializers act as defaults. Both constructors bind the
 * object to config.yml in the plugin data folder, the no-arg one through the running plugin
 * instance. The static getInstance hands out the copy held by the GameMaster class rather than
 * creating one.
 */
package de.zentavo.gamemaster.config;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.config.entry.MySQLEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.cubespace.Yamler.Config.Comment;
import net.cubespace.Yamler.Config.Comments;
import net.cubespace.Yamler.Config.Config;
import net.cubespace.Yamler.Config.ConfigMode;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class MainConfig extends Config {

    @Comment("The language file name, used for plugin messages.")
    private String language = "de";
    @Comment("The chat prefix used for this plugin.")
    private String prefix = "§3GameMaster§7> ";

    @Comments({"Enabled leave and join messages",
            "0 - Join/Leave messages and mock messages at any time",
            "1 - Only send mock messages when the player enters gamemaster mode (don't forget to set the messages!)",
            "2 - Send nothing!"})
    private int enableLeaveJoinMessage = 0;
    @Comment("Message after player join")
    private String leaveMessage = "§e[§c-§e] %player%";
    @Comment("Message after player leaved")
    private String joinMessage = "§e[§a+§e] %player%";

    @Comment("Spy chat format")
    private String spyFormat = "&cSpy &7[&e%channel%&7] %player% >> ";
    @Comment("To prevent the gamemaster to be spammed with \"dont interact\" messages, there is a cooldown in seconds")
    private int antiSpamTimer = 2;
    @Comment("Delay till the spy notifier will be displayed. (in ticks)")
    private int spyNotifyDelay = 20;
    @Comment("Shall the commands of player in spy mode be shown?")
    private boolean showGmmCommands = true;
    @Comment("Shall all players in GameMaster mode be stored into a file on shutdown?")
    private boolean storeInFile = true;

    @Comment("MySQL support")
    private MySQLEntry mySQLEntry = new MySQLEntry(false, "user", "password", "localhost", "database");

    @Comment("Commands useable during gamemaster mode")
    private List<String> commandWhitelist = new ArrayList<String>() {{
        add("tell");
        add("tp");
    }};

    public static MainConfig getInstance() {
        // Returns the instance stored on the plugin class, which need not be the same object as
        // one built with new.
        return GameMaster.getMainConfig();
    }

    public MainConfig() {
        this(GameMaster.getInstance());
    }

    public MainConfig(GameMaster plugin) {
        // mkdir creates only the last directory level, so this succeeds only when the parent
        // exists; on failure the constructor logs and returns without setting CONFIG_FILE or
        // CONFIG_MODE.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdir()) {
            plugin.getLogger().severe("Could not load datafolder.");
            return;
        }
        CONFIG_FILE = new File(plugin.getDataFolder(), "config.yml");
        // With FIELD_IS_KEY the field names are the YAML keys, so renaming a field changes its key
        // and values saved under the old name are no longer read into it.
        CONFIG_MODE = ConfigMode.FIELD_IS_KEY;
    }
}
