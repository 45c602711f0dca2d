/*
 * Covers a printer from placement to removal. That means how a placed item becomes a printer, when
 * placement is refused, how printing is held to storage and lifetime limits, collection by click
 * and by command, and survival across a restart. Helpers find a printer by its block x, read
 * storage.yml from disk and build expected messages from the Messages templates. The tests expect
 * one print every print-delay × 20 ticks, so 40 ticks for a delay of 2.
 */
package me.mellabex.Moneyprinters;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PrinterTest extends PluginTestBase {

    /**
     * Read afresh from the data folder, so it shows only what the plug-in has written to disk.
     */
    YamlConfiguration storage() throws Exception {
        YamlConfiguration storage = new YamlConfiguration();
        storage.load(new File(main.getDataFolder(), "storage.yml"));
        return storage;
    }

    Block block(int x) {
        return world.getBlockAt(x, 64, 0);
    }

    Moneyprinter printer(int x) {
        // Null once the printer at that x has been removed.
        return main.moneyprinters.stream().filter(p -> p.getLocation().getBlockX() == x).findFirst().orElse(null);
    }

    Player alex() {
        // Each call adds another player named Alex at Steve's location.
        return server.addPlayer("Alex", player.getLocation());
    }

    static String took(String amount) {
        return color(Messages.took_money.replace("%storedmoney%", amount).replace("%printername%", "&aBasic Printer"));
    }

    /**
     * A refusal means the event was cancelled and the player's last message is the given template,
     * coloured.
     */
    void assertRefused(BlockPlaceEvent event, Player p, String message) {
        assertTrue(event.isCancelled());
        assertEquals(color(message), lastMessage(p));
    }

    @Test
    void placedItemBecomesPrinter() throws Exception {
        enable();
        // Even in creative mode, the placed item is expected to leave the held slot.
        player.setGameMode(GameMode.CREATIVE);
        assertFalse(place(player, "basic", 1).isCancelled());
        Moneyprinter printer = printer(1);
        assertEquals(20.0, printer.getHealth());
        assertTrue(block(1).getMetadata("isMoneyprinter").get(0).asBoolean());
        assertEquals(printer.getUniqueId().toString(), block(1).getMetadata("moneyprinterUUID").get(0).asString());
        assertEquals("basic", storage().getString("moneyprinters." + printer.getUniqueId() + ".type"));
        assertNull(player.getInventory().getItem(player.getInventory().getHeldItemSlot()));
    }

    @Test
    void placementRefusals() throws Exception {
        enable();
        // Each configure here ends in /mp reload, so each refusal is checked against the new
        // settings.
        configure("settings.disabled-worlds", List.of("world"));
        assertRefused(place(player, "basic", 1), player, Messages.world_disabled);
        configure("settings.disabled-worlds", List.of(), "settings.total-printer-limit", 1);
        place(player, "basic", 1);
        assertRefused(place(player, "basic", 2), player, Messages.printer_total_limit_reached);
        // -1 lifts the total limit, so the next refusal is expected to come from the basic type's
        // own limit of 1.
        configure("settings.total-printer-limit", -1, "printer-types.basic.limit", 1);
        assertRefused(place(player, "basic", 2), player, Messages.printer_limit_reached);
        Player alex = alex();
        // Alex lacks moneyprinters.use.basic.
        assertRefused(place(alex, "basic", 3), alex, Messages.printer_no_permission);
        assertEquals(1, main.moneyprinters.size());

        // Slot 40 is the off-hand. With the printer there and paper in the main hand placement is
        // refused, and it is refused again once the main hand is empty.
        player.getInventory().setItem(40, Utils.getMoneyprinterItem(main.printerTypes.get("basic")));
        player.getInventory().setItem(player.getInventory().getHeldItemSlot(), new ItemStack(Material.PAPER));
        BlockPlaceEvent offHand = new BlockPlaceEvent(block(4), player);
        fire(offHand);
        assertTrue(offHand.isCancelled());
        player.getInventory().clear(player.getInventory().getHeldItemSlot());
        BlockPlaceEvent emptyMainHand = new BlockPlaceEvent(block(5), player);
        fire(emptyMainHand);
        assertTrue(emptyMainHand.isCancelled());
    }

    @Test
    void printsWithinLimitsWhileOwnerOnline() throws Exception {
        enable();
        // A print every 40 ticks, storage capped at 50, lifetime printing capped at 70, and no
        // printing while the owner is offline.
        configure("printer-types.basic.print-delay", 2, "printer-types.basic.max-storage", 50,
                "printer-types.basic.max-print-amount", 70, "settings.disable-offline-printing", true);
        place(player, "basic", 1);
        Moneyprinter printer = printer(1);
        player.setOnline(false);
        // 80 ticks offline print nothing.
        server.tick(80);
        assertEquals(0.0, printer.getStoredMoney());
        player.setOnline(true);
        server.tick(40);
        assertEquals(20.0, printer.getStoredMoney());
        // 120 ticks would bring three prints, 20 + 60 = 80, but storage stops at 50, and only
        // those 50 count as printed.
        server.tick(120);
        assertEquals(50.0, printer.getStoredMoney());
        assertEquals(50.0, printer.getTotalMoneyPrinted());
        click(player, block(1), Action.RIGHT_CLICK_BLOCK);
        // After collecting, 120 ticks would print 60, but the lifetime cap of 70 leaves room for
        // only 20 more.
        server.tick(120);
        assertEquals(20.0, printer.getStoredMoney());
        assertEquals(70.0, printer.getTotalMoneyPrinted());
    }

    @Test
    void rightClickCollects() throws Exception {
        enable();
        // A print every 20 ticks, stopping at 40 in total; disable-stealing keeps other players
        // from collecting.
        configure("printer-types.basic.print-delay", 1, "printer-types.basic.max-print-amount", 40,
                "settings.disable-stealing", true);
        place(player, "basic", 1);
        click(player, block(1), Action.RIGHT_CLICK_BLOCK);
        assertEquals(color(Messages.no_money), lastMessage(player));
        server.tick(20);
        Player alex = alex();
        // Alex is refused and receives nothing.
        click(alex, block(1), Action.RIGHT_CLICK_BLOCK);
        assertEquals(color(Messages.printer_invalid_owner), lastMessage(alex));
        assertEquals(0.0, economy.getBalance(alex));

        click(player, block(1), Action.RIGHT_CLICK_BLOCK);
        assertEquals(20.0, economy.getBalance(player));
        assertEquals(took("20.0"), lastMessage(player));
        assertEquals(0.0, printer(1).getStoredMoney());
        server.tick(20);
        // The second print reaches the 40 cap, so collecting it pays 40 in all and removes the
        // printer, leaving air.
        click(player, block(1), Action.RIGHT_CLICK_BLOCK);
        assertEquals(40.0, economy.getBalance(player));
        assertEquals(color(Messages.printer_max_print_amount_reached), lastMessage(player));
        assertTrue(main.moneyprinters.isEmpty());
        assertEquals(Material.AIR, block(1).getType());
    }

    @Test
    void collectCommandEmptiesOwnPrinters() throws Exception {
        enable();
        configure("printer-types.basic.print-delay", 1, "printer-types.basic.max-print-amount", 40);
        player.addPermission("moneyprinters.collect");
        place(player, "basic", 1);
        // Printer 1 prints twice in 40 ticks and reaches its 40 cap, so it prints nothing more
        // afterwards.
        server.tick(40);
        place(player, "basic", 2);
        Player alex = alex();
        alex.addPermission("moneyprinters.use.basic");
        place(alex, "basic", 3);
        server.tick(20);
        // Only Steve's printers are emptied: 40 + 20 = 60. Printer 1 is removed for reaching its
        // cap, and Alex's printer 3 keeps its 20.
        server.dispatchCommand(player, "mp collect");
        assertEquals(60.0, economy.getBalance(player));
        assertTrue(player.getMessages().containsAll(List.of(took("40.0"), color(Messages.printer_max_print_amount_reached))));
        assertEquals(color(Messages.all_money_collected), lastMessage(player));
        assertNull(printer(1));
        assertEquals(0.0, printer(2).getStoredMoney());
        assertEquals(20.0, printer(3).getStoredMoney());
    }

    @Test
    void printersSurviveRestart() throws Exception {
        enable();
        configure("printer-types.basic.print-delay", 1);
        place(player, "basic", 1);
        server.tick(40);
        // Two prints give 40 stored and printed, and Alex's hit leaves health at 15.
        click(alex(), block(1), Action.LEFT_CLICK_BLOCK);
        String uuid = printer(1).getUniqueId().toString();
        server.getPluginManager().disablePlugin(main);
        YamlConfiguration storage = storage();
        String path = "moneyprinters." + uuid + ".";
        assertEquals(40.0, storage.getDouble(path + "stored-money"));
        assertEquals(40.0, storage.getDouble(path + "total-money-printed"));
        assertEquals(15.0, storage.getDouble(path + "health"));

        // The metadata is removed so the checks after re-enabling show it rebuilt from storage,
        // not left over.
        block(1).removeMetadata("isMoneyprinter", main);
        block(1).removeMetadata("moneyprinterUUID", main);
        enable();
        Moneyprinter printer = printer(1);
        assertEquals(15.0, printer.getHealth());
        assertEquals(uuid, block(1).getMetadata("moneyprinterUUID").get(0).asString());
        // One more print: 40 + 20 = 60 printed, and all 60 are collected.
        server.tick(20);
        assertEquals(60.0, printer.getTotalMoneyPrinted());
        click(player, block(1), Action.RIGHT_CLICK_BLOCK);
        assertEquals(60.0, economy.getBalance(player));
    }
}
