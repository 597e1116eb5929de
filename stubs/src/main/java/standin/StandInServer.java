// Stand-in for a Paper server (not Paper): loads plugin jars as Paper does, then reads player and
// console lines from standard input until `stop` (see README). It also stands in for Vault's
// economy provider and lists plugins named Vault and PlaceholderAPI.
package standin;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;

import net.milkbowl.vault.economy.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.EntityType;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer implements PluginManager, ServicesManager, ConsoleCommandSender {
    public static final StandInServer SERVER = new StandInServer();
    public final Map<String, Plugin> plugins = new LinkedHashMap<>();
    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Map.Entry<Plugin, Listener>> listeners = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    static {
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }

            public void flush() { }
            public void close() { }
        });
    }

    public static void main(String[] args) throws Exception {
        for (String jar : args) {
            URLClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader());
            SERVER.load(loader, new File("plugins"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) SERVER.handle(line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        }
        SERVER.stop();
        System.exit(0);
    }

    /** Loads and enables the plugin of the loader's plugin.yml, its data folder under pluginsDir. */
    public JavaPlugin load(ClassLoader loader, File pluginsDir) throws Exception {
        plugins.putIfAbsent("Vault", named("Vault"));
        plugins.putIfAbsent("PlaceholderAPI", named("PlaceholderAPI"));
        services.putIfAbsent(Economy.class, new RegisteredServiceProvider<Economy>(new Bank()));
        // bStats' own setting, so that nothing is sent out from here.
        File bStats = new File(pluginsDir, "bStats/config.yml");
        bStats.getParentFile().mkdirs();
        if (!bStats.exists()) Files.writeString(bStats.toPath(), "enabled: false\n");

        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsDir, description.getName()));
        plugins.put(plugin.getName(), plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    private static JavaPlugin named(String name) {
        JavaPlugin plugin = new JavaPlugin() { };
        plugin.init(new PluginDescriptionFile(new ByteArrayInputStream(("name: " + name).getBytes(StandardCharsets.UTF_8))), null);
        return plugin;
    }

    public void disable(JavaPlugin plugin) {
        plugin.setEnabled(false);
        listeners.removeIf(entry -> entry.getKey() == plugin);
    }

    /** Disables every plugin and forgets players, plugins and services. */
    public void stop() {
        plugins.values().forEach(plugin -> disable((JavaPlugin) plugin));
        plugins.clear();
        players.clear();
        services.clear();
    }

    /** One console line: a player's action when it starts with a player's name, else a console command. */
    public void handle(String line) {
        String[] words = line.split(" +");
        if (words[0].equals("join") && words.length > 1) {
            players.put(words[1], new StandInPlayer(words[1], words.length > 2 && words[2].equals("op")));
            System.out.println(words[1] + " joined");
            return;
        }
        StandInPlayer player = players.get(words[0]);
        if (player == null || words.length < 2) {
            dispatch(this, line);
            return;
        }
        String key = words.length > 2 ? words[2] : "";
        switch (words[1]) {
            case "perm" -> player.permissions.add(key);
            case "tab" -> System.out.println(player.getName() + " [tab] " + tabComplete(player, line.substring(line.indexOf("tab ") + 4).replaceFirst("^/", "")));
            case "click" -> callEvent(new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(key)));
            case "break" -> callEvent(new BlockBreakEvent(item(key)::getType, player));
            case "place" -> callEvent(new BlockPlaceEvent(item(key)::getType, player));
            case "kill" -> callEvent(new EntityDeathEvent(new StandInEntity(EntityType.valueOf(key), player.getLocation(), player, null, null)));
            case "fish" -> callEvent(new PlayerFishEvent(player, new StandInEntity(EntityType.ITEM, player.getLocation(), null, item(key), null), PlayerFishEvent.State.CAUGHT_FISH));
            case "eat" -> callEvent(new PlayerItemConsumeEvent(player, item(key)));
            case "enchant" -> callEvent(new EnchantItemEvent(player, item(key)));
            case "smelt" -> callEvent(new FurnaceExtractEvent(player, Material.valueOf(key), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "craft" -> callEvent(new CraftItemEvent(() -> item(key), player));
            case "brew" -> {
                StandInInventory stand = new StandInInventory(5, "Brewing Stand");
                stand.getViewers().add(player);
                callEvent(new BrewEvent(stand, List.of(item(key))));
            }
            case "move" -> {
                Location from = player.getLocation();
                player.moveTo(Double.parseDouble(key), Double.parseDouble(words[3]), words.length > 4 ? World.Environment.valueOf(words[4]) : null);
                callEvent(new PlayerMoveEvent(player, from, player.getLocation()));
            }
            case "quit" -> {
                callEvent(new PlayerQuitEvent(player));
                players.remove(player.getName());
            }
            default -> {
                if (words[1].startsWith("/")) player.chat(line.substring(words[0].length() + 1));
                else dispatch(this, line);
            }
        }
    }

    private static ItemStack item(String material) { return new ItemStack(Material.valueOf(material)); }

    private PluginCommand command(String label) {
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.getCommand(label) != null) return javaPlugin.getCommand(label);
        }
        return null;
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(Map.entry(plugin, listener)); }

    /** Calls each registered @EventHandler whose parameter takes the event, as Paper does. */
    public void callEvent(Event event) {
        // Handlers run in the order their listeners were registered, and the EventHandler priority
        // is never read, unlike Paper, which calls them from LOWEST to MONITOR priority.
        for (Map.Entry<Plugin, Listener> entry : List.copyOf(listeners)) {
            for (Method method : entry.getValue().getClass().getMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(event)) continue;
                if (handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
                try {
                    method.invoke(entry.getValue(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + entry.getKey().getName(), e.getCause());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    public void sendMessage(String message) { System.out.println("CONSOLE " + message); }
    public String getName() { return "CONSOLE"; }
    public boolean hasPermission(String name) { return true; }
    public boolean isOp() { return true; }
    /**
     * Changing operator status is silently ignored here, whereas the console sender in CraftBukkit
     * and Paper throws UnsupportedOperationException.
     */
    public void setOp(boolean value) { }

    /** Stand-in for an economy plugin behind Vault: balances in memory. */
    private static final class Bank implements Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
            System.out.println(player.getName() + " [deposit] " + amount + ", balance " + balance);
            return new EconomyResponse(amount, balance);
        }
    }
}
