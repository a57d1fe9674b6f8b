// Stand-in (stubs/) for the Bukkit API's Location: a point of the stand-in server's one world.
package org.bukkit;

public class Location {

    private final double x;
    private final double y;
    private final double z;

    /**
     * No world, yaw or pitch here, unlike Bukkit's Location.
     */
    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
