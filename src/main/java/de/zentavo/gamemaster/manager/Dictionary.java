package de.zentavo.gamemaster.manager;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.config.MainConfig;
import de.zentavo.gamemaster.config.Translation;

import net.cubespace.Yamler.Config.InvalidConfigurationException;

/**
 * Holds the translation of the language set in config.yml, loaded from lang/LANGUAGE.yml.
 */
public final class Dictionary {

    /**
     * Created eagerly. defaultTranslation stays null until loadLanguages runs.
     */
    private static Dictionary instance = new Dictionary();

    private Translation defaultTranslation;

    /**
     * Loads lang/LANGUAGE.yml and writes it with the missing texts; when loading fails the defaults
     * of Translation stay in use.
     */
    public void loadLanguages() throws InvalidConfigurationException {
        // MainConfig must be loaded first, because it gives the file name. For example, language
        // "en" gives en.yml.
        this.defaultTranslation = new Translation(GameMaster.getInstance(), MainConfig.getInstance().getLanguage() + ".yml");
        this.defaultTranslation.init();
    }

    public Translation getDefaultTranslation() {
        return defaultTranslation;
    }

    public static Dictionary getInstance() {
        return instance;
    }
}
