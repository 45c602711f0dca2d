/*
 * Handles clicks while the printer GUI or the shop GUI is the top inventory, cancelling every such
 * click so items can't be moved. In the printer GUI, buttons are matched by display name against
 * the configured close and repair names, and the target printer comes from
 * main.playersModifyingPrinters, which PlayerInteract fills when a player sneak-right-clicks a
 * printer. In the shop, clicking a buyable printer item charges its price and gives a new copy.
 * The shop and the repair button close the inventory and send a message for every outcome, success
 * or refusal.
 */
package me.mellabex.Moneyprinters.events;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.PrinterType;
import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClick implements Listener {

    /**
     * Static and replaced by each constructor call, as in the other listeners.
     */
    static Main main;

    public InventoryClick(Main main) {
        InventoryClick.main = main;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Only players can use the GUIs; other clicking entities are ignored.
        if(!(e.getWhoClicked() instanceof  Player)) return;
        Player p = (Player) e.getWhoClicked();
        // A click outside any inventory window has no clicked inventory and is skipped.
        if(e.getClickedInventory() == null) return;

        // The top inventory is tested, so clicks in the player's own lower inventory are cancelled
        // as well while the GUI is open.
        if(Utils.isPrinterGUI(e.getView().getTopInventory())) {
            e.setCancelled(true);
            // Items without a display name, or players with no printer recorded, get only the
            // cancellation.
            if(main.playersModifyingPrinters.containsKey(p.getUniqueId()) && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
                Moneyprinter printer = Utils.getMoneyprinterByUUID(main.playersModifyingPrinters.get(p.getUniqueId()));
                // Names are compared after colour-code translation, so the rendered name must
                // match exactly; if close and repair share a name, close wins.
                if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', Messages.printer_gui_close_name))) {
                    p.closeInventory();
                } else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', Messages.printer_gui_repair_name))) {
                    if(p.hasPermission("moneyprinters.repair")) {
                        if(printer.getHealth() < printer.getType().getMaxHealth()) {
                            // The balance is checked before withdrawing, so a player who can't pay
                            // loses nothing.
                            if(main.getEconomy().has(p, Settings.repair_price)) {
                                main.getEconomy().withdrawPlayer(p, Settings.repair_price);
                                printer.setHealth(printer.getType().getMaxHealth());
                                // The sound's enum name differs by server version, so it is chosen
                                // from Utils.getServerVersion(): above 18 it is BLOCK_ANVIL_USE,
                                // otherwise ANVIL_USE.
                                printer.getLocation().getWorld().playSound(printer.getLocation(), Sound.valueOf(Utils.getServerVersion() > 18 ? "BLOCK_ANVIL_USE" : "ANVIL_USE"), 1, 1);
                                p.closeInventory();
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.repair_purchased));
                            } else {
                                p.closeInventory();
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.not_enough_money));
                            }
                        } else {
                            p.closeInventory();
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_already_intact));
                        }
                    } else {
                        p.closeInventory();
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_repair_no_permission));
                    }
                }
            }
        } else if (Utils.isPrinterShopGUI(e.getView().getTopInventory())) {
            e.setCancelled(true);
            if(e.getCurrentItem() != null) {
                if(Utils.isMoneyprinter(e.getCurrentItem())) {
                    PrinterType type = Utils.getMoneyprinterType(e.getCurrentItem());
                    // Unknown or non-buyable types return silently and leave the shop open.
                    if(type == null) return;
                    if(!type.isBuyable()) return;
                    if(p.hasPermission(type.getPermission())) {
                        if(main.getEconomy().has(p, type.getPrice())) {
                            // firstEmpty returns -1 when no slot is empty; checking this before
                            // withdrawing means a full inventory costs the player nothing.
                            if(p.getInventory().firstEmpty() != -1) {
                                main.getEconomy().withdrawPlayer(p, type.getPrice());
                                p.getInventory().addItem(Utils.getMoneyprinterItem(type));
                                // A null sound setting simply skips the sound.
                                if(Settings.shop_buy_sound != null) {
                                    p.playSound(p.getLocation(), Settings.shop_buy_sound, 1, 1);
                                }
                                p.closeInventory();
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.moneyprinter_purchased));
                            } else {
                                p.closeInventory();
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.inventory_full));
                            }
                        } else {
                            p.closeInventory();
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.not_enough_money));
                        }
                    } else {
                        p.closeInventory();
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_no_permission_shop));
                    }
                }
            }
        }
    }

}
