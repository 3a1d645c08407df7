package stst.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The jobs, driven through the stand-in server as an admin and players drive them. */
class VotePartyTest {

	@Test
	void startWritesDefaultsAndAnswersVotepartyThenStopSaves() throws Exception {
		Host host = new Host(null);
		assertEquals(20, host.saved().getInt("Settings.votes_needed"));
		host.printed();
		host.run("voteparty");
		assertEquals("[to CONSOLE] §7There are 20 left\n[to CONSOLE] §7Current votes 0\n", host.printed());
	}

	@Test
	void perPlayerVotesAreSavedAndShownByVpVotes() throws Exception {
		Host host = new Host("Settings:\n  per_player_votes_saving: true\n  use_MVdWPlaceholderAPI: true\n");
		host.run("join Alex", "vote Alex", "vote Alex");
		String uuid = host.server.getPlayer("Alex").getUniqueId().toString();
		assertEquals(2, host.saved().getInt("Database.players." + uuid + ".votes"));
		host.printed();
		host.run("placeholder vp_votes Alex");
		assertEquals("[placeholder vp_votes] 2\n", host.printed());
	}

	@Test
	void eachVoteIsCountedInTheBroadcastAndInVoteparty() throws Exception {
		Host host = new Host("Settings:\n  votes_needed: 3\n");
		host.run("join Alex").printed();
		host.run("vote Alex", "voteparty");
		String shown = host.printed();
		assertTrue(shown.contains("[broadcast] §7There are 2 left\n"), shown);
		assertTrue(shown.contains("[to CONSOLE] §7There are 2 left\n[to CONSOLE] §7Current votes 1\n"), shown);
		host.run("vote Alex").ticks(1);
		assertTrue(host.printed().contains("[broadcast] §7There are 1 left\n"));
		host.run("vote Alex").ticks(1);
		shown = host.printed();
		assertTrue(shown.contains("[broadcast] §7There are 3 left\n"), shown);
		assertTrue(shown.contains("[broadcast] §7The VoteParty will start in 10 seconds"), shown);
		assertEquals(3, host.saved().getInt("Database.current_votes"));
	}

	@Test
	void theRepeatingRefreshCarriesACountChangedAfterTheStart() throws Exception {
		Host host = new Host(null);
		VoteParty.current_votes = 7;
		host.ticks(19);
		assertEquals("7", Util.placeholderReplace("{current_votes}", null, null));
	}

	@Test
	void votepartySendsItsActionBarText() throws Exception {
		Host host = new Host("Messages:\n  ActionBar:\n    enabled: true\n    voteparty_cmd: '&7Only {votes_until_party} to go'\n");
		host.run("join Alex").printed();
		host.run("Alex: voteparty");
		assertTrue(host.printed().endsWith("[ActionBar to Alex] &7Only {votes_until_party} to go (3s)\n"));
	}
}
