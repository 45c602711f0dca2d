// Stand-in for the Bukkit API: a click on a slot of one of the view's two inventories.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit, it has no raw slot, click type or setCurrentItem.
 */
public class InventoryClickEvent extends CancellableEvent {

    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final InventoryAction action;
    private final int hotbarButton;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, InventoryAction action, int hotbarButton, ItemStack cursor) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.action = action;
        this.hotbarButton = hotbarButton;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }

    public InventoryAction getAction() {
        return action;
    }

    public int getHotbarButton() {
        return hotbarButton;
    }

    /**
     * The cursor is fixed when the event is built, while Bukkit's getCursor reads the view's
     * current cursor.
     */
    public ItemStack getCursor() {
        return cursor;
    }
}
