/*
 * Checks a whole start and stop: the files the plug-in writes, that values edited in those files
 * apply after a restart, and that texts come from the language file the config names.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class StartTest extends ServerTest {

    @Test
    void startWritesTheFilesRegistersAndStopStoresTheModes() throws Exception {
        start();
        for (String name : new String[]{"config.yml", "trigger.yml", "settings.yml", "lang/de.yml"})
            assertTrue(Files.exists(file(name)), name);
        assertTrue(got("console", "Version: §e1.0.0"));
        server.join("alice", "gamemaster", "gamemaster.spy");
        say("alice", "/gmm", "/spy", "hello");
        assertTrue(got("alice", ENTERED));
        assertTrue(got("alice", SPY_ON));
        assertTrue(got("console", "AsyncPlayerChatEvent cancelled"));
        server.stop();
        // On stop, the gamemaster file holds a map from player to mode and a list of the spies.
        Map<String, Object> data = new Yaml().load(read("gamemaster"));
        assertEquals("[GAMEMASTER]", ((Map<?, ?>) data.get("gamemasters")).values().toString());
        assertEquals(1, ((List<?>) data.get("spyer")).size());
    }

    @Test
    void aValueChangedInAFileIsUsedAfterTheNextStart() throws Exception {
        start();
        // The edits go into the files written by the first start; the plug-in reads them only
        // after the restart.
        write("config.yml", read("config.yml").replace("prefix: '§3GameMaster§7> '", "prefix: '[GM]'"));
        write("settings.yml", read("settings.yml").replaceFirst("canBreakBlock: false", "canBreakBlock: true"));
        // Replacing the list makes 'creeper' a trigger and drops 'bastard', which was one under
        // the defaults.
        write("trigger.yml", "trigger:\n- creeper\n");
        restart();
        server.join("alice", "gamemaster", "gamemaster.spy", "gamemaster.spy.chat");
        say("alice", "/gmm status", "/spy", "/gmm");
        assertTrue(got("alice", "[GM] §eDu bist aktuell sichtbar für alle!"));
        server.act("alice", "break", "");
        assertTrue(got("console", "BlockBreakEvent allowed"));
        server.join("bob");
        say("bob", "a creeper", "you bastard");
        server.tick(20);
        assertEquals(1, count("alice", "[§eCHAT§7] bob >> a §ccreeper§7"));
        assertFalse(got("alice", "bob >> you"));
    }

    @Test
    void textsComeFromTheLanguageOfTheConfig() throws Exception {
        write("config.yml", "language: en\n");
        // en.yml gives only one text; the others are filled from the defaults and written back,
        // which is why a German text ends up in the English file.
        write("lang/en.yml", "err_noPermission: §cNot for you!\n");
        start();
        server.join("bob");
        say("bob", "/gmm");
        assertTrue(got("bob", PREFIX + "§cNot for you!"));
        assertTrue(read("lang/en.yml").contains("cmd_spyOn: §aSpyMode aktiviert."));
    }
}
