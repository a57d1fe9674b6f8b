/*
 * Keeps each player's game master mode and a list of spy players as YAML-backed config, keyed by
 * UUID strings. Modes are stored by enum name and turned back into GameMasterMode values on
 * lookup. The Player overloads only pass the player's UUID to the UUID versions, and only the mode
 * map is consulted by containsPlayer and getKeyList.
 */
package de.zentavo.gamemaster.config;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.manager.GameMasterMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.cubespace.Yamler.Config.Config;
import net.cubespace.Yamler.Config.ConfigMode;

import org.bukkit.entity.Player;

@Data
@EqualsAndHashCode(callSuper = false)
public final class GamemasterData extends Config {

    private Map<String, String> gamemasters = new HashMap<>();
    private List<String> spyer = new ArrayList<>();

    public GamemasterData() {
        // The file is named "gamemaster" with no extension, inside the plugin data folder, so the
        // plugin instance must exist before construction.
        CONFIG_FILE = new File(GameMaster.getInstance().getDataFolder(), "gamemaster");
        CONFIG_MODE = ConfigMode.FIELD_IS_KEY;
    }

    public void addGamemaster(UUID uuid, GameMasterMode gameMasterMode) {
        // A second call for the same UUID replaces the earlier mode.
        gamemasters.put(uuid.toString(), gameMasterMode.name());
    }

    public void addSpyer(UUID uuid) {
        // Duplicates are not filtered, so adding a UUID twice stores it twice.
        spyer.add(uuid.toString());
    }

    public GameMasterMode getGameMasterMode(Player player) {
        return getGameMasterMode(player.getUniqueId());
    }

    public GameMasterMode getGameMasterMode(UUID playerUUID) {
        String gmmStr = gamemasters.get(playerUUID.toString());
        // The player must be present (check containsPlayer first): a missing key gives valueOf a
        // null name, which throws, as does a stored name that matches no constant.
        return GameMasterMode.valueOf(gmmStr);
    }

    public boolean containsPlayer(Player player) {
        return containsPlayer(player.getUniqueId());
    }

    public boolean containsPlayer(UUID playerUUID) {
        return gamemasters.containsKey(playerUUID.toString());
    }

    public List<UUID> getKeyList() {
        List<UUID> uuids = new ArrayList<>();
        // Order follows HashMap iteration and is unspecified; a key that is not a valid UUID
        // string makes fromString throw.
        for (String uuidStr : gamemasters.keySet())
            uuids.add(UUID.fromString(uuidStr));
        return uuids;
    }
}
