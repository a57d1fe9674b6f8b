// Stand-in (stubs/) for a Bukkit/Spigot server: loads the plug-in of plugin.yml in a class loader of
// its own, keeps the online players, calls the listeners, runs the commands and a tick clock.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Server implements PluginManager {

    public final JavaPlugin plugin;
    private final boolean echo;
    private final Map<String, List<String>> got = new HashMap<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<BukkitRunnable, Long> tasks = new LinkedHashMap<>();
    private final CommandSender console = text -> print("console", text);
    private long clock;

    /**
     * Starts the server in the folder dir and enables the plug-in, loaded afresh as a server loads
     * it; echo prints every line to standard output.
     */
    public Server(File dir, boolean echo) throws Exception {
        this.echo = echo;
        Bukkit.server = this;
        URL yml = Server.class.getClassLoader().getResource("plugin.yml");
        PluginDescriptionFile description = new PluginDescriptionFile(yml.openStream());
        String url = yml.toString();
        URL root = new URL(url.startsWith("jar:") ? url.substring(4, url.length() - 12) : url.substring(0, url.length() - 10));
        ClassLoader loader = new URLClassLoader(new URL[]{root}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> type = findLoadedClass(name);
                    try {
                        return type != null ? type : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        File plugins = new File(dir, "plugins");
        plugins.mkdirs();
        plugin.init(new File(plugins, description.getName()), description);
        plugin.onEnable();
    }

    /** What the player or the console ("console") got so far, one entry a line. */
    public List<String> got(String name) {
        return got.computeIfAbsent(name, n -> new ArrayList<>());
    }

    void print(String name, String text) {
        got(name).add(text);
        if (echo)
            System.out.println("[" + name + "] " + text);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken now, whereas Bukkit returns a live view of the online players that cannot
        // be changed.
        return new ArrayList<>(players.values());
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public handler methods, inherited ones included, are found here; Bukkit also takes
        // the listener class's own non-public @EventHandler methods and checks that each takes
        // exactly one event.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.add(new Object[]{method.getAnnotation(EventHandler.class).priority(), listener, method});
        handlers.sort(Comparator.comparing(handler -> (EventPriority) handler[0]));
    }

    private <T extends Event> T fire(T event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[2];
            if (method.getParameterTypes()[0].isInstance(event))
                try {
                    method.invoke(handler[1], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    print("console", "Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
                    e.printStackTrace();
                }
        }
        return event;
    }

    private void report(Event event, String more) {
        boolean cancelled = event.isCancelled() || event instanceof BlockPlaceEvent && !((BlockPlaceEvent) event).canBuild();
        print("console", event.getClass().getSimpleName() + (cancelled ? " cancelled" : " allowed") + more);
    }

    private void broadcast(String message) {
        if (message != null)
            for (ServerPlayer player : players.values())
                player.sendMessage(message);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    public void join(String name, String... permissions) {
        ServerPlayer player = new ServerPlayer(this, name, Arrays.asList(permissions));
        players.put(name, player);
        broadcast(fire(new PlayerJoinEvent(player, "§e" + name + " joined the game")).getJoinMessage());
    }

    public void quit(String name) {
        PlayerQuitEvent event = fire(new PlayerQuitEvent(player(name), "§e" + name + " left the game"));
        players.remove(name);
        broadcast(event.getQuitMessage());
    }

    public void kick(String name) {
        // The player is removed even when a listener cancels the kick, unlike Bukkit, where a
        // cancelled PlayerKickEvent keeps the player online.
        fire(new PlayerKickEvent(player(name)));
        quit(name);
    }

    /** What the player types into the chat: a command when it starts with '/', else a chat line. */
    public void chat(String name, String text) {
        ServerPlayer player = player(name);
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = fire(new PlayerCommandPreprocessEvent(player, text));
            if (!event.isCancelled())
                command(player, text.substring(1));
            report(event, "");
        } else {
            AsyncPlayerChatEvent event = fire(new AsyncPlayerChatEvent(player, text));
            if (!event.isCancelled())
                broadcast("<" + name + "> " + event.getMessage());
            report(event, "");
        }
    }

    /** A command that the console runs, without its '/'. */
    public void command(String line) {
        command(console, line);
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        // Only commands of plugin.yml run here; any other line is just logged, where a server
        // would run its own command or tell the sender the command is unknown. A false result
        // sends /label instead of the usage text from plugin.yml that Bukkit sends.
        if (command == null)
            print("console", (sender instanceof Player ? ((Player) sender).getName() : "console") + " issued server command: /" + line);
        else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage("/" + words[0]);
    }

    /** What the player does: break, place, drop, bed, pickup, hurt, hunger, interact ACTION, interactat,
     *  hit and shoot OTHER, sign L1|L2|L3|L4, move X Y Z. */
    public void act(String name, String action, String argument) {
        ServerPlayer player = player(name);
        Event event;
        switch (action) {
            case "break": event = new BlockBreakEvent(player); break;
            case "place": event = new BlockPlaceEvent(player); break;
            case "drop": event = new PlayerDropItemEvent(player); break;
            case "bed": event = new PlayerBedEnterEvent(player); break;
            case "pickup": event = new PlayerPickupItemEvent(player); break;
            case "hurt": event = new EntityDamageEvent(player, 1); break;
            case "hunger": event = new FoodLevelChangeEvent(player); break;
            case "interact": event = new PlayerInteractEvent(player, Action.valueOf(argument)); break;
            case "interactat": event = new PlayerInteractAtEntityEvent(player); break;
            case "hit": event = new EntityDamageByEntityEvent(player, player(argument), 1); break;
            case "shoot": event = new EntityDamageByEntityEvent((Arrow) () -> player, player(argument), 1); break;
            case "sign": event = new SignChangeEvent(player, Arrays.copyOf(argument.split("\\|", -1), 4)); break;
            case "move":
                String[] xyz = argument.split(" +");
                player.moveTo(new Location(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])));
                return;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        fire(event);
        if (event instanceof EntityDamageEvent)
            report(event, ", damage " + ((EntityDamageEvent) event).getDamage());
        else if (event instanceof BlockBreakEvent)
            report(event, ", experience " + ((BlockBreakEvent) event).getExpToDrop());
        else
            report(event, "");
    }

    public void schedule(BukkitRunnable task, long delay) {
        tasks.put(task, clock + delay);
    }

    public void cancel(BukkitRunnable task) {
        tasks.remove(task);
    }

    /** Moves the clock on, running the tasks that fall due; 20 ticks a second. */
    public void tick(int ticks) {
        // The clock moves only when tick is called, not twenty times a second of wall time as on a
        // server.
        for (int i = 0; i < ticks; i++) {
            clock++;
            for (BukkitRunnable task = due(); task != null; task = due()) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    private BukkitRunnable due() {
        for (Map.Entry<BukkitRunnable, Long> task : tasks.entrySet())
            if (task.getValue() <= clock)
                return task.getKey();
        return null;
    }

    public void stop() {
        plugin.onDisable();
    }
}
