// Stand-in (stubs/) for the Bukkit API's EventPriority; handlers run in this order, lowest first.
package org.bukkit.event;

/**
 * Only two of Bukkit's six priorities; LOWEST, LOW, HIGH and MONITOR are absent.
 */
public enum EventPriority {
    NORMAL,
    HIGHEST
}
