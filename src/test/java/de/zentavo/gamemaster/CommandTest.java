/*
 * Checks the player commands /gmm, /spy and /invsee and their subcommands. Every test starts a
 * fresh server in which alice holds the gamemaster, spy and invsee permissions and bob holds none.
 * It types lines through say and then counts the chat lines each side received.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @BeforeEach
    void alice() throws Exception {
        start();
        server.join("alice", "gamemaster", "gamemaster.spy", "gamemaster.invsee");
        server.join("bob");
    }

    @Test
    void statusTellsTheMode() {
        // The first status runs outside the mode and the second inside it, after /gmm, so both
        // replies have to appear.
        say("alice", "/gmm status", "/gmm", "/gmm status");
        assertTrue(got("alice", STATUS_OFF));
        assertTrue(got("alice", STATUS_ON));
        assertEquals(2, count("alice", PREFIX + "§eGAMEMASTER"));
    }

    @Test
    void forceChatLetsTheChatThroughOnlyInTheMode() {
        say("alice", "/gmm forceChat");
        assertTrue(got("alice", NOT_IN_MODE));
        // Before /gmm, forceChat only answers NOT_IN_MODE; once it is on in the mode, the
        // following chat line reaches bob as ordinary chat.
        say("alice", "/gmm", "/gmm forceChat", "hello");
        assertTrue(got("alice", PREFIX + "§aDu kannst nun schreiben!"));
        assertTrue(got("bob", "<alice> hello"));
    }

    @Test
    void listNamesThePlayersInTheMode() {
        server.join("carol", "headgamemaster");
        say("carol", "/gmm");
        say("alice", "/gmm list");
        assertTrue(got("alice", "§6[§7?§6] §7carol"));
        assertFalse(got("alice", "§6[§7?§6] §7alice"));
        assertFalse(got("alice", "§6[§7?§6] §7bob"));
    }

    @Test
    void helpAndThreeArgumentsShowTheHelp() {
        // 'help', '-h', '?' and any three arguments each print the help, so its status line
        // appears four times.
        say("alice", "/gmm help", "/gmm -h", "/gmm ?", "/gmm a b c");
        assertEquals(4, count("alice", "§6[§7?§6] §7§8Use §e/gmm status §8to check your current mode."));
    }

    @Test
    void tpMovesToAnOnlinePlayerTenTicksLater() {
        say("alice", "/gmm tp bob");
        assertTrue(got("alice", NOT_IN_MODE));
        say("alice", "/gmm", "/gmm tp nobody");
        assertTrue(got("alice", PREFIX + "§cSpieler wurde nicht gefunden"));
        // Bob is moved first so the target position is known; the teleport comes at the tenth tick
        // after the command, not the ninth.
        server.act("bob", "move", "5 6 7");
        say("alice", "/gmm tp bob");
        server.tick(9);
        assertFalse(got("alice", "* teleported"));
        server.tick(1);
        assertTrue(got("alice", "* teleported to 5.0 6.0 7.0"));
    }

    @Test
    void spyTurnsOnAndOff() {
        say("alice", "/spy");
        assertTrue(got("alice", SPY_ON));
        assertFalse(got("alice", SPY_OFF));
        say("alice", "/spy", "/spy help");
        assertTrue(got("alice", SPY_OFF));
        assertTrue(got("alice", "§8Use §e/spy §8to toggle the spy mode"));
    }

    @Test
    void invseeOpensTheInventoryOrTheEnderChest() {
        // Two of the five calls have the wrong form (no name, unknown flag -x) and each prints the
        // usage line; 'nobody' gets the offline error instead.
        say("alice", "/invsee bob", "/invsee -e bob", "/invsee nobody", "/invsee", "/invsee -x bob");
        assertTrue(got("alice", "* opened bob's inventory"));
        assertTrue(got("alice", "* opened bob's ender chest"));
        assertTrue(got("alice", PREFIX + "§cSpieler existiert nicht oder ist offline."));
        assertEquals(2, count("alice", "§8Use §e/invsee [PLAYER]"));
    }

    @Test
    void theCommandsRefusePlayersWithoutPermissionAndTheConsole() {
        say("bob", "/gmm", "/spy", "/invsee alice");
        assertEquals(3, count("bob", NO_PERMISSION));
        // The same three commands sent from the console each get ONLY_PLAYER once.
        for (String command : new String[]{"gmm", "spy", "invsee alice"})
            server.command(command);
        assertEquals(3, count("console", ONLY_PLAYER));
    }
}
