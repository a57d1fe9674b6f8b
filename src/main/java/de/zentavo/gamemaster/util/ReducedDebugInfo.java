package de.zentavo.gamemaster.util;

import de.zentavo.gamemaster.manager.GameMasterMode;
import de.zentavo.gamemaster.manager.Manager;

import org.bukkit.entity.Player;

/**
 * Hides or shows the coordinates on a player's debug screen: entity status 22 reduces the debug
 * info, 23 gives it in full. The server internals are reached by reflection, in the package of the
 * player's handle.
 */
public final class ReducedDebugInfo {

    private static final byte REDUCED = 22;
    private static final byte FULL = 23;

    /**
     * Sends only while the player is in a mode whose canSeeCoords is false.
     */
    public static void setForPlayer(Player player, boolean reduced) {
        setForPlayer(player, reduced, false);
    }

    /**
     * With force the mode is not checked; the caller has done so.
     */
    public static void setForPlayer(Player player, boolean reduced, boolean force) {
        // The mode is looked up even when forced. A forced call for a player in no mode still
        // sends.
        GameMasterMode mode = Manager.getInstance().mastermode(player);
        // Without force, a player in no mode gets nothing.
        if (!force && (mode == null || mode.getSettings().isCanSeeCoords()))
            return;
        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            // The names follow the handle's own package. A handle in package a.b looks up
            // a.b.PacketPlayOutEntityStatus, a.b.Entity and a.b.Packet.
            String nms = handle.getClass().getPackage().getName() + ".";
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            Object packet = Class.forName(nms + "PacketPlayOutEntityStatus").getConstructor(Class.forName(nms + "Entity"), byte.class)
                    .newInstance(handle, reduced ? REDUCED : FULL);
            connection.getClass().getMethod("sendPacket", Class.forName(nms + "Packet")).invoke(connection, packet);
        } catch (ReflectiveOperationException e) {
            // Only reflective failures are caught, and then the trace is only printed. The caller
            // is not told, and the debug screen stays as it was.
            e.printStackTrace();
        }
    }
}
