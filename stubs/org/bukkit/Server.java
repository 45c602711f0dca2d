// Stand-in for a Bukkit server: worlds, players, plug-ins loaded from plugin.yml, commands,
// services and a scheduler advanced by hand. No engine, physics or network.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike a Bukkit server, getPlayer matches whole names only, never a name prefix;
 * getOfflinePlayer hands back a fresh offline player with a null name for each unknown UUID;
 * dispatchCommand returns the executor's own result, sends no usage message and checks no command
 * permission; the Bukkit version string is fixed; and each new Server replaces the one Bukkit
 * returns.
 */
public class Server {

    private final File pluginsFolder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(File root) {
        this.pluginsFolder = new File(root, "plugins");
        Bukkit.setServer(this);
    }

    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Player addPlayer(String name, Location location) {
        Player player = new Player(name, UUID.randomUUID(), location);
        players.put(player.getUniqueId(), player);
        return player;
    }

    public Player getPlayer(String name) {
        return players.values().stream().filter(p -> p.isOnline() && p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        if (players.containsKey(uuid)) return players.get(uuid);
        Player unknown = new Player(null, uuid, null);
        unknown.setOnline(false);
        return unknown;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Loads the plug-in described by the plugin.yml on the classpath: its main class, its name
     * (data folder plugins/NAME) and its commands with their aliases.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        Map<String, Map<String, Object>> commandMap = (Map<String, Map<String, Object>>) description.getOrDefault("commands", new HashMap<>());
        commandMap.forEach((commandName, values) -> {
            PluginCommand command = new PluginCommand(commandName);
            plugin.addCommand(command);
            commands.put(commandName.toLowerCase(), command);
            Object aliases = values == null ? null : values.get("aliases");
            List<Object> aliasList = aliases instanceof List ? (List<Object>) aliases : aliases == null ? new ArrayList<>() : Arrays.asList(aliases);
            aliasList.forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
        });
        return plugin;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null || command.getExecutor() == null) return false;
        return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * Advances the server by the given number of ticks, running the tasks that fall due.
     */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
