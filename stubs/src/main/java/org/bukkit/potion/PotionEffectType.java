// Stand-in (stubs/) for the Bukkit API's potion effect types.
package org.bukkit.potion;

public enum PotionEffectType {
    INVISIBILITY
}
