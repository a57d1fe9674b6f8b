/*
 * Checks entering and leaving the GameMaster mode: what the player gets on the way in and out,
 * what other players see, which mode is chosen when several permissions are held, and how joins,
 * quits, kicks and the join/leave setting affect it. Lines starting with '*' record effects the
 * server applied to a player.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModeTest extends ServerTest {

    @Test
    void gmmEntersAndLeavesTheMode() throws Exception {
        start();
        server.join("alice", "gamemaster");
        server.join("bob");
        server.join("carol", "headgamemaster");
        say("alice", "/gmm");
        assertTrue(got("alice", ENTERED));
        assertTrue(got("alice", PREFIX + "§eGAMEMASTER"));
        assertTrue(got("alice", "* potion effect added INVISIBILITY"));
        assertTrue(got("alice", "* allow flight true"));
        // Status 22 is the reduced debug screen that ReducedDebugInfo sends for a mode that may
        // not see coordinates; leaving the mode sends 23.
        assertTrue(got("alice", "* entity status 22"));
        assertTrue(got("bob", "* can no longer see alice"));
        assertTrue(got("bob", "§e[§c-§e] alice"));
        // carol holds headgamemaster, so alice stays visible to her.
        assertFalse(got("carol", "* can no longer see alice"));
        // Alice moves before leaving; ten ticks after leaving she is sent back to 0 64 0, where
        // she stood when she entered.
        server.act("alice", "move", "10 70 10");
        say("alice", "/gmm");
        assertTrue(got("alice", LEFT));
        assertTrue(got("alice", "* potion effect removed INVISIBILITY"));
        assertTrue(got("alice", "* allow flight false"));
        assertTrue(got("alice", "* entity status 23"));
        assertTrue(got("bob", "* can see alice again"));
        assertTrue(got("bob", "§e[§a+§e] alice"));
        server.tick(9);
        assertFalse(got("alice", "* teleported"));
        server.tick(1);
        assertTrue(got("alice", "* teleported to 0.0 64.0 0.0"));
    }

    @Test
    void theHighestModeIsEnteredAndItsSettingsApply() throws Exception {
        start();
        // dave holds all three permissions and gets ADMIN; erin, without gameadmin, gets
        // HEADGAMEMASTER.
        server.join("dave", "gamemaster", "gameadmin", "headgamemaster");
        server.join("erin", "gamemaster", "headgamemaster");
        say("dave", "/gmm");
        say("erin", "/gmm");
        assertTrue(got("dave", PREFIX + "§eADMIN"));
        assertTrue(got("erin", PREFIX + "§eHEADGAMEMASTER"));
        // Leaving as ADMIN sends no entity status and no return teleport, even ten ticks later.
        say("dave", "/gmm");
        server.tick(10);
        assertFalse(got("dave", "* entity status"));
        assertFalse(got("dave", "* teleported"));
    }

    @Test
    void joinAndQuitKeepTheModeSilently() throws Exception {
        start();
        server.join("alice", "gamemaster", "gamemaster.spy");
        server.join("bob");
        assertTrue(got("alice", "§e[§a+§e] bob"));
        say("alice", "/gmm", "/spy");
        server.quit("alice");
        server.quit("bob");
        // The single leave line bob has came from /gmm: quitting inside the mode adds none, and
        // rejoining adds no join line while her mode and spy mode come back.
        assertEquals(1, count("bob", "§e[§c-§e] alice"));
        server.join("bob");
        server.join("alice", "gamemaster", "gamemaster.spy");
        assertFalse(got("bob", "§e[§a+§e] alice"));
        assertEquals(2, count("bob", "* can no longer see alice"));
        assertEquals(2, count("alice", ENTERED));
        assertEquals(2, count("alice", SPY_ON));
        server.join("carol");
        assertTrue(got("carol", "* can no longer see alice"));
        server.quit("carol");
        assertTrue(got("alice", "§e[§c-§e] carol"));
    }

    @Test
    void aKickedPlayerIsOutOfTheMode() throws Exception {
        start();
        server.join("alice", "gamemaster");
        say("alice", "/gmm");
        // After a kick and one tick, alice rejoins outside the mode, unlike after a quit.
        server.kick("alice");
        server.tick(1);
        server.join("alice", "gamemaster");
        say("alice", "/gmm status");
        assertTrue(got("alice", STATUS_OFF));
        assertEquals(1, count("alice", ENTERED));
    }

    @Test
    void leaveAndJoinMessagesFollowTheConfig() throws Exception {
        // With enableLeaveJoinMessage 2, alice gets the server's own join and leave texts for bob,
        // and bob gets no join or leave lines when alice enters or leaves the mode.
        write("config.yml", "enableLeaveJoinMessage: 2\n");
        start();
        server.join("alice", "gamemaster");
        server.join("bob");
        say("alice", "/gmm", "/gmm");
        server.quit("bob");
        assertTrue(got("alice", "§ebob joined the game"));
        assertTrue(got("alice", "§ebob left the game"));
        assertFalse(got("bob", "§e[§c-§e] alice"));
        assertFalse(got("bob", "§e[§a+§e] alice"));
    }
}
