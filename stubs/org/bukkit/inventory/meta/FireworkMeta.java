// Stand-in for Bukkit's FireworkMeta: the effects a firework carries.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.FireworkEffect;

public class FireworkMeta {
    private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public String toString() {
        return effects.toString();
    }
}
