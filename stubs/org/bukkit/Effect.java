// Stand-in for Bukkit's Effect: a few particle effects by name; an unknown name throws in valueOf.
package org.bukkit;

public enum Effect {
    PORTAL, FLAME, HEART;

    public int getId() {
        return ordinal();
    }
}
