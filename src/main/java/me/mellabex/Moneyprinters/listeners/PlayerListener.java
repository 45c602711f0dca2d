package me.mellabex.Moneyprinters.listeners;

import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

public class PlayerListener implements Listener {

    // Slot 39 is the helmet slot of the player inventory
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Every rule below applies only while disable-head-slot is on.
        if (!Settings.disable_head_slot) {
            return;
        }

        if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            if (!Utils.isMoneyprinter(event.getCurrentItem())) {
                return;
            }

            // Shift-clicks of a printer inside the player inventory are cancelled unless they
            // start at slot 39, so a printer can still be moved out of that slot.
            if (event.getClickedInventory().getType() != InventoryType.PLAYER) {
                return;
            }

            if (event.getSlot() != 39) {
                event.setCancelled(true);
            }
        } else if (event.getAction() == InventoryAction.HOTBAR_SWAP) {
            // Number-key swaps and plain placement are cancelled only when the printer would land
            // in slot 39. The off-hand key gives button -1 and swaps with slot 40, the off hand.
            if (!Utils.isMoneyprinter(event.getView().getBottomInventory().getItem(event.getHotbarButton() == -1 ? 40 : event.getHotbarButton()))) {
                return;
            }

            if (event.getSlot() == 39) {
                event.setCancelled(true);
            }
        } else if (event.getAction() == InventoryAction.PLACE_ALL) {
            if (!Utils.isMoneyprinter(event.getCursor())) {
                return;
            }

            if (event.getSlot() == 39) {
                event.setCancelled(true);
            }
        }
    }
}
