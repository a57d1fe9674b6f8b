// Stand-in (stubs/) for the Bukkit API's AsyncPlayerPreLoginEvent; the stand-in server never fires it.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class AsyncPlayerPreLoginEvent extends Event {
}
