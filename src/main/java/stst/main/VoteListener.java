/*
 * Reacts to each Votifier vote: when the voter is online it updates their saved count and shows an
 * action bar and a title, then it raises the stored total, reloads data and broadcasts the vote.
 * Online voters then get a particle effect, a firework and chance-based rewards through Util.ecmd.
 * A party starts for all online players when the total reaches a multiple of the required votes,
 * and the placeholders are refreshed last so that later messages show the new counts.
 */
package stst.main;

import static stst.main.VoteParty.acen;
import static stst.main.VoteParty.acst;
import static stst.main.VoteParty.msgac;
import static stst.main.VoteParty.prefix;
import static stst.main.VoteParty.replacements;
import static stst.main.VoteParty.taen;
import static stst.main.VoteParty.vp;

import be.maximvdw.actionbar.api.ActionBarAPI;
import be.maximvdw.titleadvanced.api.TitleAdvancedAPI;

import com.vexsoftware.votifier.model.VotifierEvent;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VoteListener implements Listener{
	
	/**
	 * Plugin whose config is read and written on each vote and whose scheduler resets the action
	 * bar.
	 */
	public VoteParty plugin;
	
	public VoteListener(VoteParty instance) {
		plugin = instance;
	}

    @EventHandler
    public void onVote(VotifierEvent e){
    	// getPlayer returns null when the voter is offline; the steps for the voter are then skipped,
    	// and the vote is still counted.
    	Player p = Bukkit.getPlayer(e.getVote().getUsername());
    	if(p != null && plugin.getConfig().getBoolean("Settings.per_player_votes_saving") == true) {
    		try {
    			// Keyed by UUID so a renamed player keeps their count; a missing entry reads as 0,
    			// so the first vote stores 1.
    			plugin.getConfig().set("Database.players." + p.getUniqueId() + ".votes", plugin.getConfig().getLong("Database.players." + p.getUniqueId() + ".votes") + 1);
    		} catch(Exception ex) {
    			plugin.getConfig().set("Database.players." + p.getUniqueId() + ".votes", 1);
    		}
    	}
    	if(p != null && plugin.getConfig().getBoolean("Settings.ActionBar.onvote.enabled") == true && acen == true) {
			ActionBarAPI.showActionbar(p, plugin.getConfig().getString("Settings.ActionBar.onvote.group"));
			// The action bar is reset after acst ticks; the anonymous Runnable captures p,
			// which is effectively final.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { @Override public void run() {ActionBarAPI.resetDefaultActionbar(p);}}, acst);
		}
		if(p != null && plugin.getConfig().getBoolean("Settings.TitleAdvanced.onvote.enabled") == true && taen == true) {
			TitleAdvancedAPI.showTitle(p, plugin.getConfig().getString("Settings.TitleAdvanced.onvote.group"));
		}
    	// The count is increased, saved and read back by refreshData before the broadcast and the
    	// rewards, so the broadcast, the placeholders and the modulo check below use the count that
    	// includes this vote.
    	long votes = plugin.getConfig().getLong("Database.current_votes");
    	++votes;
    	plugin.getConfig().set("Database.current_votes", votes);
    	plugin.saveConfig();
    	plugin.refreshData();
		// The message is colour-translated, filled with no player, then translated again so that
		// codes inside replaced values also take effect.
		String s = Util.tcc(plugin.getConfig().getString("Messages.broadcast_onvote"));
		s = Util.placeholderReplace(s, null, null);
    	Bukkit.broadcastMessage(Util.tcc(s));
    	try {
	    	if(p != null && plugin.getConfig().getBoolean("Effect.onvote.enabled") == true) {
	    		// Effect.valueOf throws IllegalArgumentException for a name that is not an Effect
	    		// constant; the catch below turns that into a warning and skips the remaining
	    		// effect steps.
	    		Effect effect = Effect.valueOf(plugin.getConfig().getString("Effect.onvote.effect"));
	    		float y = plugin.getConfig().getInt("Effect.onvote.y_offset");
	    		int count = plugin.getConfig().getInt("Effect.onvote.particleCount");
	    		int speed = plugin.getConfig().getInt("Effect.onvote.speed");
	    		int radius = plugin.getConfig().getInt("Effect.onvote.radius");
	    		p.spigot().playEffect(p.getLocation(), effect, 0, 0, 0, y, 0, speed, count, radius);
	    		if(plugin.getConfig().getBoolean("Settings.show_particles_to_every_player") == true) {
	    			// Each online player is sent the effect at the voter's location; the array of
	    			// players is rebuilt on every pass.
	    			for(int i = 0; i < Bukkit.getOnlinePlayers().size(); i ++) {
	    				Player[] players = new Player[Bukkit.getOnlinePlayers().size()];
	    				Bukkit.getOnlinePlayers().toArray(players);
	    				players[i].spigot().playEffect(p.getLocation(), effect, effect.getId(), 0, 0, y, 0, speed, count, radius);
	    			}
	    		}
	    	}
    	} catch (IllegalArgumentException ex) {
    		plugin.getLogger().log(Level.WARNING, "Your effect is set wrongly");
    	}
    	if(p != null && plugin.getConfig().getBoolean("Firework.onvote.enabled") == true) {
    		String key = "onvote";
			Color detonate = plugin.getConfig().getColor("Firework." + key + ".detonate_color");
			Color fade = plugin.getConfig().getColor("Firework." + key + ".fade_color");
			Type type = Util.getTypeconfig(key, plugin);
			Util.launchFirework(p.getLocation(), fade, detonate, type, plugin);
    	}
    	if(p != null && plugin.getConfig().getBoolean("Settings.onvote.enabled") == true) {
    		// Each on-vote command is rolled against its entry in chanceov, and the onvote message
    		// is sent whatever the outcome.
    		Ecmdresponse resp = Util.ecmd(VoteParty.onvotecmd, VoteParty.chanceov, e.getVote().getUsername(), plugin);
    		p.sendMessage(prefix + Util.tcc(Util.placeholderReplace(plugin.getConfig().getString("Messages.onvote"), p, null)));
    		if(!resp.isExecuted()) {
    			// Only when nothing fired does the optional no-luck console command run, followed
    			// by the no-luck chat message and, when both flags allow it, an action bar sent
    			// with acst as its duration.
    			if(VoteParty.onvoteunlc == true) {
    				plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), Util.placeholderReplace(plugin.getConfig().getString("Settings.onvote.no_luck_command"), Bukkit.getPlayer(e.getVote().getUsername()), null));
    			}
    			Bukkit.getPlayer(e.getVote().getUsername()).sendMessage(prefix + Util.tcc(Util.placeholderReplace(plugin.getConfig().getString("Messages.no_luck"), Bukkit.getPlayer(e.getVote().getUsername()), null)));
    			if(msgac == true) {
    				if(acen) {
    					ActionBarAPI.sendMessage(Bukkit.getPlayer(e.getVote().getUsername()), plugin.getConfig().getString("Messages.ActionBar.no_luck"), acst);
    				}
    			}
    		} else {
    			if(plugin.getConfig().getBoolean("Messages.onreward_onvote_enabled") == true) {
    				// rewardGot is the description stored for the index of the last command that
    				// fired, and it fills the {reward_got} placeholder.
    				p.sendMessage(prefix + Util.tcc(Util.placeholderReplace(plugin.getConfig().getString("Messages.onreward_onvote"), p, replacements.get("onvotecmd_description#" + Integer.toString(resp.getRewardIndex())))));
    			}
    		}
    	}
    	// The party starts each time the total reaches a multiple of votes_needed; a value of 0,
    	// which refreshData reports, starts none and leaves the placeholders as they are.
    	if(VoteParty.votes_needed != 0 && votes % plugin.getConfig().getInt("Settings.votes_needed") == 0) {
    		// The party receives a snapshot of the players online at this moment.
    		Player[] players = new Player[Bukkit.getOnlinePlayers().size()];
    		Bukkit.getOnlinePlayers().toArray(players);
    		vp.start(players);
    	}
		
		// Skipped when votes_needed is 0, because placeholderRefresh divides by it.
		if(VoteParty.votes_needed != 0) Util.placeholderRefresh();
    }
}
