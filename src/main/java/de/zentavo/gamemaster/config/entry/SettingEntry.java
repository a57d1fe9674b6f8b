/*
 * Holds the on/off permissions that one gamemaster mode grants, which GameListener reads through
 * the Lombok-generated isCanX getters when deciding whether to cancel a player's event. It extends
 * the Yamler Config base, and Lombok also generates equals, hashCode and toString over the fields.
 * A mode-based constructor fills in presets, and the other two constructors give an explicit or an
 * all-default set.
 */
package de.zentavo.gamemaster.config.entry;

import de.zentavo.gamemaster.manager.GameMasterMode;

import java.beans.ConstructorProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import net.cubespace.Yamler.Config.Config;

@Getter
@EqualsAndHashCode
@ToString
public class SettingEntry extends Config {
    /**
     * Every flag starts false except teleportBack, which starts true; any constructor leaves unset
     * flags at these values.
     */
    private boolean canExecuteCommands = false;
    private boolean canDamage = false;
    private boolean canDamageByArrow = false;
    private boolean canBuild = false;
    private boolean canBreakBlock = false;
    private boolean canDropItem = false;
    private boolean canUseBed = false;
    private boolean canInteract = false;
    private boolean canPickUp = false;
    private boolean canSeeCoords = false;
    private boolean teleportBack = true;


    /**
     * Any mode other than the two cases keeps the defaults. HEADGAMEMASTER gains commands and
     * coordinates and loses teleportBack; ADMIN gets the same plus building, beds and dropping
     * items.
     */
    public SettingEntry(GameMasterMode masterMode) {
        switch (masterMode) {
            case HEADGAMEMASTER:
                canExecuteCommands = true;
                canSeeCoords = true;
                teleportBack = false;
                break;
            case ADMIN:
                canExecuteCommands = true;
                canBuild = true;
                canUseBed = true;
                canDropItem = true;
                canSeeCoords = true;
                teleportBack = false;
                break;
        }

    }

    /**
     * Names the parameters in order so tools that read this annotation can map property names onto
     * constructor arguments.
     */
    @ConstructorProperties({"canExecuteCommands", "canDamage", "canDamageByArrow", "canBuild", "canBreakBlock", "canDropItem", "canUseBed", "canInteract", "canPickUp", "canSeeCoords", "teleportBack"})
    public SettingEntry(boolean canExecuteCommands, boolean canDamage, boolean canDamageByArrow, boolean canBuild, boolean canBreakBlock, boolean canDropItem, boolean canUseBed, boolean canInteract, boolean canPickUp, boolean canSeeCoords, boolean teleportBack) {
        this.canExecuteCommands = canExecuteCommands;
        this.canDamage = canDamage;
        this.canDamageByArrow = canDamageByArrow;
        this.canBuild = canBuild;
        this.canBreakBlock = canBreakBlock;
        this.canDropItem = canDropItem;
        this.canUseBed = canUseBed;
        this.canInteract = canInteract;
        this.canPickUp = canPickUp;
        this.canSeeCoords = canSeeCoords;
        this.teleportBack = teleportBack;
    }

    /**
     * Leaves every flag at its field default.
     */
    public SettingEntry() {
    }
}
