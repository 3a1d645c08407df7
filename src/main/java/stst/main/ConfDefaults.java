/*
 * Registers default values on the plugin's Bukkit configuration with addDefault, so a lookup of a
 * key missing from the loaded file returns the value set here. adddef is the single entry point.
 * In one pass it fills in party and on-vote settings, particle effects, fireworks, chat messages
 * and the stored vote counter. The private helpers fireworkDefaults, mvdef and mvdefmsgs each
 * write one fixed block of keys under the section name they are given, so the two firework
 * sections and the ActionBar and TitleAdvanced sections have the same shape. The only state is the
 * plugin reference set by the constructor.
 */
package stst.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;

public class ConfDefaults {

    public VoteParty pl;
    public ConfDefaults(VoteParty instance)
    {
        pl = instance;
    }
    public void adddef()
    {
        pl.getConfig().addDefault("Settings.votes_needed", 20);
        List<String> partycmd = new ArrayList<String>();
        // Each reward entry has three parts: a label before '#', a console command in which
        // {player} stands for the rewarded player, and a number after ';'. Party keeps the labels
        // in a separate list and shows the chosen one as {reward_got}.
        partycmd.add("6 Diamond Blocks#minecraft:give {player} minecraft:diamond_block 6;5");
        partycmd.add("12 Gold Blocks#minecraft:give {player} minecraft:gold_block 12;2");
        pl.getConfig().addDefault("Settings.reward_commands", partycmd);
        pl.getConfig().addDefault("Settings.use_no_luck_command", true);
        pl.getConfig().addDefault("Settings.no_luck_command", "minecraft:give {player} minecraft:dirt 1");
        // Party.start uses this as the number of reward rounds. The first round rewards every
        // online voter, and each later round rewards one randomly picked voter.
        pl.getConfig().addDefault("Settings.max_rewards_per_player", 5);
        pl.getConfig().addDefault("Settings.show_particles_to_every_player", true);

        /**
         * For onvote
         */
        List<String> onvotecmd = new ArrayList<String>();
        onvotecmd.add("1 Golden Apple#minecraft:give {player} minecraft:golden_apple 1;3");
        onvotecmd.add("32 Redstone#minecraft:give {player} minecraft:redstone 32;2");
        pl.getConfig().addDefault("Settings.onvote.enabled", true);
        pl.getConfig().addDefault("Settings.onvote.commands", onvotecmd);
        pl.getConfig().addDefault("Settings.onvote.use_no_luck_command", true);
        pl.getConfig().addDefault("Settings.onvote.no_luck_command", "minecraft:give {player} minecraft:dirt 1");
        /**
         * Delay between commands
         */
        pl.getConfig().addDefault("Settings.delay_between_commands", 5);
        /*
        Start delay in seconds
         */
        pl.getConfig().addDefault("Settings.start_delay", 10);
        /**
         * Show countdown to the voteparty
         */
        pl.getConfig().addDefault("Settings.enabled_countdown", true);
        // On each second of the start_delay countdown, Party broadcasts
        // Messages.broadcast_countdown when broadcast_countdown is true. It copies the seconds
        // left into VoteParty.countdown when placeholder_countdown is true.
        pl.getConfig().addDefault("Settings.broadcast_countdown", true);
        pl.getConfig().addDefault("Settings.placeholder_countdown", true);
        /**
         * Per player votes saving
         */
        pl.getConfig().addDefault("Settings.per_player_votes_saving", false);

        /**
         * Use or not MVdW Placeholder API
         */
        pl.getConfig().addDefault("Settings.use_MVdWPlaceholderAPI", true);

        /**
         * FeatherBoard
         */
        pl.getConfig().addDefault("Settings.FeatherBoard.countdown.enabled", false);
        // Party.start passes these board names to FeatherBoardAPI.showScoreboard: the countdown
        // board right away and the inparty board when the party begins. Each is used only when its
        // enabled key is true and VoteParty.fben is set.
        pl.getConfig().addDefault("Settings.FeatherBoard.countdown.board", "voteparty_countdown");
        pl.getConfig().addDefault("Settings.FeatherBoard.inparty.enabled", false);
        pl.getConfig().addDefault("Settings.FeatherBoard.inparty.board", "voteparty_inparty");

        //PARTICLES
        pl.getConfig().addDefault("Effect.onvote.enabled", true);
        // The name must match a Bukkit Effect constant; VoteListener looks it up with Effect.valueOf
        // and only logs a warning when it fails.
        pl.getConfig().addDefault("Effect.onvote.effect", "PORTAL");
        // Party reads these numbers with getInt, so only whole values take effect. y_offset
        // becomes the vertical offset and radius the last argument of Spigot's playEffect.
        pl.getConfig().addDefault("Effect.onvote.y_offset", 0);
        pl.getConfig().addDefault("Effect.onvote.particleCount", 100);
        pl.getConfig().addDefault("Effect.onvote.speed", 0);
        pl.getConfig().addDefault("Effect.onvote.radius", 4);
        // onparty_start plays at each voter when the party begins, and onparty_end after the final
        // reward round. An unknown effect name makes Party log a warning and skip that effect for
        // all voters.
        pl.getConfig().addDefault("Effect.onparty_start.enabled", true);
        pl.getConfig().addDefault("Effect.onparty_start.effect", "PORTAL");
        pl.getConfig().addDefault("Effect.onparty_start.y_offset", 0);
        pl.getConfig().addDefault("Effect.onparty_start.particleCount", 100);
        pl.getConfig().addDefault("Effect.onparty_start.speed", 0);
        pl.getConfig().addDefault("Effect.onparty_start.radius", 4);
        pl.getConfig().addDefault("Effect.onparty_end.enabled", true);
        pl.getConfig().addDefault("Effect.onparty_end.effect", "PORTAL");
        pl.getConfig().addDefault("Effect.onparty_end.y_offset", 0);
        pl.getConfig().addDefault("Effect.onparty_end.particleCount", 100);
        pl.getConfig().addDefault("Effect.onparty_end.speed", 0);
        pl.getConfig().addDefault("Effect.onparty_end.radius", 4);
        //FIREWORKS
        fireworkDefaults("onvote");
        // Both firework sections get the same keys, and the colours are stored as Bukkit Color
        // objects rather than strings.
        fireworkDefaults("onreward");
        /**
         * Add messages defaults
         */
        pl.getConfig().addDefault("Messages.onvote", "&7Thank you for your vote!");
        pl.getConfig().addDefault("Messages.broadcast_onvote", "&7There are {votes_until_party} left");
        pl.getConfig().addDefault("Messages.broadcast_on_party_start", "&aThe VoteParty will start now");
        List<String> voteph = new ArrayList<String>();
        voteph.add("&7There are {votes_until_party} left");
            voteph.add("&7Current votes {current_votes}");
        pl.getConfig().addDefault("Messages.voteparty_cmd", voteph);
        pl.getConfig().addDefault("Messages.force_start_cmd", "&7The VoteParty is now force started!");
        pl.getConfig().addDefault("Messages.no_luck", "&cYou have no luck :(");
        // onreward_enabled turns on the chat message that Party.rewardPlayer sends after a reward
        // runs, with {reward_got} filled from the chosen reward's label.
        pl.getConfig().addDefault("Messages.onreward_enabled", false);
        pl.getConfig().addDefault("Messages.onreward", "&aYou got {reward_got}");
        pl.getConfig().addDefault("Messages.onreward_onvote_enabled", false);
        pl.getConfig().addDefault("Messages.onreward_onvote", "&aYou got {reward_got}");
        pl.getConfig().addDefault("Messages.broadcast_countdown", "&7The VoteParty will start in {time} seconds");
        pl.getConfig().addDefault("Messages.prefix", "&8[&5VoteParty&8] ");

        // Display-group keys are added for both ActionBar and TitleAdvanced, but message keys only
        // for ActionBar, whose no_luck text Party.rewardPlayer sends.
        mvdef("ActionBar");
        mvdef("TitleAdvanced");
        mvdefmsgs("ActionBar");

        /**
         * Database
         */
        pl.getConfig().addDefault("Database.current_votes", 0);
    }

    /**
     * For Firework setup defaults
     * @param o
     */
    private void fireworkDefaults(String o)
    {
        // The section name becomes part of each key, so fireworkDefaults("onvote") writes
        // Firework.onvote.enabled and the other keys under Firework.onvote.
        pl.getConfig().addDefault("Firework." + o + ".enabled", true);
        pl.getConfig().addDefault("Firework." + o + ".detonate_color", Color.AQUA);
        pl.getConfig().addDefault("Firework." + o + ".fade_color", Color.GREEN);
        pl.getConfig().addDefault("Firework." + o + ".type", "BALL_LARGE");
    }
    /**
     * Party.start passes the countdown and inparty group names to ActionBarAPI.showActionbar or
     * TitleAdvancedAPI.showTitle. All three phases start disabled.
     */
    private void mvdef(String o)
    {
        pl.getConfig().addDefault("Settings." + o + ".countdown.enabled", false);
        pl.getConfig().addDefault("Settings." + o + ".countdown.group", "voteparty_countdown");
        pl.getConfig().addDefault("Settings." + o + ".inparty.enabled", false);
        pl.getConfig().addDefault("Settings." + o + ".inparty.group", "voteparty_inparty");
        pl.getConfig().addDefault("Settings." + o + ".onvote.enabled", false);
        pl.getConfig().addDefault("Settings." + o + ".onvote.group", "voteparty_onvote");
    }
    /**
     * These are message overrides for the named display plugin, disabled by default, with showtime
     * defaulting to 3.
     */
    private void mvdefmsgs(String o)
    {
        pl.getConfig().addDefault("Messages." + o + ".enabled", false);
        pl.getConfig().addDefault("Messages." + o + ".showtime", 3);
        pl.getConfig().addDefault("Messages." + o + ".voteparty_cmd", "&7There are {votes_until_party} left");
        pl.getConfig().addDefault("Messages." + o + ".force_start_cmd", "&7The VoteParty is now force started!");
        pl.getConfig().addDefault("Messages." + o + ".no_luck", "&cYou have no luck :(");
    }
}
