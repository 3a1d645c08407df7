// Stand-in for Bukkit's Firework entity: launching it with its meta prints what it shows.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    private final Location location;

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        // Always a new empty meta, unlike Bukkit, which returns the firework's current effects.
        return new FireworkMeta();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        Bukkit.getServer().print("[firework at " + location + "] " + meta);
    }
}
