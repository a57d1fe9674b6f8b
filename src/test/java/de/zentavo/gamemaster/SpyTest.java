/*
 * Checks spy mode: spies with the cmd, sign and chat permissions get bob's commands, his sign text
 * and his chat lines that hold a trigger word. Each comes as one Spy line, and none arrives before
 * the twentieth tick.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpyTest extends ServerTest {

    private static final String SPY = "§cSpy §7[§e";

    private void spies() {
        server.join("carol", "gamemaster.spy", "gamemaster.spy.cmd", "gamemaster.spy.sign", "gamemaster.spy.chat");
        server.join("dave", "gamemaster.spy", "gamemaster.spy.cmd");
        server.join("bob");
        say("carol", "/spy");
        say("dave", "/spy");
        server.tick(20);
    }

    @Test
    void spiesGetCommandsSignsAndTriggerWordsLater() throws Exception {
        start();
        spies();
        say("bob", "/tell carol hi");
        // The sign text is split on '|'; empty lines are left out, each kept line shows its index,
        // and the trigger word is coloured.
        server.act("bob", "sign", "Hi||fuck you|");
        say("bob", "You Bastard", "hello");
        server.tick(19);
        assertFalse(got("carol", "bob >>"));
        server.tick(1);
        assertTrue(got("carol", SPY + "CMD§7] bob >> /tell carol hi"));
        assertTrue(got("carol", SPY + "SIGN§7] bob >>  §e0:§7 Hi §e2:§7 §cfuck you§7"));
        assertTrue(got("carol", SPY + "CHAT§7] bob >> You §cBastard§7"));
        // 'hello' holds no trigger word, so carol gets exactly three lines.
        assertEquals(3, count("carol", "] bob >>"));
        assertTrue(got("dave", SPY + "CMD§7] bob >> /tell carol hi"));
        say("dave", "/spy");
        say("bob", "/tell dave hi");
        server.tick(20);
        assertEquals(1, count("dave", "] bob >>"));
    }

    @Test
    void withoutShowGmmCommandsASpysOwnCommandsAreLeftOut() throws Exception {
        // With showGmmCommands false, a spy's own command is not shown to the other spies, while
        // bob's still is.
        write("config.yml", "showGmmCommands: false\n");
        start();
        spies();
        say("carol", "/tell bob hi");
        say("bob", "/tell carol hi");
        server.tick(20);
        assertFalse(got("dave", "carol >> /tell"));
        assertTrue(got("dave", "bob >> /tell carol hi"));
    }
}
