/*
 * Checks the plugin's parsing rules on a bare VoteParty and through a Host started from a small
 * config.yml: the chance after ';', the split of 'description#command;chance' entries into
 * parallel lists, brace placeholders, and Util.ecmd. The Host tests read static VoteParty fields
 * that the Host's start fills.
 */
package stst.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The rules the plugin rests on: chances, reward entries, brace placeholders and the reward roll. */
class RulesTest {
	/**
	 * One entry has a description before '#' and one has none; their chances are 1 and 2.
	 */
	static final String COMMANDS = "['Diamonds#give {player} diamond 1;1', 'give {player} dirt 1;2']";

	@Test
	void getChanceReadsTheNumberAfterTheSemicolon() {
		VoteParty plugin = new VoteParty();
		assertEquals(5, plugin.getChance("Prize#give {player} diamond 1;5"));
		// Both an entry without ';' and null are expected to give -1.
		assertEquals(-1, plugin.getChance("give {player} diamond 1"));
		assertEquals(-1, plugin.getChance(null));
	}

	@Test
	void refreshDataSplitsDescriptionCommandAndChance() throws Exception {
		new Host("Settings:", "  reward_commands: " + COMMANDS, "  onvote:", "    commands: " + COMMANDS);
		assertEquals(Arrays.asList("give {player} diamond 1", "give {player} dirt 1"), VoteParty.vp.getCommands());
		// The entry without '#' is expected to give the text "null" as its description, not a null
		// element.
		assertEquals(Arrays.asList("Diamonds", "null"), VoteParty.vp.getCommandsDescription());
		assertEquals(Arrays.asList(1, 2), Arrays.asList(VoteParty.vp.getChance()));
		assertEquals(Arrays.asList("give {player} diamond 1", "give {player} dirt 1"), VoteParty.onvotecmd);
		assertEquals(Arrays.asList("Diamonds", "null"), VoteParty.onvotecmddescription);
	}

	@Test
	void placeholderReplaceFillsKnownPlaceholdersAndKeepsUnknownOnes() throws Exception {
		Host host = new Host("Settings:", "  reward_commands: ['Diamonds#give;1', 'Gold#give;2']", "  onvote:",
				"    commands: ['Apple#give;1']");
		Player alex = host.run("join Alex").server.getPlayer("Alex");
		// Index 1 of reward_commands is Gold, index 0 of the on-vote commands is Apple, the third
		// argument fills {reward_got}, and an unknown name stays as written.
		assertEquals("Alex got Gold, Apple and Iron; {nothing}", Util.placeholderReplace(
				"{player} got {partycmd_description#1}, {onvotecmd_description#0} and {reward_got}; {nothing}", alex, "Iron"));
		// With no player and no reward those two stay, while {votes_needed} gives the default 20.
		assertEquals("{reward_got} {player} of 20", Util.placeholderReplace("{reward_got} {player} of {votes_needed}", null, null));
		for (int i = 0; i < 50; i++) {
			int drawn = Integer.parseInt(Util.placeholderReplace("{random#2|4}", null, null));
			// The range reads as 2 inclusive to 4 exclusive, so only 2 or 3 may come out.
			assertTrue(drawn >= 2 && drawn < 4, Integer.toString(drawn));
			assertTrue(Arrays.asList("Diamonds", "Gold").contains(Util.placeholderReplace("{partycmd_description#random}", null, null)));
		}
		assertEquals("Hello, Alex!", Util.oldplaceholderReplace("Hello, {name}!", "name", "Alex"));
		assertNull(Util.oldplaceholderReplace("Hello, {name}!", "other", "Alex"));
	}

	@Test
	void ecmdRunsEachCommandThatFiresAndReportsTheLast() throws Exception {
		Host host = new Host();
		host.run("join Alex").printed();
		// Both chances are 1, so both commands are expected to run and the index reported is the
		// last one, 1.
		Ecmdresponse fired = Util.ecmd(Arrays.asList("give {player} a", "give {player} b"), new Integer[] {1, 1}, "Alex", host.plugin);
		assertTrue(fired.isExecuted());
		assertEquals(1, fired.getRewardIndex());
		host.expect("[server runs for CONSOLE] give Alex a", "[server runs for CONSOLE] give Alex b");
		// Bob never joined, so nothing runs and the index stays -1.
		Ecmdresponse offline = Util.ecmd(Arrays.asList("give {player} a"), new Integer[] {1}, "Bob", host.plugin);
		assertFalse(offline.isExecuted());
		assertEquals(-1, offline.getRewardIndex());
	}
}
