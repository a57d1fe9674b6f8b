/*
 * Holds the list of words highlighted for the game master, kept in trigger.yml in the plugin data
 * folder. The field initializer supplies the default entries.
 */
package de.zentavo.gamemaster.config;

import de.zentavo.gamemaster.GameMaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.cubespace.Yamler.Config.Comment;
import net.cubespace.Yamler.Config.Config;
import net.cubespace.Yamler.Config.ConfigMode;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class TriggerWords extends Config {

    @Comment("A list with words highlighted for the gamemaster.")
    private List<String> trigger = new ArrayList<String>() {{
        add("hurensohn");
        add("hure");
        add("fick dich");
        add("fuck you");
        add("pisser");
        add("wixer");
        add("ass");
        add("bastard");
        add("bitch");
        add("jerk");
        add("pussy");
        add("nigger");
        add("nigga");
        add("fuck");
        add("whore");
    }};

    public TriggerWords(GameMaster plugin) {
        // If the folder is missing and cannot be created, the constructor logs and returns without
        // binding a file or mode.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdir()) {
            plugin.getLogger().severe("Could not load datafolder.");
            return;
        }
        CONFIG_FILE = new File(plugin.getDataFolder(), "trigger.yml");
        // FIELD_IS_KEY stores the list under the key trigger, taken from the field name.
        CONFIG_MODE = ConfigMode.FIELD_IS_KEY;
    }

    /**
     * Sets no file or mode, so an instance built this way is not bound to trigger.yml.
     */
    public TriggerWords() {
    }

}
