/*
 * Runs a Bukkit plugin that counts votes toward a vote party and handles the /voteparty command.
 * onEnable registers a VoteListener, then one tick later adds config defaults, saves the config
 * and calls refreshData. refreshData turns the config into public static fields: vote counts, the
 * parsed reward and on-vote commands with their chances and descriptions, message lines and which
 * optional plugins are present. It also builds the Party that the start and reward subcommands
 * use. A repeating task calls Util.placeholderRefresh about once a second, and a config error
 * found by refreshData cancels all of this plugin's tasks.
 */
package stst.main;

import be.maximvdw.actionbar.api.ActionBarAPI;
import be.maximvdw.placeholderapi.PlaceholderAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VoteParty extends JavaPlugin {
	public static String prefix = "§8[§5VoteParty§8] ";
	/**
	 * Vote counters hold -1 until refreshData first reads the config, one tick after enable.
	 */
	public static Integer votes_needed = -1;
	public static Integer votes_until_party = -1;
	public static Integer current_votes = -1;

	public static Integer countdown = -1;
	public static Integer go = -1;
	public static Integer ecmd = -1;
	public static Integer nl = -1;
	public static Integer maxgo = -1;
	/**
	 * Chance for each on-vote command, at the same index as onvotecmd; refreshData fills it only
	 * up to the first invalid entry.
	 */
	public static Integer[] chanceov;
	public static boolean unlc;
	public static boolean msgac;
	public static boolean onvoteunlc;
	public static Integer acst;
	public static boolean fben = false;
	public static boolean taen = false;
	public static boolean acen = false;
	
	/**
	 * Command text of each on-vote entry with the description and chance cut off;
	 * onvotecmddescription holds the part before '#' at the same index, or the string "null".
	 */
	public static List<String> onvotecmd = new ArrayList<String>();
	public static List<String> onvotecmddescription = new ArrayList<String>();
	public static Party vp;

    static HashMap<String, String> replacements = new HashMap<String, String>();

	public static List<String> msg = new ArrayList<String>();
	
	/**
	 * Lets the anonymous Runnables below reach the plugin instance.
	 */
	public VoteParty plugin = this;
	public void onEnable(){
		getLogger().log(Level.INFO, "Registering the VoteListener");
		getServer().getPluginManager().registerEvents(new VoteListener(this), this);
		getLogger().log(Level.INFO, "Registering the voteparty command");
		// Delayed by one tick, so defaults are added, the config saved and the data parsed after
		// onEnable returns; the repeating refresh first fires at tick 20, after this has run.
		getServer().getScheduler().runTaskLater(this, new Runnable() {
			@Override
			public void run() {
				ConfDefaults cd = new ConfDefaults(plugin);
				cd.adddef();
				getServer().getPluginCommand("voteparty");
				getConfig().options().copyDefaults(true);
				saveConfig();
				refreshData();
			}
		}, 1L);
		// The placeholder refresh repeats while the plugin is enabled; a config error cancels it.
		pra();
		// Placeholders are registered only when MVdWPlaceholderAPI is enabled and the setting is
		// true; a delay of 0 runs the task on the next tick.
		if (Bukkit.getPluginManager().isPluginEnabled("MVdWPlaceholderAPI") && getConfig().getBoolean("Settings.use_MVdWPlaceholderAPI")) {
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				public void run()
				{
					plugin.getLogger().log(Level.INFO, "Adding Placeholders");
					PlaceholderAPI.registerPlaceholder(plugin, "votes_until_party", new Placeholders(plugin));
					Placeholders.pl();
				}
			}, 0L);
		}	
    }
	
	public void onDisable(){
		// Writes the in-memory config, including Database.current_votes, back to disk.
		saveConfig();
	}
	
	/**
	 * Branches on argument count: none lists msg, one handles reload, start and about, two handles
	 * reward <player>; three or more arguments fall through and return false.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("voteparty")){
			if (args.length == 0) {
				for (String s : msg) {
					sender.sendMessage(s);
				}
				if (sender != null && msgac && acen) {
					// The action bar gets its own text, Messages.ActionBar.voteparty_cmd.
					ActionBarAPI.sendMessage(Bukkit.getPlayer(sender.getName()), getConfig().getString("Messages.ActionBar.voteparty_cmd"), acst);
				}
				return true;
			} else if (args.length < 2) {
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("voteparty.reload")){
					this.reload();
					sender.sendMessage(prefix + "§7Config reloaded");
				}else if(!sender.hasPermission("voteparty.reload") && args[0].equalsIgnoreCase("reload")) {
					sender.sendMessage(prefix + "§cYou are not allowed to do that!");
				}
				if(args[0].equalsIgnoreCase("start") && sender.hasPermission("voteparty.start")){
					Player[] players = new Player[Bukkit.getOnlinePlayers().size()];
					players = Bukkit.getOnlinePlayers().toArray(players);
					vp.start(players);
					sender.sendMessage(prefix + Util.tcc(getConfig().getString("Messages.force_start_cmd")));
					if (sender != null && msgac && acen) {
						ActionBarAPI.sendMessage(Bukkit.getPlayer(sender.getName()), getConfig().getString("Messages.ActionBar.force_start_cmd"), acst);
					}
				}else if(!sender.hasPermission("voteparty.start") && args[0].equalsIgnoreCase("start")) {
					sender.sendMessage(prefix + "§cYou are not allowed to do that!");
				}
				// Matched case-sensitively, unlike the other subcommands, and with no permission
				// check.
				if(args[0].equals("about")){
					sender.sendMessage(Util.tcc("&8&m+-----------------------------+"));
					sender.sendMessage(Util.tcc("&5  VoteParty free about:"));
					sender.sendMessage(Util.tcc("&8  Version: " + getDescription().getVersion()));
					sender.sendMessage(Util.tcc("&8  Author: " + getDescription().getAuthors().get(0)));
					sender.sendMessage(Util.tcc("&8&m+-----------------------------+"));
				}
				return true;
			} else if (args.length < 3) {
				// The permission test comes before the online test, so a sender without permission
				// is only told they are not allowed, whether or not the player is online.
				if(args[0].equalsIgnoreCase("reward") && sender.hasPermission("voteparty.reward") && Bukkit.getPlayer(args[1]) != null){
					vp.rewardPlayer(args[1]);
				}else if(!sender.hasPermission("voteparty.reward") && args[0].equalsIgnoreCase("reward")) {
					sender.sendMessage(prefix + "§cYou are not allowed to do that!");
				}else if (Bukkit.getPlayer(args[1]) == null && args[0].equalsIgnoreCase("reward")) {
					sender.sendMessage(prefix + "§cThis player is not online");
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rereads the file from disk first, so refreshData parses the edited values.
	 */
	private void reload(){
		this.reloadConfig();
		this.refreshData();
	}
	
	// Reads the chance after the ';' of a command entry, -1 if there is none
	public int getChance(String s){
		int ret = 0;
		// indexOf gives the first ';', so any text after a second ';' is part of the parsed
		// number, which then fails to parse; refreshData reports that as a command error.
		if (s != null && s.contains(";") && (s.indexOf(';') != s.length() - 1)) {
			int index = s.indexOf(';');
			s = s.substring(index + 1, s.length());
			ret = Integer.parseInt(s);
		} else {
			ret = -1;
		}
		return ret;
	}
	/**
	 * Parses the whole config into the static fields; cc turns false at the first problem, and the
	 * later loops test it, so they stop and leave their remaining entries unparsed.
	 */
	public void refreshData(){
		boolean cc = true;
		try {
			votes_needed = getConfig().getInt("Settings.votes_needed");
			current_votes = getConfig().getInt("Database.current_votes");
			if(votes_needed == 0){
				getLogger().log(Level.WARNING, "votes_needed can\'t be 0!");
				cc = false;
			}else{
				// Example: needed 50 and current 120 give 120 % 50 = 20, so 30 remain; at 100
				// current the remainder is 0 and the result is the full 50, never 0.
				votes_until_party = votes_needed-current_votes%votes_needed;
			}
			
			// Sized from the whole list up front; the loop stops at the first entry whose chance
			// is missing or below 1.
			Integer[] chancepa = new Integer[getConfig().getList("Settings.reward_commands").size()];
			for (int j = 0; j<getConfig().getList("Settings.reward_commands").size() && cc; j++){
				chancepa[j] = getChance(getConfig().getList("Settings.reward_commands").get(j).toString());
				if (chancepa[j] < 1){
					getLogger().log(Level.WARNING, "Error in the reward commands:");
					getLogger().log(Level.WARNING, "The chance is either not there or less than 1");
					cc = false;
				}
			}
			
			chanceov = new Integer[getConfig().getList("Settings.onvote.commands").size()];
			for (int j = 0; j<getConfig().getList("Settings.onvote.commands").size() && cc; j++){
				chanceov[j] = getChance(getConfig().getList("Settings.onvote.commands").get(j).toString());
				if (chanceov[j] < 1){
					getLogger().log(Level.WARNING, "Error in the on vote commands:");
					getLogger().log(Level.WARNING, "The chance is either not there or less than 1");
					cc = false;
				}
			}
			
			// Entries take the form description#command;chance. Example: "Diamonds#give %player%
			// diamond 1;30" becomes description "Diamonds" and command "give %player% diamond 1",
			// while "say hi;5" becomes description "null" and command "say hi". Both lists start
			// from the same entries and are cut in place.
			List<String> partycmd = getConfig().getStringList("Settings.reward_commands");
			List<String> partycmddes = getConfig().getStringList("Settings.reward_commands");
			for(int i = 0; i < partycmd.size() && cc; i++){
				if(partycmddes.get(i).contains("#")){
					partycmddes.set(i, partycmddes.get(i).substring(0, partycmddes.get(i).indexOf('#')));
					partycmd.set(i, partycmd.get(i).substring(partycmd.get(i).indexOf('#')+1, partycmd.get(i).indexOf(';')));
				}else{
					partycmddes.set(i, "null");
					partycmd.set(i, partycmd.get(i).substring(0, partycmd.get(i).indexOf(';')));
				}
			}
			
			onvotecmd = getConfig().getStringList("Settings.onvote.commands");
			onvotecmddescription = getConfig().getStringList("Settings.onvote.commands");
			for(int i = 0; i < onvotecmd.size() && cc; i++){
				if(onvotecmddescription.get(i).contains("#")){
					onvotecmddescription.set(i, onvotecmddescription.get(i).substring(0, onvotecmddescription.get(i).indexOf('#')));
					onvotecmd.set(i, onvotecmd.get(i).substring(onvotecmd.get(i).indexOf('#')+1, onvotecmd.get(i).indexOf(';')));
				}else{
					onvotecmddescription.set(i, "null");
					onvotecmd.set(i, onvotecmd.get(i).substring(0, onvotecmd.get(i).indexOf(';')));
				}
			}
			
			// The Party receives the reward commands, their chances and their descriptions by
			// index, with maxgo still -1 because no code here sets it.
			vp = new Party(this, partycmd, chancepa, maxgo, partycmddes);

			msgac = getConfig().getBoolean("Messages.ActionBar.enabled");
			acst = getConfig().getInt("Messages.ActionBar.showtime");
			// acen, together with msgac, guards the ActionBarAPI calls in onCommand.
			acen = getServer().getPluginManager().isPluginEnabled("ActionBar");
			fben = getServer().getPluginManager().isPluginEnabled("FeatherBoard");
			taen = getServer().getPluginManager().isPluginEnabled("TitleAdvanced");
			
			prefix = Util.tcc(getConfig().getString("Messages.prefix"));

			unlc = getConfig().getBoolean("Settings.use_no_luck_command");
			
			onvoteunlc = getConfig().getBoolean("Settings.onvote.use_no_luck_command");

			// placeholderRefresh fills the lines once, with no player and the counts read above, so
			// they stay fixed until the data is refreshed again, on a reload or a vote.
			msg = getConfig().getStringList("Messages.voteparty_cmd");
			// Skipped after a config error: its modulo throws when votes_needed is 0, which would
			// pass over the warning and the cancel below.
			if (cc) Util.placeholderRefresh();
			
		}catch (NullPointerException ex){
			getLogger().log(Level.WARNING, "Some config paths are missing");
			cc = false;
			ex.printStackTrace();
		}catch (StringIndexOutOfBoundsException | NumberFormatException ex) {
			getLogger().log(Level.WARNING, "Your commands are not set correctly");
			cc = false;
			ex.printStackTrace();
		}
		if (!cc){
			getLogger().log(Level.WARNING, "The plugin is not configured correctly!");
			// cancelTasks stops every task this plugin scheduled, including the repeating
			// placeholder refresh started by pra.
			getServer().getScheduler().cancelTasks(this);
		}
		
	}

	private void pra()
	{
		// Starts after 20 ticks and repeats every 20, about once a second at the normal tick rate.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
	    public void run()
	    {
	    	Util.placeholderRefresh();
	    }
		}, 20L, 20L);
	}
	
}
