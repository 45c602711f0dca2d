/*
 * Applies the same non-owner damage rule as left-clicks in PlayerInteract when a CrackShot weapon
 * hits a printer block, finding the printer through the block's moneyprinterUUID metadata.
 */
package me.mellabex.Moneyprinters.events;

import com.shampaggon.crackshot.events.WeaponHitBlockEvent;

import java.util.UUID;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class WeaponHitBlock implements Listener {

    private Main main;

    public WeaponHitBlock(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onWeaponHitBlock(WeaponHitBlockEvent e) {
        Block block = e.getBlock();
        if(block.hasMetadata("isMoneyprinter") && !block.getMetadata("isMoneyprinter").isEmpty() && block.getMetadata("isMoneyprinter").get(0).asBoolean()) {
            if(!Settings.disable_printer_damage) {
                UUID printerUUID = UUID.fromString(block.getMetadata("moneyprinterUUID").get(0).asString());
                Moneyprinter printer = Utils.getMoneyprinterByUUID(printerUUID);
                if(printer != null) {
                    // Owners' shots do nothing; other players deal the same
                    // Settings.damage_per_hit as a melee hit.
                    if(!printer.getOwner().equals(e.getPlayer().getUniqueId())) {
                        printer.damage(Settings.damage_per_hit);
                    }
                }
            }
        }
    }

}
