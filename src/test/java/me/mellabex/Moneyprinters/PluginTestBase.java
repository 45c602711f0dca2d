/*
 * Shared setup for the plug-in's tests: each test gets a fresh server rooted in a temporary
 * folder. That server has one world, an in-memory Vault economy registered as the Economy service,
 * and a player Steve who may use basic printers. Tests call enable with the names of the optional
 * plug-ins to mark as installed, then act through place, click and fire, each of which ends in the
 * plug-in manager's callEvent. place reads main, so enable must come first.
 */
package me.mellabex.Moneyprinters;

import java.io.File;
import java.nio.file.Path;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A stand-in server with one world, the in-memory economy and a player; tests enable the plug-in
 * from its plugin.yml.
 */
abstract class PluginTestBase {

    /**
     * JUnit gives each test a new empty directory, so no files carry over between tests.
     */
    @TempDir
    Path folder;
    Server server;
    World world;
    MemoryEconomy economy;
    Player player;
    /**
     * Set by enable and replaced on each re-enable; null before the first.
     */
    Main main;

    @BeforeEach
    void createServer() {
        server = new Server(folder.toFile());
        world = server.createWorld("world");
        economy = new MemoryEconomy();
        // Registered before any enable, so an economy is present when the plug-in starts.
        server.getServicesManager().register(Economy.class, economy);
        player = server.addPlayer("Steve", new Location(world, 0, 64, 0));
        player.addPermission("moneyprinters.use.basic");
    }

    Main enable(String... installedPlugins) throws Exception {
        // Names are marked enabled before loading, so the plug-in sees them at start; with no
        // arguments no optional plug-in is present.
        for (String name : installedPlugins) {
            server.getPluginManager().addEnabledPlugin(name);
        }
        // main is assigned before enablePlugin, so if enabling throws, main still refers to the
        // plug-in and can be disabled.
        main = (Main) server.loadPlugin();
        server.getPluginManager().enablePlugin(main);
        return main;
    }

    /**
     * Sets values in config.yml: before the first enable in the file the plug-in will find, after
     * it in its data folder, followed by /mp reload.
     */
    void configure(Object... pathsAndValues) throws Exception {
        File file = new File(main == null ? folder.resolve("plugins/Moneyprinters").toFile() : main.getDataFolder(), "config.yml");
        YamlConfiguration config = new YamlConfiguration();
        // Existing values are kept, so successive calls build on one another.
        if (file.exists()) config.load(file);
        // Arguments are read as path, value pairs: an odd count throws
        // ArrayIndexOutOfBoundsException and a non-String path throws ClassCastException.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(file);
        if (main != null) server.dispatchCommand(server.getConsoleSender(), "mp reload");
    }

    void fire(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /**
     * The player holds a printer of the type in the main hand and places it at x, 64, 0.
     */
    BlockPlaceEvent place(Player p, String type, int x) {
        p.getInventory().setItem(p.getInventory().getHeldItemSlot(), Utils.getMoneyprinterItem(main.printerTypes.get(type)));
        Block block = world.getBlockAt(x, 64, 0);
        // The block is made a head before the event fires, as a real placement has already changed
        // the world by then.
        block.setType(Material.PLAYER_HEAD);
        BlockPlaceEvent event = new BlockPlaceEvent(block, p);
        fire(event);
        return event;
    }

    void click(Player p, Block block, Action action) {
        // Always fired as a main-hand interaction.
        fire(new PlayerInteractEvent(p, action, block, EquipmentSlot.HAND));
    }

    static String color(String message) {
        // Turns & codes into the section-sign codes, so expected strings match what the plug-in
        // sends.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    String lastMessage(Player p) {
        // Null when the player has received no message yet; otherwise the most recent one.
        return p.getMessages().isEmpty() ? null : p.getMessages().get(p.getMessages().size() - 1);
    }
}
