/*
 * Three staff modes, each pairing a permission node with a numeric ID; helpers find a mode by ID,
 * test a player against the modes' permissions, and fetch a mode's settings from the manager.
 */
package de.zentavo.gamemaster.manager;

import de.zentavo.gamemaster.config.entry.SettingEntry;

import org.bukkit.entity.Player;

public enum GameMasterMode {
    GAMEMASTER("gamemaster", 0),
    HEADGAMEMASTER("headgamemaster", 1),
    ADMIN("gameadmin", 2);
    private String permission;
    private int modeID;

    GameMasterMode(String permission, int modeID) {
        this.permission = permission;
        this.modeID = modeID;
    }

    /**
     * True as soon as the player holds any one mode's permission.
     */
    public static boolean hasPermission(Player player) {
        for (GameMasterMode mode : values())
            if (player.hasPermission(mode.getPermission()))
                return true;
        return false;
    }

    /**
     * Linear scan by ID; an unknown ID such as 5 yields null.
     */
    public static GameMasterMode valueOf(int modeID) {
        for (GameMasterMode mode : values())
            if (mode.getModeID() == modeID)
                return mode;
        return null;
    }

    public SettingEntry getSettings() {
        return Manager.getInstance().getSettings().getSettings(this);
    }

    public String getPermission() {
        return permission;
    }

    public int getModeID() {
        return modeID;
    }
}
