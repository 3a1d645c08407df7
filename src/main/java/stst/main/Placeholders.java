/*
 * Registers MVdW PlaceholderAPI placeholders whose replacers read the static counters and settings
 * of VoteParty each time a placeholder is resolved, so they show live party progress. The
 * constructor stores the plugin in a static field, and the static pl() uses that field for every
 * registration. An instance must therefore exist before pl() is called. The class's own
 * replacement returns VoteParty.votes_until_party.
 */
package stst.main;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

public class Placeholders implements PlaceholderReplacer {
    /**
     * Shared by every replacer below and null until the constructor runs.
     */
    public static VoteParty plugin;
    public Placeholders(VoteParty instance)
    {
        plugin = instance;
    }
    public static void pl()
    {
        PlaceholderAPI.registerPlaceholder(plugin, "current_votes", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                return Integer.toString(VoteParty.current_votes);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "votes_needed", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                return Integer.toString(VoteParty.votes_needed);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "relative_votes", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                // The remainder counts votes toward the next party: 47 votes with 20 needed gives
                // 7. A votes_needed of 0 makes this throw ArithmeticException.
                return Integer.toString(VoteParty.current_votes % VoteParty.votes_needed);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "vp_countdown", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                // 0 is the last countdown tick and shows "started!". The -1 left after a party is
                // shown as a number.
                if(VoteParty.countdown != 0)
                {
                    return Integer.toString(VoteParty.countdown);
                }
                return "started!";
            }
        });
        // vp_go, vp_executed_cmds and vp_no_luck read -1 outside a party, as Party's end task
        // leaves them.
        PlaceholderAPI.registerPlaceholder(plugin, "vp_go", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                return Integer.toString(VoteParty.go);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "vp_executed_cmds", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                return Integer.toString(VoteParty.ecmd);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "vp_no_luck", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                return Integer.toString(VoteParty.nl);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "vp_max_go", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                return Integer.toString(VoteParty.maxgo);
            }
        });
        PlaceholderAPI.registerPlaceholder(plugin, "vp_votes", new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
                String ret = "";
                // Per-player counts come from Database.players.<uuid>.votes, and getLong gives 0
                // for a missing key. Any exception, such as a missing player, also yields "0".
                // With per-player saving off, the replacer returns null.
                if(plugin.getConfig().getBoolean("Settings.per_player_votes_saving") == true)
                {
                    try {
                        ret = Long.toString(plugin.getConfig().getLong("Database.players." + e.getPlayer().getUniqueId() + ".votes"));
                    }catch (Exception ex)
                    {
                        ret = Long.toString(0);
                    }
                } else {
                    ret = null;
                }
                return ret;
            }
        });
    }
    public String onPlaceholderReplace(PlaceholderReplaceEvent e) {
        return Integer.toString(VoteParty.votes_until_party);
    }
}
