/*
 * Helpers for the vote plugin: launching configured fireworks, running chance-based reward
 * commands, translating '&' colour codes, and filling {name} placeholders in messages.
 * placeholderRefresh writes the vote counters and command descriptions from VoteParty's static
 * state into the shared replacements map, and placeholderReplace reads that map, so a refresh must
 * run before replacement shows current values. ecmd ties these together: each command it fires has
 * its placeholders filled for the voter, and it may launch the onreward firework at their
 * location.
 */
package stst.main;

import static stst.main.VoteParty.current_votes;
import static stst.main.VoteParty.msg;
import static stst.main.VoteParty.onvotecmddescription;
import static stst.main.VoteParty.replacements;
import static stst.main.VoteParty.votes_needed;
import static stst.main.VoteParty.votes_until_party;
import static stst.main.VoteParty.vp;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class Util {

	//------------------ <Firework> ------------------------//
	public static void launchFirework(Location location, Color fade, Color detonated, Type type, VoteParty plugin) {
		   // The firework spawns at the given location in that location's world; its single effect
		   // combines the detonate colour, fade colour and shape passed in.
		   Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
		   FireworkMeta meta = firework.getFireworkMeta();
		   meta.addEffect(FireworkEffect.builder().withColor(detonated).withFade(fade).with(type).build());
		   firework.setFireworkMeta(meta);
	}
	/**
	 * 
	 * @param key The config section, e.g. {@code onvote, onreward}
	 * @return The type of the firework
	 */
	public static Type getTypeconfig(String key, VoteParty plugin) {
		Type type = null;
		// Each comparison ignores case, so "ball_large" in the config selects BALL_LARGE; a value
		// matching none of the five names leaves the result null.
		if(plugin.getConfig().getString("Firework." + key + ".type").equalsIgnoreCase("BALL")) type = Type.BALL;
		if(plugin.getConfig().getString("Firework." + key + ".type").equalsIgnoreCase("BALL_LARGE")) type = Type.BALL_LARGE;
		if(plugin.getConfig().getString("Firework." + key + ".type").equalsIgnoreCase("BURST")) type = Type.BURST;
		if(plugin.getConfig().getString("Firework." + key + ".type").equalsIgnoreCase("CREEPER")) type = Type.CREEPER;
		if(plugin.getConfig().getString("Firework." + key + ".type").equalsIgnoreCase("STAR")) type = Type.STAR;
		return type;
	}
	//------------------ </Firework> ------------------------//
	
	//------------------ <Execute change> ------------------------//
	/**
	 * 
	 * @param cmd The commands
	 * @param chances The chances
	 * @param player The player name
	 * @return an {@code Ecmdresponse} instance containing if had been executed and on which command
	 */
	public static Ecmdresponse ecmd(List<String> cmd, Integer[] chances, String player, VoteParty plugin) {
		Random random = new Random(); Ecmdresponse ret = null;
		// Every entry in chances is rolled independently, so several commands can fire in one
		// call; chances[j] pairs with cmd.get(j), so cmd needs at least as many entries as
		// chances.
		for(int j = 0; j < chances.length; j++) {
			// The player is looked up by name on each pass; if they are offline, no command runs
			// and the result reports nothing executed.
			if(Bukkit.getPlayer(player) != null) {
				// nextInt(n) returns 0 with probability 1/n, so a chance of 4 fires about once in
				// four calls and a chance of 1 always fires.
				if(random.nextInt(chances[j]) == 0) {
					plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), placeholderReplace(cmd.get(j), Bukkit.getPlayer(player), null));
					if(plugin.getConfig().getBoolean("Firework.onreward.enabled") == true) {
						String key = "onreward";
						Color detonate = plugin.getConfig().getColor("Firework." + key + ".detonate_color");
						Color fade = plugin.getConfig().getColor("Firework." + key + ".fade_color");
						Type type = Util.getTypeconfig(key, plugin);
						Util.launchFirework(Bukkit.getPlayer(player).getLocation(), fade, detonate, type, plugin);
					}
					// When several commands fire, each later index overwrites the earlier one, so
					// the response names the last command run.
					ret = new Ecmdresponse(true, j);
				}
			}
		}
		if(ret == null) ret = new Ecmdresponse(false, -1);
		return ret;
	}
	//------------------ </Execute change> ------------------------//
	
	
	//------------------ <Translate color codes> ------------------------//
	
	public static String tcc(String s) {
		// '&' followed by a colour or format code becomes the section-sign form that chat uses,
		// e.g. "&aHi" becomes a green "Hi".
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	//------------------ </Translate color codes> ------------------------//
	
	
	//------------------ <Placeholders> ------------------------//
	

	/**
	 * Replaces the first {<your placeholder>} in a message
	 * @param original Your Message. Example: Hello, {name}!
	 * @param placeholder The placeholder which must be replaced.
	 * @param replacement The placeholder which replaces it
	 * @return Your Message. Example: Hello, Alex!
	 */
	public static String oldplaceholderReplace(String original, String placeholder, String replacement) {
		String ret = "";
		CharSequence openBrace = "{"; CharSequence closeBrace = "}";
		// Text that is null or lacks either brace comes back unchanged; text with braces but
		// without the placeholder anywhere yields null.
		if(original != null && (original.contains(openBrace) == true && original.contains(closeBrace) == true)) {
			if(original.contains(placeholder) == true) {
				for(int i = 0; i < original.length(); i++) {
					// Both indexes come from the first '{' and first '}', so only that span is
					// replaced, whichever placeholder was passed; for "Hello, {name}!" with
					// "Alex", characters 7 to 12 give way to "Alex", giving "Hello, Alex!".
					int startindex = original.indexOf('{'); int endindex = original.indexOf('}');
					if(i >= startindex && i <= endindex) {
						for(int j = 0; j < replacement.length(); j ++) {
							ret += replacement.charAt(j);
						}
						// Jumping to the closing brace makes the loop's increment resume on the
						// character after it.
						i = endindex;           
					} 
					else {
						ret += original.charAt(i);
					}
				}
			} else return null;
			return ret;
		} else return original;
	}
	
	public static String placeholderReplace(String text, Player player, String rewardGot) {
		// The lazy group stops at the first '}', so "{a} and {b}" yields the two names a and b
		// rather than one long match.
		Pattern pattern = Pattern.compile("\\{(.+?)\\}");
	     Matcher matcher = pattern.matcher(text);
	    // check all occurance
	    StringBuilder builder = new StringBuilder();
	    int i = 0;
	    while (matcher.find()) {
	    String replacement = "";
		// get the matching group
	       if(matcher.group(1).equals("player") && player != null) {
        	   replacement = player.getName();
	       }
	       else if(matcher.group(1).contains("random#") == true && matcher.group(1).contains("|") == true && !(matcher.group(1).indexOf("|") == matcher.group(1).length() - 1)) {
	    	   String s = matcher.group(1);
	    	   int min = Integer.parseInt(matcher.group(1).substring(s.indexOf('#') + 1, s.indexOf('|')));
	    	   int max = Integer.parseInt(matcher.group(1).substring(s.indexOf('|') + 1, s.length()));
	           replacement = Integer.toString(random(min, max));
	       }
	       else if(matcher.group(1).contains("partycmd_description#") == true) {
        	   // With "random" after the '#', an index from 0 to size minus 1 is drawn and the key
        	   // rebuilt, e.g. "partycmd_description#1", which placeholderRefresh stored.
        	   if(matcher.group(1).substring(matcher.group(1).indexOf('#') + 1, matcher.group(1).length()).contains("random")) {
        	   		replacement = replacements.get(matcher.group(1).substring(0, matcher.group(1).indexOf('#') + 1) + Integer.toString(random(0, vp.getCommandsDescription().size())));
        	   }
        	   else {
        		   replacement = replacements.get(matcher.group(1));
        	   }
	       }
	       else if(matcher.group(1).contains("onvotecmd_description#") == true) {
	    	   if(matcher.group(1).substring(matcher.group(1).indexOf('#') + 1, matcher.group(1).length()).contains("random")) {
	    		   replacement = replacements.get(matcher.group(1).substring(0, matcher.group(1).indexOf('#') + 1) + Integer.toString(random(0, onvotecmddescription.size())));
	    	   }
	    	   else {
	    		   replacement = replacements.get(matcher.group(1));
	    	   }
	       	}
	       	else if(rewardGot != null && matcher.group(1).equals("reward_got") == true) {
	       		// reward_got placeholder
	       		replacement = rewardGot;
	       	}
	       else {
	       		replacement = replacements.get(matcher.group(1));
	       }
	       // start to append non matching part
	       builder.append(text.substring(i, matcher.start()));
	       // Names not found in the map stay in the text as written, braces included; {player}
	       // with a null player and {reward_got} with a null reward fall through to the map lookup
	       // in the same way.
	       if (replacement == null) builder.append(matcher.group(0));
	       else builder.append(replacement);
	       // start position for non matching part
	       i = matcher.end();
	     }
	   // append remaining text
	   builder.append(text.substring(i, text.length()));
	   return builder.toString();
	}
	
	/**
	 * Call this method if you want placeholders to refresh
	 */
	public static void placeholderRefresh() {
		replacements.put("votes_until_party", Integer.toString(votes_until_party));
		replacements.put("current_votes", Integer.toString(current_votes));
		replacements.put("votes_needed", Integer.toString(votes_needed));
		// relative_votes is the progress toward the next party, e.g. 23 votes with 10 needed gives
		// 3; a votes_needed of 0 makes this division throw, which is why VoteListener calls this
		// method only when it is non-zero.
		replacements.put("relative_votes", Integer.toString(current_votes % votes_needed));
		// Description keys are numbered from 0 to match the indexes placeholderReplace builds for
		// the random variants of partycmd_description and onvotecmd_description.
		for(int i = 0; i < vp.getCommandsDescription().size(); i ++) {
			replacements.put("partycmd_description#" + Integer.toString(i), vp.getCommandDescription(i));
		}
		for(int i = 0; i < onvotecmddescription.size(); i ++) {
			replacements.put("onvotecmd_description#" + Integer.toString(i), onvotecmddescription.get(i));
		}
		// Each stored message is overwritten in place with its colour-translated,
		// placeholder-filled form, using no player and no reward.
		for(int i = 0; i < msg.size(); i ++) {
			msg.set(i, placeholderReplace(tcc(msg.get(i)), null, null));
		}
	}
	//------------------ </Placeholders> ------------------------//
	
	//------------------ <Math> ------------------------//
	
	/**
	 * Gives a random number in between the given range
	 * @param min The start of the range
	 * @param max The end of the range
	 * @return The random number
	 */
	
	
	public static int random(int min, int max) {
        // Math.random is below 1, so the result runs from min up to max minus 1 when min is
        // smaller; random(0, 3) gives 0, 1 or 2.
        return (int)(Math.random() * (max - min) + min);
    }
	
	//------------------ </Math> ------------------------//
}
