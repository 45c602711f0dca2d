// The example host: a stand-in server with one world and the in-memory economy loads the plug-in;
// a player gets a printer, places it, waits while it prints and takes the money.
package example;

import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {

    public static void main(String[] args) throws Exception {
        // The server works in a new temporary directory created on each run.
        Server server = new Server(Files.createTempDirectory("moneyprinters").toFile());
        World world = server.createWorld("world");
        MemoryEconomy economy = new MemoryEconomy();
        // Registered before enabling, because Main.onEnable looks up the Economy registration and
        // calls getProvider on it.
        server.getServicesManager().register(Economy.class, economy);
        JavaPlugin plugin = server.loadPlugin();
        server.getPluginManager().enablePlugin(plugin);

        Player player = server.addPlayer("Steve", new Location(world, 0, 64, 0));
        // Op lets the player pass the permission check of mp get.
        player.setOp(true);
        server.dispatchCommand(player, "mp get basic");

        Block block = world.getBlockAt(1, 64, 0);
        // The block becomes the head before BlockPlaceEvent is fired, so the listener sees the
        // block as placed.
        block.setType(Material.PLAYER_HEAD);
        server.getPluginManager().callEvent(new BlockPlaceEvent(block, player));
        // Slot 0 held the printer item from mp get; clearing it stands for the item used up by
        // placing.
        player.getInventory().clear(0);

        // 20 ticks a second for 60 seconds gives 1200 ticks, so the once-a-second printMoney task
        // runs up to 60 times.
        server.tick(20 * 60);
        // The player is not sneaking, so this is a plain right-click on the printer block.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND));
        // Disabling runs Main.onDisable, which writes the printers to storage and removes their
        // holograms.
        server.getPluginManager().disablePlugin(plugin);

        // The pattern drops each section sign with the character after it, removing Minecraft
        // color codes.
        player.getMessages().forEach(message -> System.out.println(message.replaceAll("\u00A7.", "")));
        System.out.println("Balance: " + economy.getBalance(player));
    }
}
