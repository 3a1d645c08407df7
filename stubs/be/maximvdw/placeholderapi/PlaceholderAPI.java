// Stand-in for MVdWPlaceholderAPI: keeps each registered replacer under its name, so that the
// stand-in server's console can ask it.
package be.maximvdw.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI {
    public static final Map<String, PlaceholderReplacer> replacers = new HashMap<String, PlaceholderReplacer>();

    public static boolean registerPlaceholder(JavaPlugin plugin, String name, PlaceholderReplacer replacer) {
        replacers.put(name, replacer);
        return true;
    }

    public static String replace(String name, Player player) {
        PlaceholderReplacer replacer = replacers.get(name);
        return replacer == null ? "(not registered)" : replacer.onPlaceholderReplace(new PlaceholderReplaceEvent(player));
    }
}
