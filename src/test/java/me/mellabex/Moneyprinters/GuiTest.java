/*
 * Tests the printer GUI and the shop GUI end to end. Printers are placed and clicked through fired
 * events, GUI clicks are fired as InventoryClickEvents, and results are read from open
 * inventories, item lore, sounds, chat messages and the in-memory economy. The player Steve owns
 * the printer at 1,64,0, and Alex is a second player who does not own it. printer() enables only
 * when not yet enabled, so tests that configure first call enable themselves.
 */
package me.mellabex.Moneyprinters;

import static me.mellabex.Moneyprinters.utils.Utils.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.mellabex.Moneyprinters.settings.Messages;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuiTest extends PluginTestBase {

    /**
     * Key-value pairs for configure: basic costs 1000, gold costs 3000 and cannot be bought, and
     * vip is hidden from the menu.
     */
    static final Object[] TYPES = {"printer-types.basic.price", 1000, "printer-types.gold.price", 3000,
            "printer-types.gold.buyable", false, "printer-types.vip.show-in-menu", false};
    Player alex;

    @BeforeEach
    void setUp() {
        // Alex stands where the player stands, so his clicks reach the same printer block.
        alex = server.addPlayer("Alex", player.getLocation());
        player.addPermission("moneyprinters.gui");
        player.addPermission("moneyprinters.shop");
        alex.addPermission("moneyprinters.shop");
    }

    Moneyprinter printer() throws Exception {
        if (main == null) enable();
        place(player, "basic", 1);
        // Both players sneak from here on, since these tests open the printer GUI through sneaking
        // right-clicks.
        player.setSneaking(true);
        alex.setSneaking(true);
        return main.moneyprinters.get(0);
    }

    void open(Player p) {
        click(p, world.getBlockAt(1, 64, 0), Action.RIGHT_CLICK_BLOCK);
    }

    void hit() {
        click(alex, world.getBlockAt(1, 64, 0), Action.LEFT_CLICK_BLOCK);
    }

    Inventory top(Player p) {
        return p.getOpenInventory().getTopInventory();
    }

    InventoryClickEvent click(Player p, Inventory inventory, int slot) {
        // The event is fired straight to the listeners; callers read isCancelled to see whether
        // the click was blocked.
        var event = new InventoryClickEvent(p.getOpenInventory(), inventory, slot, InventoryAction.PICKUP_ALL, -1, null);
        fire(event);
        return event;
    }

    void repair(Player p) {
        open(p);
        click(p, top(p), 13);
    }

    int slot(Inventory inventory, String type) {
        for (int i = 0; i < inventory.getSize(); i++) {
            // Every filled slot is assumed to hold a printer item, which holds in the shop.
            if (inventory.getItem(i) != null && getMoneyprinterType(inventory.getItem(i)).getId().equals(type)) return i;
        }
        // -1 when the type is not in the inventory, as for the hidden vip type.
        return -1;
    }

    List<String> lore(Inventory inventory, int slot) {
        return inventory.getItem(slot).getItemMeta().getLore();
    }

    void buy(Player p, String type) {
        server.dispatchCommand(p, "mp shop");
        click(p, top(p), slot(top(p), type));
    }

    void assertLast(String message, Player p) {
        assertEquals(color(message), lastMessage(p));
    }

    @Test
    void sneakingRightClickOpensPrinterGui() throws Exception {
        printer();
        // One hit from Alex takes the printer from 20 to 15 health, as the lore below shows.
        hit();
        open(alex);
        // Without moneyprinters.gui, Alex's right-click opens no printer GUI.
        assertFalse(isPrinterGUI(top(alex)));
        alex.addPermission("moneyprinters.gui");
        open(alex);
        assertTrue(lore(top(alex), 11).containsAll(List.of(color("&7Owner: &fSteve"), color("&7Health: &f15.0 &7/ &f20.0"))));
        // The repair lore shows the default repair price of 500.
        assertTrue(lore(top(alex), 13).contains(color("&7Price: &a&l500.0$")));

        // With disable-public-gui, a non-owner is refused even with the permission, while the
        // owner can still open the GUI.
        configure("settings.disable-public-gui", true);
        // The earlier GUI is closed first so that top(alex) cannot still show it.
        alex.closeInventory();
        open(alex);
        assertFalse(isPrinterGUI(top(alex)));
        open(player);
        assertTrue(isPrinterGUI(top(player)));
        assertEquals(color(Messages.printer_title), top(player).getTitle());
    }

    @Test
    void printerGuiCancelsClicksAndCloses() throws Exception {
        printer();
        open(player);
        Inventory gui = top(player);
        assertTrue(click(player, gui, 11).isCancelled());
        // Clicks in the player's own inventory are cancelled too while the printer GUI is open.
        assertTrue(click(player, player.getInventory(), 0).isCancelled());
        assertTrue(click(player, gui, 15).isCancelled());
        // Slot 15 closes the GUI.
        assertFalse(isPrinterGUI(top(player)));
    }

    @Test
    void repairWithdrawsCostAndRestoresHealth() throws Exception {
        enable();
        // A repair cost of 250 against a balance of 600 leaves 350, and health returns to the
        // maximum of 20.
        configure("settings.repair-cost", 250);
        Moneyprinter printer = printer();
        hit();
        player.addPermission("moneyprinters.repair");
        economy.depositPlayer(player, 600);
        repair(player);
        assertEquals(350.0, economy.getBalance(player));
        assertEquals(20.0, printer.getHealth());
        assertLast(Messages.repair_purchased, player);
    }

    @Test
    void repairRefusals() throws Exception {
        Moneyprinter printer = printer();
        player.addPermission("moneyprinters.repair");
        // 499 is one short of the default price of 500. The first repair is refused as intact
        // before money is checked; after the hit, the money check fails.
        economy.depositPlayer(player, 499);
        repair(player);
        assertLast(Messages.printer_already_intact, player);
        hit();
        repair(player);
        assertLast(Messages.not_enough_money, player);
        economy.depositPlayer(alex, 1000);
        alex.addPermission("moneyprinters.gui");
        // Alex has money and the gui permission but not the repair permission, and health stays at
        // 15.
        repair(alex);
        assertLast(Messages.printer_repair_no_permission, alex);
        assertEquals(15.0, printer.getHealth());
    }

    @Test
    void shopShowsMenuTypesAndPlaysOpenSound() throws Exception {
        // Configured before enabling so that the types load with these values.
        configure(TYPES);
        enable();
        server.dispatchCommand(server.getConsoleSender(), "mp shop");
        assertTrue(server.getConsoleSender().getMessages().contains(color(Messages.command_players_only)));
        server.dispatchCommand(player, "mp shop");
        Inventory shop = top(player);
        List<String> basic = lore(shop, slot(shop, "basic")), gold = lore(shop, slot(shop, "gold"));
        assertEquals(-1, slot(shop, "vip"));
        assertTrue(basic.contains(color("&7Price: &a&l1000.0$")));
        assertTrue(gold.contains(color("&7Price: &a&l3000.0$")));
        String notBuyable = color(Messages.not_buyable_lore.get(0));
        assertFalse(basic.contains(notBuyable));
        assertTrue(gold.contains(notBuyable));
        // No sound plays until shop-open-sound is set; the lowercase name still resolves to
        // ENTITY_VILLAGER_YES.
        assertTrue(player.getSounds().isEmpty());

        configure("settings.shop-open-sound", "entity_villager_yes");
        server.dispatchCommand(player, "mp shop");
        assertEquals(List.of(Sound.ENTITY_VILLAGER_YES), player.getSounds());
    }

    @Test
    void shopClickBuysPrinter() throws Exception {
        configure("printer-types.basic.price", 800, "settings.shop-buy-sound", "ENTITY_VILLAGER_YES");
        enable();
        economy.depositPlayer(player, 1000);
        buy(player, "basic");
        // 1000 minus the price of 800 leaves 200.
        assertEquals(200.0, economy.getBalance(player));
        assertEquals("basic", getMoneyprinterType(player.getInventory().getItem(0)).getId());
        assertLast(Messages.moneyprinter_purchased, player);
        assertEquals(List.of(Sound.ENTITY_VILLAGER_YES), player.getSounds());
    }

    @Test
    void shopRefusals() throws Exception {
        configure(TYPES);
        enable();
        economy.depositPlayer(player, 999);
        buy(player, "basic");
        assertLast(Messages.not_enough_money, player);
        int messages = player.getMessages().size();
        buy(player, "gold");
        // The unbuyable gold type adds no message at all.
        assertEquals(messages, player.getMessages().size());
        // The balance is now exactly 1000, so the money check passes and the full inventory alone
        // blocks the purchase; the balance staying at 1000 shows nothing was charged.
        economy.depositPlayer(player, 1);
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Material.STONE));
        buy(player, "basic");
        assertLast(Messages.inventory_full, player);
        assertEquals(1000.0, economy.getBalance(player));
        economy.depositPlayer(alex, 5000);
        // Alex holds moneyprinters.shop and 5000, yet is refused with the shop permission message.
        buy(alex, "basic");
        assertLast(Messages.printer_no_permission_shop, alex);
    }
}
