/*
 * Right-clicking a printer block opens its GUI when sneaking, otherwise pays out its stored money;
 * left-clicking damages it when the clicker is not the owner. Both paths recognise the block
 * through the isMoneyprinter and moneyprinterUUID metadata set by BlockPlace, look the printer up
 * by UUID, and stop if none is found. Opening the GUI records the player-to-printer link in
 * main.playersModifyingPrinters, which InventoryClick reads to know which printer its repair
 * button applies to.
 */
package me.mellabex.Moneyprinters.events;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.UUID;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteract implements Listener {

    /**
     * Static and replaced by each constructor call.
     */
    static Main main;

    public PlayerInteract(Main main) {
        PlayerInteract.main = main;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Above this version threshold the event can fire once per hand; dropping the off-hand
        // call keeps one click from paying out or opening the GUI twice.
        if(Utils.getServerVersion() > 18) {
            if(e.getHand() == EquipmentSlot.OFF_HAND) return;
        }
        if(e.getClickedBlock() == null) return;
        if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Player p = e.getPlayer();
            Block block = e.getClickedBlock();
            // Three checks: the key exists, its value list is not empty, and its first value is
            // true.
            if(block.hasMetadata("isMoneyprinter") && !block.getMetadata("isMoneyprinter").isEmpty() && block.getMetadata("isMoneyprinter").get(0).asBoolean()) {
                // The UUID key is read without its own check, on the basis that BlockPlace always
                // sets it together with isMoneyprinter.
                UUID printerUUID = UUID.fromString(block.getMetadata("moneyprinterUUID").get(0).asString());
                Moneyprinter printer = Utils.getMoneyprinterByUUID(printerUUID);
                if(printer == null) return;
                if(p.isSneaking()) {
                    if(p.hasPermission("moneyprinters.gui")) {
                        // With the public GUI disabled only the owner may open it; otherwise
                        // anyone holding the permission may. Refusals send no message.
                        if(!Settings.disable_public_gui || printer.getOwner().equals(p.getUniqueId())) {
                            main.playersModifyingPrinters.put(p.getUniqueId(), printerUUID);
                            p.openInventory(Utils.getPrinterGUI(printer));
                        }
                    }
                } else {
                    if(printer.getStoredMoney() > 0) {
                        // With stealing disabled, only the owner may collect; anyone else gets a
                        // message and the money stays.
                        if(Settings.disable_stealing && !printer.getOwner().equals(p.getUniqueId())) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_invalid_owner));
                        } else {
                            main.getEconomy().depositPlayer(p, printer.getStoredMoney());
                            // The pattern comes from settings; with "#,##0.00", for example, a
                            // stored 1234.5 shows as "1,234.50".
                            DecimalFormat df = new DecimalFormat(Settings.money_format);
                            HashMap<String, String> replacements = new HashMap<>();
                            replacements.put("%storedmoney%", df.format(printer.getStoredMoney()));
                            replacements.put("%printername%", printer.getType().getName());

                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Utils.replaceVariables(Messages.took_money, replacements)));
                            // Cleared only after the message is built, so the message shows the
                            // amount that was taken.
                            printer.clearStoredMoney();
                            // -1 means no print cap. Otherwise, once the lifetime total reaches
                            // the cap, for example 1000 of 1000, this collection is the last one
                            // and the printer is destroyed instead of having its hologram
                            // refreshed.
                            if(printer.getType().getMaxPrintAmount() != -1) {
                                if(printer.getTotalMoneyPrinted() < printer.getType().getMaxPrintAmount()) {
                                    Utils.updateMoneyprinterHologram(printer);
                                } else {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_max_print_amount_reached));
                                    printer.destroyNatural();
                                }
                            } else {
                                Utils.updateMoneyprinterHologram(printer);
                            }
                        }
                    } else {
                        if(Settings.disable_stealing && !printer.getOwner().equals(p.getUniqueId())) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_invalid_owner));
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_money));
                        }
                    }
                }
            }
        } else if(e.getAction() == Action.LEFT_CLICK_BLOCK) {
            Player p = e.getPlayer();
            Block block = e.getClickedBlock();
            if(block.hasMetadata("isMoneyprinter") && !block.getMetadata("isMoneyprinter").isEmpty() && block.getMetadata("isMoneyprinter").get(0).asBoolean()) {
                // Left-click damage applies only while damage is enabled and only to players other
                // than the owner.
                if(!Settings.disable_printer_damage) {
                    UUID printerUUID = UUID.fromString(block.getMetadata("moneyprinterUUID").get(0).asString());
                    Moneyprinter printer = Utils.getMoneyprinterByUUID(printerUUID);
                    if(printer != null) {
                        if(!printer.getOwner().equals(p.getUniqueId())) {
                            printer.damage(Settings.damage_per_hit);
                        }
                    }
                }
            }
        }
    }

}
