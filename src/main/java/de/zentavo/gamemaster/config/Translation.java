/*
 * Holds the plugin's player-facing message strings as a Yamler config, with German defaults that
 * stay in place until a loaded file overrides them. The two-argument constructor points the config
 * at a file in a lang folder under the plugin's data folder, and the inherited Config methods do
 * the loading and saving.
 */
package de.zentavo.gamemaster.config;

import de.zentavo.gamemaster.GameMaster;

import java.io.File;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import net.cubespace.Yamler.Config.Comment;
import net.cubespace.Yamler.Config.Config;
import net.cubespace.Yamler.Config.ConfigMode;

/**
 * Lombok generates getters and setters for every field, and equality ignores inherited Config
 * state.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
public final class Translation extends Config {

    @Comment("The language name:")
    private String language = "Deutsch";

    /**
     * Messages keep the §-prefixed formatting codes that the game client renders as colours and
     * styles.
     */
    private String err_noPermission = "§cDu hast keinen Zugriff auf diesen Befehl!";
    private String err_onlyPlayer = "§cDieser Befehl ist nur für Spieler!";
    private String err_noInteractionAllowed = "§cDu darfst nicht interagieren!";
    private String err_playerNotFound = "§cSpieler wurde nicht gefunden";
    private String err_notInGameMaster = "§cDu bist nicht in deinem GameMaster mode.";
    private String err_playerNotExists = "§cSpieler existiert nicht oder ist offline.";
    private String err_unexpected = "§cEin unerwarter Fehler ist aufgetreten.";

    private String cmd_enteredMode = "§aDu bist nun nicht mehr sichtbar für normale Spieler.";
    private String cmd_alreadyInMode = "§cDu bist bereits unsichtbar.";
    private String cmd_alreadyVisible = "§cDu bist bereits wieder sichtbar!";
    private String cmd_leavedMode = "§aDu bist nun wieder sichtbar!";
    private String cmd_statusOn = "§eDu bist aktuell im §eModeratoren §eModus!";
    private String cmd_statusOff = "§eDu bist aktuell sichtbar für alle!";
    private String cmd_forcedChat = "§aDu kannst nun schreiben!";
    private String cmd_spyOn = "§aSpyMode aktiviert.";
    private String cmd_spyOff = "§eSpyMode deaktiviert.";

    private String clickable_forceChat = "§a§n§lChat §a§n§laktivieren";
    private String clickable_leaveGmm = "§c§n§lGameMaster §c§n§lverlassen";


    /**
     * If the lang folder is missing and cannot be created, the constructor logs and returns before
     * CONFIG_FILE and CONFIG_MODE are set.
     */
    public Translation(GameMaster plugin, String language) {
        if(!new File(plugin.getDataFolder().getAbsolutePath()+"/lang").exists()) {
            if(!new File(plugin.getDataFolder().getAbsolutePath()+"/lang").mkdir()) {
                plugin.getLogger().severe("Could not load language folder.");
                return;
            }
        }
        // The language argument is used as the exact file name, so any extension must be part of
        // it.
        CONFIG_FILE = new File(plugin.getDataFolder().getAbsolutePath() + "/lang", language);
        // With FIELD_IS_KEY, each field name, such as err_noPermission, is used as written as its
        // YAML key.
        CONFIG_MODE = ConfigMode.FIELD_IS_KEY;
    }

}
