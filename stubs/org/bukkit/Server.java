// Stand-in for the Minecraft server (the host, which is not rebuilt) and for Bukkit's Server,
// PluginManager and BukkitScheduler: it loads the plugin named in plugin.yml, runs ticks, keeps the
// online players, hands commands and events on, and prints what players and the server would see.
// main() is the console described in the README.
package org.bukkit;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File dir;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Set<String> enabled = new HashSet<String>(Arrays.asList("Votifier", "ActionBar", "FeatherBoard", "TitleAdvanced", "MVdWPlaceholderAPI"));
    private final List<Object[]> handlers = new ArrayList<Object[]>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<Task>();
    private final PluginManager pluginManager = new PluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final World world = new World();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(String message) { print("[to CONSOLE] " + message); }
        // Every permission is granted here, whereas Bukkit's console is refused any permission
        // whose default is false.
        public boolean hasPermission(String permission) { return true; }
    };
    private JavaPlugin plugin;
    private PluginDescriptionFile description;
    private long tick, taskCount;

    public Server(File dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
        PlaceholderAPI.replacers.clear();
        Bukkit.setServer(this);
    }

    /** Loads plugin.yml from the classpath, creates the main class and enables it. */
    public JavaPlugin start() throws Exception {
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(dir, "plugins/" + description.getName()));
        print("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        enabled.add(description.getName());
        return plugin;
    }

    /**
     * Unlike Bukkit, which unregisters a disabled plugin's listeners, stop leaves them in
     * handlers.
     */
    public void stop() {
        print("Disabling " + description.getName());
        plugin.onDisable();
        enabled.remove(description.getName());
        scheduler.cancelTasks(plugin);
    }

    /** Runs one tick: every task that is due, in the order it was scheduled. */
    public void tick() {
        tick++;
        while (!tasks.isEmpty() && tasks.peek().due <= tick) {
            Task task = tasks.poll();
            if (task.period > 0) {
                task.due += task.period;
                tasks.add(task);
            }
            guard(task.runnable);
        }
    }

    /** Handles one console line; false when the server should stop. */
    public boolean console(String line) {
        final String text = line.trim();
        final String[] words = text.split("\\s+");
        if (text.isEmpty()) return true;
        if (words[0].equals("stop")) return false;
        if (words[0].equals("join") && words.length == 2) {
            players.put(words[1].toLowerCase(), new Player(words[1], new Location(world, 0, 64, 0)));
            print(words[1] + " joined the game");
        } else if (words[0].equals("quit") && words.length == 2 && players.containsKey(words[1].toLowerCase())) {
            players.remove(words[1].toLowerCase()).quit();
            print(words[1] + " left the game");
        } else if (words[0].equals("vote") && words.length == 2) {
            callEvent(new VotifierEvent(new Vote(words[1])));
        } else if (words[0].equals("placeholder") && words.length >= 2) {
            guard(new Runnable() { public void run() {
                print("[placeholder " + words[1] + "] " + PlaceholderAPI.replace(words[1], words.length > 2 ? getPlayer(words[2]) : null));
            }});
        } else if (words[0].endsWith(":")) {
            String name = words[0].substring(0, words[0].length() - 1);
            Player player = getPlayer(name);
            if (player == null) print(name + " is not online");
            else dispatchCommand(player, text.substring(words[0].length()).trim());
        } else {
            dispatchCommand(console, text);
        }
        return true;
    }

    public void print(String line) {
        out.println(line);
    }

    private void guard(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            print("[error] " + t);
            t.printStackTrace(out);
        }
    }

    /**
     * Any object is passed to each handler whose parameter accepts it, in registration order;
     * Bukkit takes only an Event and orders handlers by priority.
     */
    public void callEvent(final Object event) {
        for (final Object[] handler : new ArrayList<Object[]>(handlers)) {
            final Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            guard(new Runnable() { public void run() {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + description.getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }});
        }
    }

    public boolean dispatchCommand(final CommandSender sender, final String line) {
        final String[] words = line.split("\\s+");
        final Command command = getPluginCommand(words[0]);
        // A command plugin.yml does not declare is only printed, where a server would run it as
        // its own command or report it unknown.
        if (command == null) {
            print("[server runs for " + sender.getName() + "] " + line);
            return true;
        }
        guard(new Runnable() { public void run() {
            if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(String.valueOf(description.getCommands().get(command.getName()).get("usage")));
            }
        }});
        return true;
    }

    public Command getPluginCommand(String name) {
        return description.getCommands().containsKey(name.toLowerCase()) ? new Command(name.toLowerCase()) : null;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Only a whole name matches, in any case; Bukkit's getPlayer also accepts the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<Player>(players.values());
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    public class PluginManager {
        public void registerEvents(Listener listener, JavaPlugin plugin) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                    handlers.add(new Object[] {listener, method});
                }
            }
        }

        public boolean isPluginEnabled(String name) {
            return enabled.contains(name);
        }
    }

    public class Scheduler {
        /**
         * Returns the task id as an int, where Bukkit's runTaskLater returns a BukkitTask.
         */
        public int runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
            return scheduleSyncRepeatingTask(plugin, task, delay, 0);
        }

        public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
            return scheduleSyncRepeatingTask(plugin, task, delay, 0);
        }

        /** A delay below one tick runs the task on the next tick, as a server does. */
        public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
            tasks.add(new Task(plugin, task, tick + Math.max(delay, 1), period, ++taskCount));
            return (int) taskCount;
        }

        public void cancelTasks(JavaPlugin plugin) {
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.plugin == plugin) tasks.remove(task);
            }
        }
    }

    private static class Task implements Comparable<Task> {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period, id;
        long due;

        Task(JavaPlugin plugin, Runnable runnable, long due, long period, long id) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.id = id;
        }

        public int compareTo(Task other) {
            return due != other.due ? Long.compare(due, other.due) : Long.compare(id, other.id);
        }
    }

    /** The console: 20 ticks a second; each line typed is handled after the tick it arrives in. */
    public static void main(String[] args) throws Exception {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    for (String line; (line = in.readLine()) != null; ) lines.add(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lines.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
        server.start();
        server.print("Done. Type join NAME, quit NAME, vote NAME, NAME: COMMAND, placeholder NAME [PLAYER], stop or a console command.");
        while (true) {
            long next = System.currentTimeMillis() + 50;
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.console(line)) {
                    server.stop();
                    System.exit(0);
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
