/*
 * Checks the rules settings.yml sets for the GAMEMASTER mode, with alice in that mode. With every
 * flag at its default, each action is cancelled; with the flags set true, each one passes. Damage,
 * hunger and experience are blocked for the player in the mode only. The results are read from the
 * console lines the server logs for each event.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

    /**
     * Each pair is an action name and its argument for server.act: hit and shoot target bob, and
     * interact takes the click type.
     */
    private static final String[][] ACTIONS = {{"hit", "bob"}, {"shoot", "bob"}, {"break", ""}, {"place", ""},
            {"drop", ""}, {"bed", ""}, {"interactat", "bob"}, {"interact", "LEFT_CLICK_AIR"}, {"pickup", ""}};

    private void aliceInTheMode() throws Exception {
        start();
        server.join("alice", "gamemaster");
        server.join("bob");
        say("alice", "/gmm");
    }

    private void doAll() {
        for (String[] action : ACTIONS)
            server.act("alice", action[0], action[1]);
        say("alice", "/me waves", "hello");
    }

    @Test
    void withTheFlagsOffEveryRuleHolds() throws Exception {
        aliceInTheMode();
        doAll();
        say("alice", "/tell bob hi", "/spy");
        // The nine actions plus /me and the chat line make eleven cancels; hit and shoot also
        // leave their damage at 0.
        assertEquals(11, count("console", "cancelled"));
        assertEquals(2, count("console", "damage 0.0"));
        assertTrue(got("console", "BlockBreakEvent cancelled, experience 0"));
        assertEquals(2, count("alice", NO_INTERACTION));
        // Blocked chat answers with two clickable parts, one that leaves the mode with /gmm and
        // one that turns on chat with /gmm forceChat. The server prints each part as its text
        // followed by its command.
        assertTrue(got("alice", "§c§n§lGameMaster §c§n§lverlassen (click: /gmm)"));
        assertTrue(got("alice", "§a§n§lChat §a§n§laktivieren (click: /gmm forceChat)"));
        assertFalse(got("bob", "<alice>"));
        // /tell still reaches the server while canExecuteCommands is false, whereas /me is
        // cancelled.
        assertTrue(got("console", "alice issued server command: /tell bob hi"));
        assertTrue(got("alice", NO_PERMISSION));
    }

    @Test
    void withTheFlagsOnTheActionsAreAllowed() throws Exception {
        // The file is written before start, with the nine flags set true under the gamemaster key,
        // and is read over the defaults.
        StringBuilder flags = new StringBuilder("gamemaster:\n");
        for (String flag : new String[]{"canExecuteCommands", "canDamage", "canDamageByArrow", "canBuild", "canBreakBlock",
                "canDropItem", "canUseBed", "canInteract", "canPickUp"})
            flags.append("  ").append(flag).append(": true\n");
        write("settings.yml", flags.toString());
        aliceInTheMode();
        // forceChat is turned on so that the chat line passes too.
        say("alice", "/gmm forceChat");
        doAll();
        assertEquals(0, count("console", "cancelled"));
        assertEquals(2, count("console", "damage 1.0"));
        assertTrue(got("console", "alice issued server command: /me waves"));
        assertTrue(got("bob", "<alice> hello"));
        assertFalse(got("alice", NO_INTERACTION));
    }

    @Test
    void inTheModeNoDamageNoHungerAndNoExperience() throws Exception {
        aliceInTheMode();
        // Both players get the same hurt and hunger; only alice's are cancelled, and her food
        // level is set to 20. bob's break, outside the mode, also shows experience 0.
        server.act("alice", "hurt", "");
        server.act("alice", "hunger", "");
        server.act("bob", "hurt", "");
        server.act("bob", "hunger", "");
        server.act("bob", "break", "");
        assertTrue(got("console", "EntityDamageEvent cancelled, damage 1.0"));
        assertTrue(got("console", "FoodLevelChangeEvent cancelled"));
        assertTrue(got("console", "EntityDamageEvent allowed, damage 1.0"));
        assertTrue(got("console", "FoodLevelChangeEvent allowed"));
        assertTrue(got("console", "BlockBreakEvent allowed, experience 0"));
        assertTrue(got("alice", "* food level 20"));
        assertFalse(got("bob", "* food level"));
    }

    @Test
    void aRightClickOnABlockPassesOnlyWhilePickingUpIsOff() throws Exception {
        // With canPickUp true the right click on a block is cancelled; the second run, after a
        // restart, has canPickUp false and lets it through.
        write("settings.yml", "gamemaster:\n  canPickUp: true\n");
        aliceInTheMode();
        server.act("alice", "interact", "RIGHT_CLICK_BLOCK");
        assertTrue(got("console", "PlayerInteractEvent cancelled"));
        write("settings.yml", "gamemaster:\n  canPickUp: false\n");
        restart();
        server.join("alice", "gamemaster");
        server.act("alice", "interact", "RIGHT_CLICK_BLOCK");
        assertTrue(got("console", "PlayerInteractEvent allowed"));
    }

    @Test
    void theSameTextIsSentOncePerAntiSpamTimer() throws Exception {
        aliceInTheMode();
        server.act("alice", "break", "");
        server.act("alice", "drop", "");
        // The break at tick 0 sends NO_INTERACTION; the drop and a break at tick 39 add nothing,
        // and a break at tick 40 sends it again, so the timer is 40 ticks. A different text is not
        // held back.
        server.tick(39);
        server.act("alice", "break", "");
        assertEquals(1, count("alice", NO_INTERACTION));
        server.tick(1);
        server.act("alice", "break", "");
        assertEquals(2, count("alice", NO_INTERACTION));
        api("sendNotSpammedMessage", Bukkit.getPlayerExact("alice"), "other");
        assertTrue(got("alice", PREFIX + "other"));
    }
}
