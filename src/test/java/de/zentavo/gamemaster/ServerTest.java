package de.zentavo.gamemaster;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/**
 * Runs the plug-in in the stand-in server, loaded from plugin.yml as the server loads it, in a
 * folder of its own; the texts are lang/de.yml's defaults.
 */
abstract class ServerTest {

    /**
     * The config prefix ends in one space and one more is added before the text, giving two. With
     * "[GM]" the result is "[GM] ".
     */
    static final String PREFIX = "§3GameMaster§7>  ";
    static final String ENTERED = PREFIX + "§aDu bist nun nicht mehr sichtbar für normale Spieler.";
    static final String LEFT = PREFIX + "§aDu bist nun wieder sichtbar!";
    static final String NO_PERMISSION = PREFIX + "§cDu hast keinen Zugriff auf diesen Befehl!";
    static final String ONLY_PLAYER = PREFIX + "§cDieser Befehl ist nur für Spieler!";
    static final String NO_INTERACTION = PREFIX + "§cDu darfst nicht interagieren!";
    static final String NOT_IN_MODE = PREFIX + "§cDu bist nicht in deinem GameMaster mode.";
    static final String STATUS_ON = PREFIX + "§eDu bist aktuell im §eModeratoren §eModus!";
    static final String STATUS_OFF = PREFIX + "§eDu bist aktuell sichtbar für alle!";
    static final String SPY_ON = PREFIX + "§aSpyMode aktiviert.";
    static final String SPY_OFF = PREFIX + "§eSpyMode deaktiviert.";

    /**
     * A new folder for each test, so every test starts with no files.
     */
    @TempDir
    Path dir;
    Server server;

    void start() throws Exception {
        server = new Server(dir.toFile(), false);
    }

    /**
     * Stops first so the plugin stores its data before a new server reads the same folder.
     */
    void restart() throws Exception {
        server.stop();
        start();
    }

    Path file(String name) {
        return dir.resolve("plugins/GameMaster/" + name);
    }

    /**
     * Parent folders are created so that files can be written before start, when the data folder
     * does not exist yet.
     */
    void write(String name, String text) throws IOException {
        Files.createDirectories(file(name).getParent());
        Files.write(file(name), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
    }

    /** Types each line into the player's chat: commands and chat lines. */
    void say(String name, String... lines) {
        for (String line : lines)
            server.chat(name, line);
    }

    /** How many lines that the player (or "console") got hold the text. */
    long count(String name, String text) {
        // A substring match. For example, "] bob >>" counts every spy line about that player.
        return server.got(name).stream().filter(line -> line.contains(text)).count();
    }

    boolean got(String name, String text) {
        return count(name, text) > 0;
    }

    /** Calls GameMasterAPI as another plug-in does, in the class loader of the running plug-in. */
    Object api(String method, Object... args) throws Exception {
        // The plug-in's loader is used because the test's own loader would give another class,
        // with none of the running plug-in's static state. The first method matching name and
        // argument count is used. It must be static, since it is invoked on null.
        for (Method m : server.plugin.getClass().getClassLoader().loadClass("de.zentavo.gamemaster.api.GameMasterAPI").getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
                return m.invoke(null, args);
        throw new NoSuchMethodException(method);
    }
}
