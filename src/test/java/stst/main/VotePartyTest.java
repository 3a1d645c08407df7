/*
 * Drives the plugin end to end through a Host: each test writes a config.yml, feeds console lines
 * such as joins, votes and commands, runs ticks at 20 a second, and checks the printed lines in
 * order or the saved config. The Host's start already runs one tick. Party state lives in static
 * VoteParty fields, which some tests read or set directly.
 */
package stst.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** The plugin's commands, votes and parties, driven through the stand-in server as an admin and players drive them. */
class VotePartyTest {
	static final String PREFIX = "§8[§5VoteParty§8] ";
	/**
	 * A single reward with chance 1, so every roll here is expected to give Diamonds.
	 */
	static final String SURE_REWARD = "  reward_commands: ['Diamonds#give {player} diamond 1;1']";

	@Test
	void startWritesDefaultsStopSavesAndTheSecondStartRegistersPlaceholders() throws Exception {
		Host host = new Host();
		// With no config.yml the first start must write the defaults, among them 20 votes needed.
		assertEquals(20, host.saved().getInt("Settings.votes_needed"));
		host.printed();
		host.run("voteparty", "placeholder votes_until_party");
		assertEquals("[to CONSOLE] §7There are 20 left\n[to CONSOLE] §7Current votes 0\n"
				+ "[placeholder votes_until_party] (not registered)\n", host.printed());
		host.write("Settings:", "  votes_needed: 5");
		// The file now says 5, but stopping writes the running config over it, so 20 is read back.
		host.server.stop();
		assertEquals(20, host.saved().getInt("Settings.votes_needed"));
		// Started again on the same server, the placeholder answers 20.
		host.start();
		host.run("placeholder votes_until_party").expect("[placeholder votes_until_party] 20");
	}

	@Test
	void votepartySendsItsActionBarText() throws Exception {
		Host host = new Host("Messages:", "  ActionBar:", "    enabled: true", "    voteparty_cmd: '&7Only {votes_until_party} to go'");
		host.run("join Alex").printed();
		host.run("Alex: voteparty");
		// The '&' codes and {votes_until_party} reach the action bar unchanged, shown for 3
		// seconds.
		assertTrue(host.printed().endsWith("[ActionBar to Alex] &7Only {votes_until_party} to go (3s)\n"));
	}

	@Test
	void reloadReadsTheChangedConfigAndIsRefusedToPlayers() throws Exception {
		Host host = new Host();
		FileConfiguration config = host.saved();
		config.set("Settings.votes_needed", 5);
		config.save(host.configFile());
		// The count changed only on disk, so before a reload the plugin still reports 20.
		host.run("join Alex", "Alex: voteparty reload", "voteparty").expect(
				"[to Alex] " + PREFIX + "§cYou are not allowed to do that!", "[to CONSOLE] §7There are 20 left");
		// Only the console may reload; afterwards voteparty reports the 5 from the file.
		host.run("voteparty reload", "voteparty").expect(
				"[to CONSOLE] " + PREFIX + "§7Config reloaded", "[to CONSOLE] §7There are 5 left");
	}

	@Test
	void startRunsAPartyForEveryoneOnlineAndIsRefusedToPlayers() throws Exception {
		// A delay of 0 and one reward per player give each online player one Diamonds roll within
		// ten ticks.
		Host host = new Host("Settings:", SURE_REWARD, "  max_rewards_per_player: 1", "  start_delay: 0");
		host.run("join Alex", "join Steve", "Alex: voteparty start").ticks(10)
				.expect("[to Alex] " + PREFIX + "§cYou are not allowed to do that!");
		host.run("voteparty start").ticks(10).expect("[to CONSOLE] " + PREFIX + "§7The VoteParty is now force started!",
				"[broadcast] §aThe VoteParty will start now",
				"[server runs for CONSOLE] give Alex diamond 1", "[server runs for CONSOLE] give Steve diamond 1");
	}

	@Test
	void aboutShowsVersionAndFirstAuthor() throws Exception {
		// Version and first author come from plugin.yml.
		new Host().run("voteparty about").expect("[to CONSOLE] §8  Version: 1.0", "[to CONSOLE] §8  Author: stst");
	}

	@Test
	void rewardRollsForAnOnlinePlayerOrSaysWhyNot() throws Exception {
		Host host = new Host("Settings:", SURE_REWARD);
		host.run("join Alex", "voteparty reward Alex", "voteparty reward Bob", "Alex: voteparty reward Alex").expect(
				"[server runs for CONSOLE] give Alex diamond 1", "[to CONSOLE] " + PREFIX + "§cThis player is not online",
				"[to Alex] " + PREFIX + "§cYou are not allowed to do that!");
		// With no reward entries the roll falls back to a dirt give and a no-luck message.
		host = new Host("Settings:", "  reward_commands: []");
		host.run("join Alex", "voteparty reward Alex").expect(
				"[server runs for CONSOLE] minecraft:give Alex minecraft:dirt 1", "[to Alex] " + PREFIX + "§cYou have no luck :(");
	}

	@Test
	void aVoteRewardsTheVoterOrRunsTheNoLuckCommand() throws Exception {
		Host host = new Host("Settings:", "  onvote:", "    commands: ['Apple#give {player} apple 1;1']",
				"Messages:", "  onreward_onvote_enabled: true");
		// The first of 20 votes leaves 19; effect and firework appear at Alex's join point 0,64,0
		// before his Apple command, and onreward_onvote_enabled adds the You got line.
		host.run("join Alex", "vote Alex").expect("[broadcast] §7There are 19 left", "[effect to Alex] PORTAL x100 at 0.0,64.0,0.0",
				"[firework at 0.0,64.0,0.0] [BALL_LARGE #00FFFF fading to #008000]", "[server runs for CONSOLE] give Alex apple 1",
				"[to Alex] " + PREFIX + "§7Thank you for your vote!", "[to Alex] " + PREFIX + "§aYou got Apple");
		assertEquals(1, host.saved().getInt("Database.current_votes"));
		host = new Host("Settings:", "  onvote:", "    commands: []");
		// An empty on-vote list gives the same dirt fallback.
		host.run("join Alex", "vote Alex").expect(
				"[server runs for CONSOLE] minecraft:give Alex minecraft:dirt 1", "[to Alex] " + PREFIX + "§cYou have no luck :(");
	}

	@Test
	void perPlayerVotesAreSavedAndShownByVpVotes() throws Exception {
		Host host = new Host("Settings:", "  per_player_votes_saving: true", "  use_MVdWPlaceholderAPI: true");
		// Bob is not online, yet his vote still counts toward the total of 3.
		host.run("join Alex", "vote Alex", "vote Bob", "vote Alex");
		assertEquals(3, host.saved().getInt("Database.current_votes"));
		String uuid = host.server.getPlayer("Alex").getUniqueId().toString();
		assertEquals(2, host.saved().getInt("Database.players." + uuid + ".votes"));
		host.printed();
		host.run("placeholder vp_votes Alex");
		// vp_votes for Alex reads the 2 saved under his UUID.
		assertEquals("[placeholder vp_votes] 2\n", host.printed());
	}

	@Test
	void eachVoteIsCountedInTheBroadcastAndInVoteparty() throws Exception {
		Host host = new Host("Settings:", "  votes_needed: 3");
		host.run("join Alex").printed();
		host.run("vote Alex", "voteparty").expect("[broadcast] §7There are 2 left",
				"[to CONSOLE] §7There are 2 left", "[to CONSOLE] §7Current votes 1");
		host.run("vote Alex").ticks(1).expect("[broadcast] §7There are 1 left");
		// The third vote reaches 3, so the broadcast shows a full 3 left and the countdown starts
		// from 10 seconds with no start_delay set.
		host.run("vote Alex").ticks(1).expect("[broadcast] §7There are 3 left", "[broadcast] §7The VoteParty will start in 10 seconds");
		assertEquals(3, host.saved().getInt("Database.current_votes"));
		// 240 ticks, twelve seconds, run past the countdown.
		host.ticks(240);
	}

	@Test
	void thePartyCountsDownRewardsInRoundsAndResets() throws Exception {
		Host host = new Host("Settings:", SURE_REWARD, "  max_rewards_per_player: 3", "  start_delay: 1",
				"Messages:", "  onreward_enabled: true");
		String reward = "[server runs for CONSOLE] give Alex diamond 1";
		String got = "[to Alex] " + PREFIX + "§aYou got Diamonds";
		// The countdown reads 1, 0, then starts; Alex gets three Diamonds rounds, each with its
		// message since onreward_enabled is set, between two portal effects.
		host.run("join Alex", "voteparty start").ticks(40).expect("[broadcast] §7The VoteParty will start in 1 seconds",
				"[broadcast] §7The VoteParty will start in 0 seconds", "[broadcast] §aThe VoteParty will start now",
				"[effect to Alex] PORTAL x100 at 0.0,64.0,0.0", reward, got, reward, got, reward, got,
				"[effect to Alex] PORTAL x100 at 0.0,64.0,0.0");
		assertEquals(-1, (int) VoteParty.go);
		assertEquals(-1, (int) VoteParty.countdown);
		assertEquals(-1, (int) VoteParty.ecmd);
	}

	@Test
	void theMvdwPlaceholdersFollowTheCountsAndTheParty() throws Exception {
		// 6 votes against 4 needed are expected to show 2 until the party and 2 relative votes.
		Host host = new Host("Settings:", "  use_MVdWPlaceholderAPI: true", "  votes_needed: 4", SURE_REWARD,
				"  max_rewards_per_player: 3", "  start_delay: 1", "Database:", "  current_votes: 6");
		// From the start command: after 1 tick the countdown shows 1; after 20 it reads started!,
		// round 1 of 3, no commands yet; after 25 round 2 with one executed; after 40 go is -1.
		host.run("join Alex", "placeholder votes_until_party", "placeholder current_votes", "placeholder votes_needed",
				"placeholder relative_votes", "placeholder vp_votes Alex", "voteparty start").ticks(1)
				.run("placeholder vp_countdown").ticks(19)
				.run("placeholder vp_countdown", "placeholder vp_go", "placeholder vp_executed_cmds",
						"placeholder vp_no_luck", "placeholder vp_max_go").ticks(5)
				.run("placeholder vp_go", "placeholder vp_executed_cmds").ticks(15)
				.run("placeholder vp_go").expect("[placeholder votes_until_party] 2", "[placeholder current_votes] 6",
						"[placeholder votes_needed] 4", "[placeholder relative_votes] 2", "[placeholder vp_votes] null",
						"[placeholder vp_countdown] 1", "[placeholder vp_countdown] started!", "[placeholder vp_go] 1",
						"[placeholder vp_executed_cmds] 0", "[placeholder vp_no_luck] 0", "[placeholder vp_max_go] 3",
						"[placeholder vp_go] 2", "[placeholder vp_executed_cmds] 1", "[placeholder vp_go] -1");
	}

	@Test
	void theRepeatingRefreshCarriesACountChangedAfterTheStart() throws Exception {
		Host host = new Host();
		// The count changes after start, outside any plugin call.
		VoteParty.current_votes = 7;
		// With the start's tick, 19 more make one second, within which a repeating task must carry
		// the new count into {current_votes}.
		host.ticks(19);
		assertEquals("7", Util.placeholderReplace("{current_votes}", null, null));
	}

	@Test
	void aConfigErrorWarnsAndCancelsThePluginsTasks() throws Exception {
		// One error each: a reward chance of 0, an on-vote entry with no ';' chance, and 0 votes
		// needed.
		String[][] configs = {
				{"Settings:", "  reward_commands: ['Diamonds#give {player} diamond 1;0']"},
				{"Settings:", "  onvote:", "    commands: ['give {player} apple 1']"},
				{"Settings:", "  votes_needed: 0"}};
		String[] warnings = {"Error in the reward commands:", "Error in the on vote commands:", "votes_needed can't be 0!"};
		for (int i = 0; i < configs.length; i++) {
			Host host = new Host(configs[i]);
			host.expect("[WARNING] [VoteParty] " + warnings[i], "[WARNING] [VoteParty] The plugin is not configured correctly!");
			VoteParty.current_votes = 4242;
			// With the plugin's tasks cancelled, nothing may carry 4242 into the placeholder over
			// these 40 ticks.
			host.ticks(40);
			assertFalse(Util.placeholderReplace("{current_votes}", null, null).equals("4242"), configs[i][1]);
		}
	}
}
