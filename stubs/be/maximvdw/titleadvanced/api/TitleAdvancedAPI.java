// Stand-in for the TitleAdvanced add-on's API: prints which title group a player would see.
package be.maximvdw.titleadvanced.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TitleAdvancedAPI {
    public static void showTitle(Player player, String group) {
        Bukkit.getServer().print("[TitleAdvanced to " + player.getName() + "] group " + group);
    }
}
