// Stand-in for Bukkit's EntityType: only the firework that the plugin spawns.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Only one constant, while Bukkit's enum lists every entity type.
     */
    FIREWORK
}
