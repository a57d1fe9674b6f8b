package de.zentavo.gamemaster.config.entry;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import net.cubespace.Yamler.Config.Config;

/**
 * The MySQL access, written into config.yml as mySQLEntry; the address is the host (and port) of
 * the server.
 */
@Getter
@AllArgsConstructor
@NoArgsConstructor
public class MySQLEntry extends Config {
    /**
     * The no-argument constructor leaves enabled false and the strings null until the file is
     * loaded.
     */
    private boolean enabled;
    private String username;
    private String password;
    private String address;
    private String database;
}
