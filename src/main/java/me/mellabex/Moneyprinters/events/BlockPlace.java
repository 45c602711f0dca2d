/*
 * Turns the placement of a printer item into a registered printer, or cancels the placement. The
 * handler checks the off-hand case, the held item, the world blacklist, the overall per-player
 * limit, the type permission and the per-type limit, in that order. Only when every check passes
 * does it tag the block with metadata, add a Moneyprinter to main.moneyprinters and write the same
 * fields to the storage file under a fresh UUID. The two metadata keys written here are what
 * PlayerInteract and WeaponHitBlock read back to recognise the block.
 */
package me.mellabex.Moneyprinters.events;

import java.util.UUID;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.PrinterType;
import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.ReflectionUtils;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class BlockPlace implements Listener {

    /**
     * Static and assigned in the constructor, so a later instance replaces the reference used by
     * every instance.
     */
    static Main main;

    public BlockPlace(Main main) {
        BlockPlace.main = main;
    }
    /**
     * HIGHEST runs after listeners of lower priority, so the isCancelled check below sees their
     * cancellations before any printer is registered.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent e) {
        // With a printer in the off hand and a non-block or nothing in the main hand, the block
        // being placed is the off-hand printer. It is cancelled because the steps below only read
        // the held main-hand slot.
        if(Utils.isMoneyprinter(e.getPlayer().getInventory().getItemInOffHand())) {
            Material mainHand = e.getPlayer().getInventory().getItemInMainHand().getType();
            if (!mainHand.isBlock() || mainHand.isAir()) {
                e.setCancelled(true);
                return;
            }
        }
        if(!e.getPlayer().isValid()) return;
        Player p = e.getPlayer();
        ItemStack item = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        // Non-printer items leave the event untouched, so ordinary block placement is never
        // affected.
        if (!Utils.isMoneyprinter(item)) return;
        if(e.isCancelled()) return;
        if(Settings.disabled_worlds.contains(e.getBlockPlaced().getWorld().getName())) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.world_disabled));
            return;
        }
        // A limit of -1 turns the overall cap off; otherwise the count is compared with >=, so
        // with a limit of 3 a player who already owns 3 printers is refused the fourth.
        if(Settings.total_printer_limit != -1) {
            if(Utils.getTotalPlayerPrinterCount(p.getUniqueId()) >= Settings.total_printer_limit) {
                e.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_total_limit_reached));
                return;
            }
        }
        Block printer = e.getBlockPlaced();
        // This random UUID is the one key that ties the block metadata, the in-memory Moneyprinter
        // and the storage section together.
        UUID printerUUID = UUID.randomUUID();
        PrinterType type = Utils.getMoneyprinterType(item);
        if(p.hasPermission(type.getPermission())) {
            // Same -1 convention as the overall limit, but counted only over printers of this
            // type.
            if(type.getLimit() != -1) {
                if(Utils.getPlayerPrinterCount(p.getUniqueId(), type) >= type.getLimit()) {
                    e.setCancelled(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_limit_reached));
                    return;
                }
            }
            // Creative mode does not use up the placed item, so one is removed here: a stack of 2
            // drops to 1, and a single item clears the held slot.
            if(p.getGameMode() == GameMode.CREATIVE) {
                if(item.getAmount() > 1) {
                    item.setAmount(item.getAmount() - 1);
                } else {
                    p.getInventory().clear(p.getInventory().getHeldItemSlot());
                }
            }
            // Block metadata is held in memory by the server, and the other listeners find the
            // printer only through these two keys.
            printer.setMetadata("isMoneyprinter", new FixedMetadataValue(main, true));
            printer.setMetadata("moneyprinterUUID", new FixedMetadataValue(main, printerUUID.toString()));
            double totalMoneyPrinted = 0;
            // Missing or empty tag starts the lifetime total at 0; any other value must parse as a
            // double or parseDouble throws.
            String storedValue = ReflectionUtils.getItemStackStringTag(item, "moneyprinter-total-money-printed");
            if(storedValue != null && !storedValue.isEmpty()) {
                totalMoneyPrinted = Double.parseDouble(storedValue);
            }
            // The new printer starts with 0 stored money, the carried-over total and the type's
            // full health, matching what is written to storage below.
            main.moneyprinters.add(new Moneyprinter(printerUUID, type, p.getUniqueId(), printer.getLocation(), 0, totalMoneyPrinted, type.getMaxHealth()));
            FileConfiguration storage = main.getConfigManager().getStorage();
            // The trailing dot lets each key be appended directly, giving paths such as
            // "moneyprinters.<uuid>.type".
            String path = String.format("moneyprinters.%s.", printerUUID);
            storage.set(path + "uuid", printerUUID.toString());
            storage.set(path + "type", type.getId());
            storage.set(path + "owner", p.getUniqueId().toString());
            storage.set(path + "location.world", printer.getLocation().getWorld().getName());
            storage.set(path + "location.x", printer.getLocation().getX());
            storage.set(path + "location.y", printer.getLocation().getY());
            storage.set(path + "location.z", printer.getLocation().getZ());
            storage.set(path + "stored-money", 0);
            storage.set(path + "total-money-printed", totalMoneyPrinted);
            storage.set(path + "health", type.getMaxHealth());
            // Storage is written to disk on every placement, not batched.
            main.getConfigManager().saveStorage();
        } else {
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_no_permission));
        }
    }

}
