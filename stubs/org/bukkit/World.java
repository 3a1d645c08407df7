// Stand-in for Bukkit's World: spawns the fireworks that the plugin launches.
package org.bukkit;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {
    /**
     * Ignores the type and always returns a Firework, unlike Bukkit, which spawns the given type.
     */
    public Firework spawnEntity(Location location, EntityType type) {
        return new Firework(location);
    }
}
