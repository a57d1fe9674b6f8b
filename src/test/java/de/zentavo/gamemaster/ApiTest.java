/*
 * Calls each public GameMasterAPI method once through ServerTest.api, with alice holding the
 * gamemaster permission and bob holding none. After each call it checks the visible effect: hidden
 * players, mode queries, the stored spy list and the anti-spam filter.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ApiTest extends ServerTest {

    @Test
    void eachCallDoesWhatItsNameSays() throws Exception {
        start();
        server.join("alice", "gamemaster");
        server.join("bob");
        Player alice = Bukkit.getPlayerExact("alice");
        api("joinGameMaster", alice);
        assertTrue(got("bob", "* can no longer see alice"));
        assertEquals(true, api("isInGameMasteMode", alice));
        assertEquals("GAMEMASTER", String.valueOf(api("getMode", alice)));
        api("leaveGameMaster", alice);
        assertTrue(got("alice", LEFT));
        assertEquals(false, api("isInGameMasteMode", alice));
        api("enableGameMaster", alice);
        assertEquals("GAMEMASTER", String.valueOf(api("getMode", alice)));
        api("disableGameMaster", alice);
        assertEquals(false, api("isInGameMasteMode", alice));
        api("joinSpyMode", alice);
        assertEquals(true, api("isInSpyMode", alice));
        // The file is read after alice has left spy mode and still lists her, so it holds the
        // state of this backup and not of the later change.
        api("backupInternalLists");
        api("leaveSpyMode", alice);
        assertEquals(false, api("isInSpyMode", alice));
        assertTrue(read("gamemaster").contains("spyer:\n- " + alice.getUniqueId()));
        api("refreshInternalLists");
        assertEquals(false, api("isMySQLenabled"));
        // The same text sent twice in a row reaches alice only once.
        api("sendNotSpammedMessage", alice, "hi");
        api("sendNotSpammedMessage", alice, "hi");
        assertEquals(1, count("alice", PREFIX + "hi"));
    }
}
