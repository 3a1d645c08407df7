// Stand-in for the ActionBar add-on's API: prints what the action bar would show, and to whom.
package be.maximvdw.actionbar.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ActionBarAPI {
    public static void sendMessage(Player player, String message, int seconds) {
        show(player, message + " (" + seconds + "s)");
    }

    public static void showActionbar(Player player, String group) {
        show(player, "group " + group);
    }

    public static void resetDefaultActionbar(Player player) {
        show(player, "default");
    }

    private static void show(Player player, String what) {
        Bukkit.getServer().print("[ActionBar to " + (player == null ? "nobody" : player.getName()) + "] " + what);
    }
}
