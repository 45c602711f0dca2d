/*
 * Runs the moneyprinter command through the server dispatcher as the console and as a player. Each
 * test checks the replies against the Messages strings, and also checks items handed out, dropped
 * entities and files in the data folder. start enables the plug-in afresh for each test. Message
 * indexes such as get(0) count the replies a sender has received since then.
 */
package me.mellabex.Moneyprinters;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTestBase {

    ConsoleCommandSender console;

    @BeforeEach
    void start() throws Exception {
        enable();
        console = server.getConsoleSender();
    }

    void fill(Player p) {
        // 36 slots are the 9 hotbar and 27 main slots, so nothing more fits.
        for (int i = 0; i < 36; i++) {
            p.getInventory().setItem(i, new ItemStack(Material.STONE));
        }
    }

    @Test
    void helpNeedsPermission() {
        // The player has no permission yet; the short label mp and the full name moneyprinter are
        // both exercised.
        server.dispatchCommand(player, "mp");
        assertEquals(color(Messages.no_permission), lastMessage(player));
        player.addPermission("moneyprinters.help");
        server.dispatchCommand(player, "moneyprinter help");
        // The reply's last line starts with gray strikethrough dashes, from the section-sign color
        // codes.
        assertTrue(lastMessage(player).startsWith("\u00A77\u00A7m-----"));
        assertTrue(player.getMessages().contains(" \u00A78\u2022 \u00A7r\u00A77/mp give (ID) (Player)"));
    }

    @Test
    void reloadTakesEditsToTypes() throws Exception {
        // basic is removed and gold added. The reload reply is the console's first message, and
        // only gold remains, so types dropped from the config are gone after reload.
        configure("printer-types.basic", null, "printer-types.gold.name", "Gold");
        assertEquals(color(Messages.config_reloaded), console.getMessages().get(0));
        assertEquals("[gold]", main.printerTypes.keySet().toString());
        server.dispatchCommand(console, "mp types");
        assertEquals("\u00A77Printer Types: \u00A7fgold\u00A7r\u00A77", console.getMessages().get(1));
    }

    @Test
    void aboutAndUnknownCommands() {
        server.dispatchCommand(console, "mp about");
        assertTrue(console.getMessages().get(0).contains("Plugin developed by"));
        server.dispatchCommand(console, "mp fly");
        // fly is unknown, get lacks a type, give lacks a player and collect gets an extra
        // argument; all four draw the not-found reply.
        server.dispatchCommand(console, "mp get");
        server.dispatchCommand(console, "mp give basic");
        server.dispatchCommand(console, "mp collect now");
        assertEquals(4, console.getMessages().stream().filter(color(Messages.command_not_found)::equals).count());
    }

    @Test
    void getGivesTheTaggedPrinterItem() {
        player.addPermission("moneyprinters.get");
        server.dispatchCommand(player, "mp get basic");
        ItemStack item = player.getInventory().getItem(0);
        assertEquals(Material.PLAYER_HEAD, item.getType());
        assertEquals(color("&aBasic Printer"), item.getItemMeta().getDisplayName());
        // The skin URL ends in the type's texture id, as set by getMoneyprinterItem.
        assertTrue(((SkullMeta) item.getItemMeta()).getOwnerProfile().getTextures().getSkin().toString().endsWith(main.printerTypes.get("basic").getTexture()));
        assertEquals(main.printerTypes.get("basic"), Utils.getMoneyprinterType(item));
        assertEquals(color("&7&l>>  &r&7Received: &fbasic Moneyprinter&r&7."), lastMessage(player));

        server.dispatchCommand(player, "mp get diamond");
        assertEquals(color(Messages.printer_type_not_found), lastMessage(player));
        fill(player);
        server.dispatchCommand(player, "mp get basic");
        assertEquals(color(Messages.inventory_full), lastMessage(player));
        // get is refused for a sender that is not a player.
        server.dispatchCommand(console, "mp get basic");
        assertEquals(color(Messages.command_players_only), console.getMessages().get(0));
    }

    @Test
    void giveFillsTheInventoryOrDropsAtTheFeet() {
        Player alex = server.addPlayer("Alex", player.getLocation());
        server.dispatchCommand(console, "mp give basic alex");
        // The lowercase alex still finds the player Alex.
        assertTrue(Utils.isMoneyprinter(alex.getInventory().getItem(0)));
        assertTrue(console.getMessages().get(0).contains("basic Moneyprinter \u00A7r\u00A77to \u00A7fAlex"));
        fill(alex);
        server.dispatchCommand(console, "mp give basic Alex");
        // With Alex's inventory full, the printer is dropped as an item entity, assumed here to be
        // the world's only entity.
        assertTrue(Utils.isMoneyprinter(((Item) world.getEntities().get(0)).getItemStack()));
        server.dispatchCommand(console, "mp give basic Nobody");
        // Index 2, because the two successful gives sent messages 0 and 1.
        assertEquals(color(Messages.player_not_found), console.getMessages().get(2));
    }

    @Test
    void importCopiesIntoTheDataFolderOnly() throws Exception {
        File source = folder.resolve("lang-de.yml").toFile();
        Files.writeString(source.toPath(), "no-money: keins");
        // toURI turns the source file into a file: URI for the import argument.
        server.dispatchCommand(player, "mp import lang.yml " + source.toURI());
        assertEquals(color(Messages.no_permission), lastMessage(player));
        player.addPermission("moneyprinters.import");
        // The permission and op are both granted before the import succeeds.
        player.setOp(true);
        server.dispatchCommand(player, "mp import lang.yml " + source.toURI());
        assertEquals("File imported!", lastMessage(player));
        assertEquals("no-money: keins", Files.readString(new File(main.getDataFolder(), "lang.yml").toPath()));
        // A name that climbs out of the data folder is refused, and nothing is written to its
        // parent.
        server.dispatchCommand(player, "mp import ../evil.yml " + source.toURI());
        assertFalse(new File(main.getDataFolder().getParentFile(), "evil.yml").exists());
        assertEquals("File could not be imported!", lastMessage(player));
    }
}
