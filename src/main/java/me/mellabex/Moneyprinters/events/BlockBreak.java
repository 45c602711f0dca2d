/*
 * Handles breaking of blocks tagged as moneyprinters. It finds the printer from the block's UUID
 * metadata and lets only the owner or an admin break it. It then destroys the printer and, if the
 * printer was undamaged, drops it back as an item.
 */
package me.mellabex.Moneyprinters.events;

import java.util.UUID;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.utils.ReflectionUtils;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreak implements Listener {

    /**
     * Static, so constructing another listener overwrites the reference shared by all instances.
     */
    static Main main;

    public BlockBreak(Main main) {
        BlockBreak.main = main;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {

        if (e.getBlock().hasMetadata("isMoneyprinter")) {

            Player p = e.getPlayer();

            // Reads the first value of the UUID metadata; an empty list or a malformed string
            // throws here.
            UUID printerUUID = UUID.fromString(e.getBlock().getMetadata("moneyprinterUUID").get(0).asString());

            Moneyprinter printer = Utils.getMoneyprinterByUUID(printerUUID);

            // A tagged block with no known printer breaks like any normal block.
            if (printer == null) {
                return;
            }

            // Skips already cancelled events, so a break that something else blocked neither
            // destroys the printer nor drops an item.
            if (!e.isCancelled()) {

                // Anyone other than the owner needs the admin break permission; without it the
                // break is cancelled and the printer stays.
                if (!printer.getOwner().equals(p.getUniqueId()) && !p.hasPermission("moneyprinters.admin.break")) {
                    e.setCancelled(true);
                } else {

                    printer.destroy();

                    // A damaged printer is removed without dropping anything; only one at full
                    // health drops an item.
                    if (printer.getHealth() == printer.getType().getMaxHealth()) {

                        ItemStack item = Utils.getMoneyprinterItem(printer.getType());

                        // Stores the lifetime total as a string tag, so 1500.0 printed is written
                        // as "1500.0".
                        item = ReflectionUtils.setItemStackStringTag(item, "moneyprinter-total-money-printed",
                                Double.toString(printer.getTotalMoneyPrinted()));

                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);

                    }

                }

            }

        }

    }

}
