/*
 * Runs a vote party for the players who voted and hands out rewards by chance. start resets the
 * shared counters on VoteParty, shows the optional display groups and schedules one countdown task
 * per second. After start_delay seconds, a main task plays the start effect, rewards every voter
 * once and schedules the remaining rounds for random voters. A final task plays the end effect,
 * sets the counters to -1 and resets the displays. rewardPlayer performs one draw through
 * Util.ecmd and sends the no-luck or reward feedback. Placeholders read the progress from static
 * fields of VoteParty.
 */
package stst.main;

import be.maximvdw.actionbar.api.ActionBarAPI;
import be.maximvdw.featherboard.api.FeatherBoardAPI;
import be.maximvdw.titleadvanced.api.TitleAdvancedAPI;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;

public class Party 
{
	private VoteParty pl;
	private List<String> commands;
	private Integer[] chance;
	private Integer maxgo;
	private List<String> commanddes;

	/**
	 * start overwrites maxgo from configuration, so the constructor value matters only until the
	 * first party.
	 */
	protected Party(VoteParty instance, List<String> commands, Integer[] chancepa, int maxgo, List<String> commanddes)
	{
		this.pl = instance;
		this.commands = commands;
		this.chance = chancepa;
		this.maxgo = maxgo;
		this.commanddes = commanddes;
	}

	protected void setCommands(List<String> commands)
	{
		this.commands = commands;
	}
	protected void setChance(Integer[] chance)
	{
		this.chance = chance;
	}

	public List<String> getCommands()
	{
		return commands;
	}
	public Integer[] getChance()
	{
		return chance;
	}
	protected void setCommandsDescription(List<String> des)
	{
		this.commanddes = des;
	}
	public List<String> getCommandsDescription()
	{
	    return this.commanddes;
    }
    public String getCommandDescription(int index)
    {
        // Returns null for an index at or beyond the list size instead of throwing.
        if(index < commanddes.size())
        {
            return  commanddes.get(index);
        } else {
            return null;
        }

    }

	/**
	 * Reward player
	 * @param player - player name which will be rewarded
	 * @return true if command was successfully executed from the list or false if not
	 */
	public boolean rewardPlayer(String player)
	{
		// Bukkit.getPlayer looks the name up among online players, so an offline name returns
		// false without a draw. A scheduled extra round counts that result as no luck.
		if(Bukkit.getPlayer(player) == null) return false;
		// Util.ecmd makes the draw over commands and chance and reports both whether a command ran
		// and which entry was chosen.
		Ecmdresponse resp = Util.ecmd(commands, chance, player, pl);
		boolean se = resp.isExecuted();
        Player p = Bukkit.getPlayer(player);
		if(!se)
		{
			// The console no-luck command runs only when VoteParty.unlc is true; the chat message
			// below is sent either way.
			if(VoteParty.unlc == true)
			{
				pl.getServer().dispatchCommand(pl.getServer().getConsoleSender(), Util.placeholderReplace(pl.getConfig().getString("Settings.no_luck_command"), p, null));
			}
			p.sendMessage(VoteParty.prefix + Util.tcc(Util.placeholderReplace(pl.getConfig().getString("Messages.no_luck"), Bukkit.getPlayer(player), null)));
            // The ActionBar no-luck text needs both VoteParty.msgac and VoteParty.acen.
            if(VoteParty.msgac == true && VoteParty.acen)
            {
            	ActionBarAPI.sendMessage(Bukkit.getPlayer(player), pl.getConfig().getString("Messages.ActionBar.no_luck"), VoteParty.acst);
			}
		}
        if(se && pl.getConfig().getBoolean("Messages.onreward_enabled"))
        {
        	// The label is looked up on VoteParty.vp by the index Util.ecmd returned. It becomes
        	// null when that index is past the description list.
        	p.sendMessage(VoteParty.prefix + Util.tcc(Util.placeholderReplace(pl.getConfig().getString("Messages.onreward"), Bukkit.getPlayer(player), VoteParty.vp.getCommandDescription(resp.getRewardIndex()))));
		}
        return se;
    }

    /**
     * Here is the code that executes and notifies player about start of the vote party
     * @param players full of players which votes when vote party was started
     */
    public void start(final Player[] players)
    {
    	// An empty voter array returns before any counter is reset or any task is scheduled.
    	if(players.length < 1) return;
    	// maxgo is re-read from configuration at every start and copied into this instance, so the
    	// round loop uses the value current at start time.
    	VoteParty.maxgo = pl.getConfig().getInt("Settings.max_rewards_per_player");
    	maxgo = VoteParty.maxgo;
    	// ecmd, nl and go count executed rewards, no-luck draws and finished rounds. They start at
    	// 0 here and go back to -1 when the party ends.
    	VoteParty.ecmd = 0;
    	VoteParty.nl = 0;
    	VoteParty.go = 0;

    	if(pl.getConfig().getBoolean("Settings.FeatherBoard.countdown.enabled") == true && VoteParty.fben == true)
        {
            String board = pl.getConfig().getString("Settings.FeatherBoard.countdown.board");
            for(int i = 0; i < players.length; i++)
            {
                FeatherBoardAPI.showScoreboard(players[i], board);
            }
        }
    	if(pl.getConfig().getBoolean("Settings.ActionBar.countdown.enabled") == true && VoteParty.acen == true)
		{
			String group = pl.getConfig().getString("Settings.ActionBar.countdown.group");
			for(int i = 0; i < players.length; i++)
			{
				ActionBarAPI.showActionbar(players[i], group);
			}
		}
		if(pl.getConfig().getBoolean("Settings.TitleAdvanced.countdown.enabled") == true && VoteParty.taen == true)
		{
			String group = pl.getConfig().getString("Settings.TitleAdvanced.countdown.group");
			for(int i = 0; i < players.length; i++)
			{
				TitleAdvancedAPI.showTitle(players[i], group);
			}
		}

    	if(pl.getConfig().getBoolean("Settings.enabled_countdown") == true)
    	{
		    // The loop is inclusive. With start_delay 10 it schedules 11 tasks at 0, 20, ..., 200
		    // ticks carrying 10, 9, ..., 0 seconds left, since 20 ticks make one second.
		    for(int k = 0; k <= pl.getConfig().getLong("Settings.start_delay"); k++)
		    {
			    long j = pl.getConfig().getLong("Settings.start_delay") - k;
			    pl.getServer().getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {

				    @Override
				    public void run() {
					    if(pl.getConfig().getBoolean("Settings.broadcast_countdown") == true)
					    {
						    // The seconds left go into the shared replacements map under "time"
						    // before the message is passed through Util.placeholderReplace. The
						    // default text contains {time}.
						    VoteParty.replacements.put("time", Long.toString(j));
						    String bcmsg = pl.getConfig().getString("Messages.broadcast_countdown");
						    Bukkit.broadcastMessage(Util.tcc(Util.placeholderReplace(bcmsg, null, null)));

					    }
					    if(pl.getConfig().getBoolean("Settings.placeholder_countdown") == true)
					    {
						    // VoteParty.countdown ends at 0 on the last task, which the
						    // vp_countdown placeholder shows as "started!".
						    VoteParty.countdown = (int)j;
					    }
				    }
			    }, 20 * k);
		    }
	    }
	    // This main task runs start_delay * 20 ticks after start, the same tick as the countdown
	    // task with 0 seconds left.
	    pl.getServer().getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						if(pl.getConfig().getBoolean("Settings.FeatherBoard.inparty.enabled") == true && VoteParty.fben == true)
                        {
                            String board = pl.getConfig().getString("Settings.FeatherBoard.inparty.board");
                            for(int i = 0; i < players.length; i++)
                            {
                                FeatherBoardAPI.showScoreboard(players[i], board);
                            }
                        }
						if(pl.getConfig().getBoolean("Settings.ActionBar.inparty.enabled") == true && VoteParty.acen == true)
						{
							String group = pl.getConfig().getString("Settings.ActionBar.inparty.group");
							for(int i = 0; i < players.length; i++)
							{
								ActionBarAPI.showActionbar(players[i], group);
							}
						}
						if(pl.getConfig().getBoolean("Settings.TitleAdvanced.inparty.enabled") == true && VoteParty.taen == true)
						{
							String group = pl.getConfig().getString("Settings.TitleAdvanced.inparty.group");
							for(int i = 0; i < players.length; i++)
							{
								TitleAdvancedAPI.showTitle(players[i], group);
							}
						}
						Bukkit.broadcastMessage(Util.tcc(pl.getConfig().getString("Messages.broadcast_on_party_start")));

						// One try covers the whole effect block. Effect.valueOf throws
						// IllegalArgumentException for an unknown name, which is logged as a
						// warning. It throws NullPointerException for a missing name, which is
						// ignored. In both cases no voter sees the effect, but the rewards still
						// run.
						try{
							if(pl.getConfig().getBoolean("Effect.onparty_start.enabled"))
								{
									String o = "onparty_start";
									Effect effect = Effect.valueOf(pl.getConfig().getString("Effect." + o + ".effect"));
									float y = pl.getConfig().getInt("Effect." + o + ".y_offset");
									int count = pl.getConfig().getInt("Effect." + o + ".particleCount");
									int speed = pl.getConfig().getInt("Effect." + o + ".speed");
									int radius = pl.getConfig().getInt("Effect." + o + ".radius");
									for (int i = 0; i < players.length; i++)
									{
										// Spigot's playEffect receives x and z offsets of 0, y
										// from y_offset, then speed, particle count and view
										// radius. effect.getId() is deprecated, hence the
										// suppression on run.
										players[i].spigot().playEffect(players[i].getLocation(), effect, effect.getId(), 0, 0.0f, y, 0.0f, speed, count, radius);
									}
								}
						}catch (IllegalArgumentException ex)
						{
							pl.getLogger().log(Level.WARNING, "Your effect is set wrongly");
						}catch (NullPointerException e)
						{

						}
						// Round 0 rewards all online voters at once and sets go to 1. Rounds 1 to
						// maxgo-1 each schedule one random voter's reward i *
						// delay_between_commands ticks later. With maxgo 5 and a delay of 5, the
						// extra rewards fall at 5, 10, 15 and 20 ticks.
						for(int i = 0; i < maxgo; i++)
						{
							if(i == 0) {
								rewardAll(players);
								VoteParty.go = 1;
							} else {
								// random returns 0 to players.length - 1, so the same voter can be
								// picked in several rounds.
								int rand = random(0, players.length);
								// A round whose pick fails this check schedules nothing, so go
								// then ends below maxgo.
								if(players[rand].getPlayer() != null)
								{
									final String toreward = players[rand].getName();
									pl.getServer().getScheduler().scheduleSyncDelayedTask(pl.plugin, new Runnable() {

										@Override
										public void run() {
											// go advances whatever the draw result. A success adds
											// to ecmd, while a failed draw or an offline player
											// adds to nl.
											boolean se = rewardPlayer(toreward);
											VoteParty.go = VoteParty.go + 1;
											if(se == true)
											{
												VoteParty.ecmd = VoteParty.ecmd + 1;
											} else {
												VoteParty.nl = VoteParty.nl + 1;
											}
										}
									}, i * pl.getConfig().getLong("Settings.delay_between_commands"));
								}
							}
						}
						// The end task waits max_rewards_per_player * delay_between_commands ticks
						// after the main task. For example, 5 * 5 = 25 ticks, past the last extra
						// reward at 20.
						pl.getServer().getScheduler().scheduleSyncDelayedTask(pl.plugin, new Runnable() {
							
							@Override
							public void run() {
								try{
									if(pl.getConfig().getBoolean("Effect.onparty_end.enabled"))
										{
											String o = "onparty_end";
											Effect effect = Effect.valueOf(pl.getConfig().getString("Effect." + o + ".effect"));
											float y = pl.getConfig().getInt("Effect." + o + ".y_offset");
											int count = pl.getConfig().getInt("Effect." + o + ".particleCount");
											int speed = pl.getConfig().getInt("Effect." + o + ".speed");
											int radius = pl.getConfig().getInt("Effect." + o + ".radius");
											for(int i = 0; i < players.length; i++)
											{
												players[i].spigot().playEffect(players[i].getLocation(), effect, effect.getId(), 0, 0.0f, y, 0.0f, speed, count, radius);
											}
										}
								}catch (IllegalArgumentException ex)
								{
									pl.getLogger().log(Level.WARNING, "Your effect is set wrongly");
								}catch (NullPointerException e)
								{

								}
								// -1 in all four counters marks that no party is running.
								VoteParty.go = -1;
								VoteParty.countdown = -1;
								VoteParty.ecmd = -1;
								VoteParty.nl = -1;
								// The boards are reset when the countdown board was shown or when
								// the inparty setting is on. NoClassDefFoundError is caught so
								// that a missing FeatherBoard plugin does not stop the rest of
								// this task.
								if((VoteParty.fben == true && pl.getConfig().getBoolean("Settings.FeatherBoard.countdown.enabled") == true) || pl.getConfig().getBoolean("Settings.FeatherBoard.inparty.enabled") == true)
                                {
                                    for(int i = 0; i < players.length; i++)
                                    {
                                        try{
                                            FeatherBoardAPI.resetDefaultScoreboard(players[i]);
                                        }catch (NoClassDefFoundError e)
                                        {

                                        }
                                    }
                                }
								// ActionBar displays are reset under the same pattern of
								// conditions; TitleAdvanced gets no reset here.
								if((VoteParty.acen == true && pl.getConfig().getBoolean("Settings.ActionBar.countdown.enabled") == true) || pl.getConfig().getBoolean("Settings.ActionBar.inparty.enabled") == true)
								{
									for(int i = 0; i < players.length; i++)
									{
										try{
											ActionBarAPI.resetDefaultActionbar(players[i]);
										}catch (NoClassDefFoundError e)
										{

										}
									}
								}
							}
						}, pl.getConfig().getInt("Settings.max_rewards_per_player") * pl.getConfig().getLong("Settings.delay_between_commands"));
					}
	    	}, pl.getConfig().getLong("Settings.start_delay") * 20);
	    	
    	

    }

	/**
	 * This method will return random number between min argument and max argument
	 * @param min - minimum value
	 * @param max - maximum value
	 * @return integer value of generated random number
	 */
	private static int random(int min, int max)
	{
		// max is exclusive. For min 0 and max 3, Math.random() in [0, 1) scales to [0, 3) and the
		// cast truncates to 0, 1 or 2. Equal bounds always give min.
		return (int)(Math.random() * (max - min) + min);
	}
	/**
	 * Offline voters are skipped and the results of rewardPlayer are dropped, so this first round
	 * does not change ecmd or nl.
	 */
	private void rewardAll(Player[] players)
	{
				for(int j = 0; j < players.length; j++)
				{
					if(players[j].getPlayer().isOnline())
					{
						rewardPlayer(players[j].getName());
					}
				}
	}
}
