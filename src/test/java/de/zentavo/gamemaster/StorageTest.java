/*
 * Checks that modes and spies survive a restart, both in the gamemaster file and in the MySQL
 * tables, and that a file which fails to parse is left as it was.
 */
package de.zentavo.gamemaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The modes and spies outlive a restart; the MySQL case needs the local MariaDB that .ci/run sets up,
 * with MainConfig's database, user and password.
 */
class StorageTest extends ServerTest {

    private void enterAndSpy() {
        server.join("alice", "gamemaster", "gamemaster.spy", "gamemaster.spy.cmd");
        say("alice", "/gmm", "/spy");
    }

    /**
     * After the rejoin the stored state applies with no command typed: bob cannot see alice, her
     * spy mode is back and status reports the mode.
     */
    private void rejoinInTheModeAndSpying() {
        server.join("bob");
        server.join("alice", "gamemaster", "gamemaster.spy", "gamemaster.spy.cmd");
        assertTrue(got("bob", "* can no longer see alice"));
        assertTrue(got("alice", SPY_ON));
        say("alice", "/gmm status");
        assertTrue(got("alice", STATUS_ON));
    }

    @Test
    void theFileKeepsModesAndSpiesAcrossARestart() throws Exception {
        start();
        enterAndSpy();
        restart();
        rejoinInTheModeAndSpying();
        say("bob", "/tell alice hi");
        server.tick(20);
        assertTrue(got("alice", "§cSpy §7[§eCMD§7] bob >> /tell alice hi"));
    }

    @Test
    void aFileThatFailsToLoadIsNotOverwritten() throws Exception {
        // An unclosed YAML list, so loading fails; after a full session and a stop the bytes must
        // be unchanged.
        write("gamemaster", "spyer: [\n");
        start();
        enterAndSpy();
        server.stop();
        assertEquals("spyer: [\n", read("gamemaster"));
    }

    private static List<String> rows(String query) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost/database", "user", "password");
             Statement statement = connection.createStatement()) {
            // A DROP statement returns no result set, so it runs through execute; every other
            // query is read as rows of one column.
            if (query.startsWith("DROP"))
                statement.execute(query);
            else
                for (ResultSet set = statement.executeQuery(query); set.next(); )
                    rows.add(set.getString(1));
        }
        return rows;
    }

    @Test
    void mySqlKeepsModesAndSpiesInItsTables() throws Exception {
        // The tables are dropped first so the plug-in starts with them empty.
        rows("DROP TABLE IF EXISTS gamemaster, gamemaster_spy");
        write("config.yml", "mySQLEntry:\n  enabled: true\n");
        start();
        assertEquals(0, rows("SELECT mode FROM gamemaster").size() + rows("SELECT uuid FROM gamemaster_spy").size());
        enterAndSpy();
        // The mode is stored as a number, 0 for GAMEMASTER.
        assertEquals("[0]", rows("SELECT mode FROM gamemaster").toString());
        assertEquals(1, rows("SELECT uuid FROM gamemaster_spy").size());
        restart();
        rejoinInTheModeAndSpying();
        // Leaving both modes deletes the rows again.
        say("alice", "/gmm", "/spy");
        assertEquals(0, rows("SELECT mode FROM gamemaster").size() + rows("SELECT uuid FROM gamemaster_spy").size());
    }
}
