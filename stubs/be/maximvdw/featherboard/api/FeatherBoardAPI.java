// Stand-in for the FeatherBoard add-on's API: prints which scoreboard a player would see.
package be.maximvdw.featherboard.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FeatherBoardAPI {
    public static void showScoreboard(Player player, String board) {
        Bukkit.getServer().print("[FeatherBoard to " + player.getName() + "] board " + board);
    }

    public static void resetDefaultScoreboard(Player player) {
        Bukkit.getServer().print("[FeatherBoard to " + player.getName() + "] default");
    }
}
