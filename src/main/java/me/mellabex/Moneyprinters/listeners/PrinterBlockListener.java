/*
 * Protects placed moneyprinter blocks, which are recognised by block metadata. Players who are not
 * the owner and lack moneyprinters.admin.break cannot break them, liquid cannot flow into them,
 * pistons cannot push them, and explosions skip them. A permitted break destroys the printer and,
 * at full health, drops its item tagged with the total it has printed. The flow, piston and
 * explosion handlers treat a block as a printer only when its first isMoneyprinter value is true.
 */
package me.mellabex.Moneyprinters.listeners;

import java.util.Optional;
import java.util.UUID;

import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.utils.ReflectionUtils;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class PrinterBlockListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // For breaking, the marker only has to be present; blocks without the UUID key below break
        // normally.
        if (e.getBlock().hasMetadata("isMoneyprinter")) {
            if (!e.getBlock().hasMetadata("moneyprinterUUID")) {
                return;
            }

            Player p = e.getPlayer();
            // Uses the first metadata value, and UUID.fromString throws if that value is not a
            // UUID string.
            UUID printerUUID = UUID.fromString(e.getBlock().getMetadata("moneyprinterUUID").get(0).asString());
            Moneyprinter printer = Utils.getMoneyprinterByUUID(printerUUID);

            // An unknown UUID leaves the event alone, so the block breaks like any other.
            if (printer == null) {
                return;
            }

            // An event another handler already cancelled is skipped, so nothing is destroyed or
            // dropped.
            if (!e.isCancelled()) {
                if (printer.getOwner().equals(p.getUniqueId()) || p.hasPermission("moneyprinters.admin.break")) {
                    printer.destroy();

                    // Health is read after destroy(), and an item drops only if it equals the
                    // type's maximum; a printer at 15 of 20 is lost.
                    if (printer.getHealth() == printer.getType().getMaxHealth()) {
                        ItemStack item = Utils.getMoneyprinterItem(printer.getType());
                        // Stores the running total as a string tag, such as 1250.0, and keeps the
                        // returned item.
                        item = ReflectionUtils.setItemStackStringTag(item, "moneyprinter-total-money-printed", Double.toString(printer.getTotalMoneyPrinted()));
                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
                    }
                } else {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent e) {
        Block block = e.getToBlock();

        // The to-block is the block being flowed into, and isEmpty is checked before get(0).
        if (block.hasMetadata("isMoneyprinter") && !block.getMetadata("isMoneyprinter").isEmpty() && block.getMetadata("isMoneyprinter").get(0).asBoolean()) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent e) {
        // One printer anywhere among the pushed blocks cancels the whole extension, so no block
        // moves.
        Optional<Block> block = e.getBlocks().stream().filter(b ->
                b.hasMetadata("isMoneyprinter") &&
                        !b.getMetadata("isMoneyprinter").isEmpty() &&
                        b.getMetadata("isMoneyprinter").get(0).asBoolean()).findFirst();

        if (block.isPresent()) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e) {
        // Printers are removed from the list, and every other listed block still breaks.
        e.blockList().removeIf(b ->
                b.hasMetadata("isMoneyprinter") &&
                        !b.getMetadata("isMoneyprinter").isEmpty() &&
                        b.getMetadata("isMoneyprinter").get(0).asBoolean());
    }

}
