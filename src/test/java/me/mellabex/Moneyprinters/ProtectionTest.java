/*
 * Checks what may damage, break or move a printer and where its item may sit in an inventory.
 * hitsDamageUntilDestroyed runs one damage scenario with the kind of hit passed in, so left clicks
 * and CrackShot weapon hits face the same numbers. The other tests fire break, liquid, piston,
 * explosion and inventory-click events directly. They then read whether the plug-in cancelled
 * those events or trimmed their block lists.
 */
package me.mellabex.Moneyprinters;

import static org.junit.jupiter.api.Assertions.*;

import com.shampaggon.crackshot.events.WeaponHitBlockEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import me.mellabex.Moneyprinters.utils.ReflectionUtils;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ProtectionTest extends PluginTestBase {

    boolean cancelled(Event event) {
        fire(event);
        // Events that are not Cancellable make this cast throw ClassCastException.
        return ((Cancellable) event).isCancelled();
    }

    Player thief() {
        // Each call adds another player named Alex, who owns no printer.
        return server.addPlayer("Alex", new Location(world, 5, 64, 0));
    }

    /**
     * Owner hits do nothing, and at the default 5 per hit a thief's hit takes 20 to 15. Nothing
     * changes while damage is disabled. At 7.5 per hit, 15 → 7.5 → 0 removes the printer, its
     * block and its storage entry.
     */
    void hitsDamageUntilDestroyed(BiConsumer<Player, Block> hit) throws Exception {
        place(player, "basic", 1);
        Block block = world.getBlockAt(1, 64, 0);
        // The newest printer is taken because in the CrackShot test an earlier printer at x 3 is
        // loaded back after the restart.
        Moneyprinter printer = main.moneyprinters.get(main.moneyprinters.size() - 1);
        Player thief = thief();
        hit.accept(player, block);
        assertEquals(20.0, printer.getHealth());
        hit.accept(thief, block);
        assertEquals(15.0, printer.getHealth());
        configure("settings.disable-printer-damage", true);
        hit.accept(thief, block);
        assertEquals(15.0, printer.getHealth());
        configure("settings.disable-printer-damage", false, "settings.damage-per-hit", 7.5);
        hit.accept(thief, block);
        assertEquals(7.5, printer.getHealth());
        hit.accept(thief, block);
        assertFalse(main.moneyprinters.contains(printer));
        assertEquals(Material.AIR, block.getType());
        assertFalse(main.getConfigManager().getStorage().isSet("moneyprinters." + printer.getUniqueId()));
    }

    @Test
    void leftClicksByOthersDamageUntilDestroyed() throws Exception {
        enable();
        hitsDamageUntilDestroyed((p, block) -> click(p, block, Action.LEFT_CLICK_BLOCK));
    }

    @Test
    void crackShotHitsDamageOnlyWithCrackShotEnabled() throws Exception {
        enable();
        place(player, "basic", 3);
        fire(new WeaponHitBlockEvent(thief(), world.getBlockAt(3, 64, 0)));
        assertEquals(20.0, main.moneyprinters.get(0).getHealth());

        // Restarted with CrackShot marked installed; the same scenario then runs with weapon hits.
        server.getPluginManager().disablePlugin(main);
        enable("CrackShot");
        hitsDamageUntilDestroyed((p, block) -> fire(new WeaponHitBlockEvent(p, block)));
    }

    @Test
    void ownerOrAdminBreaksAndFullHealthPrinterDropsItsTotal() throws Exception {
        enable();
        Player thief = thief();
        place(player, "basic", 1);
        Block block = world.getBlockAt(1, 64, 0);
        Moneyprinter printer = main.moneyprinters.get(0);
        printer.setTotalMoneyPrinted(120);
        // A player who neither owns the printer nor has admin.break is refused.
        assertTrue(cancelled(new BlockBreakEvent(block, thief)));
        assertTrue(main.moneyprinters.contains(printer));

        assertFalse(cancelled(new BlockBreakEvent(block, player)));
        assertTrue(main.moneyprinters.isEmpty());
        assertFalse(main.getConfigManager().getStorage().isSet("moneyprinters." + printer.getUniqueId()));
        // The drop is expected to be the only entity and to carry the total printed as a string
        // tag.
        ItemStack drop = ((Item) world.getEntities().get(0)).getItemStack();
        assertEquals("120.0", ReflectionUtils.getItemStackStringTag(drop, "moneyprinter-total-money-printed"));

        // Placing the dropped item again restores the total from that tag.
        player.getInventory().setItem(player.getInventory().getHeldItemSlot(), drop);
        block.setType(Material.PLAYER_HEAD);
        fire(new BlockPlaceEvent(block, player));
        Moneyprinter again = main.moneyprinters.get(0);
        assertEquals(120.0, again.getTotalMoneyPrinted());

        // One hit leaves the printer below full health. An admin then breaks it, and the entity
        // count staying at 1 shows that no new item dropped.
        click(thief, block, Action.LEFT_CLICK_BLOCK);
        thief.addPermission("moneyprinters.admin.break");
        assertFalse(cancelled(new BlockBreakEvent(block, thief)));
        assertTrue(main.moneyprinters.isEmpty());
        assertEquals(1, world.getEntities().size());
    }

    @Test
    void liquidPistonsAndExplosionsSparePrinters() throws Exception {
        enable();
        place(player, "basic", 1);
        Block printer = world.getBlockAt(1, 64, 0);
        Block stone = world.getBlockAt(2, 64, 0);
        stone.setType(Material.STONE);
        assertTrue(cancelled(new BlockFromToEvent(stone, printer)));
        assertFalse(cancelled(new BlockFromToEvent(printer, stone)));
        // A piston push is cancelled only when the moved blocks include the printer.
        assertTrue(cancelled(new BlockPistonExtendEvent(world.getBlockAt(3, 64, 0), List.of(stone, printer))));
        assertFalse(cancelled(new BlockPistonExtendEvent(world.getBlockAt(3, 64, 0), List.of(stone))));
        // A mutable copy, because the printer is expected to be removed from the list and List.of
        // would throw UnsupportedOperationException on removal.
        EntityExplodeEvent explosion = new EntityExplodeEvent(new ArrayList<>(List.of(printer, stone)));
        fire(explosion);
        assertEquals(List.of(stone), explosion.blockList());
    }

    boolean clickCancelled(int slot, InventoryAction action, int hotbarKey, ItemStack cursor) {
        return cancelled(new InventoryClickEvent(player.getOpenInventory(), player.getInventory(), slot, action, hotbarKey, cursor));
    }

    @Test
    void printersStayOutOfTheHelmetSlot() throws Exception {
        enable();
        ItemStack item = Utils.getMoneyprinterItem(main.printerTypes.get("basic"));
        // In a Bukkit PlayerInventory 39 is the helmet slot, 38 the chestplate and 40 the
        // off-hand; 5 and 6 are hotbar slots.
        player.getInventory().setItem(5, item);
        player.getInventory().setItem(39, item);
        player.getInventory().setItem(6, new ItemStack(Material.STONE));
        assertTrue(clickCancelled(5, InventoryAction.MOVE_TO_OTHER_INVENTORY, 0, null));
        assertFalse(clickCancelled(39, InventoryAction.MOVE_TO_OTHER_INVENTORY, 0, null));
        // A hotbar swap into the helmet is refused when hotbar slot 5 holds a printer and allowed
        // when slot 6 holds stone. With key -1 the test expects the off-hand's printer to be
        // refused.
        assertTrue(clickCancelled(39, InventoryAction.HOTBAR_SWAP, 5, null));
        assertFalse(clickCancelled(39, InventoryAction.HOTBAR_SWAP, 6, null));
        player.getInventory().setItem(40, item);
        assertTrue(clickCancelled(39, InventoryAction.HOTBAR_SWAP, -1, null));
        // A printer on the cursor may not go into the helmet slot but may go into the chestplate
        // slot.
        assertTrue(clickCancelled(39, InventoryAction.PLACE_ALL, 0, item));
        assertFalse(clickCancelled(38, InventoryAction.PLACE_ALL, 0, item));

        configure("settings.disable-head-slot", false);
        assertFalse(clickCancelled(5, InventoryAction.MOVE_TO_OTHER_INVENTORY, 0, null));
        assertFalse(clickCancelled(39, InventoryAction.PLACE_ALL, 0, item));
    }
}
