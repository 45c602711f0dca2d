// Stand-in for a player's 41 slots: 0-35 storage (0-8 the hotbar), 36-39 armour with 39 the
// helmet, 40 the off hand.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

    private int heldItemSlot;

    public PlayerInventory() {
        super(null, 41, 36, "Inventory", InventoryType.PLAYER);
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public ItemStack getItemInMainHand() {
        return getItemOrAir(heldItemSlot);
    }

    public ItemStack getItemInOffHand() {
        return getItemOrAir(40);
    }

    private ItemStack getItemOrAir(int slot) {
        ItemStack item = getItem(slot);
        return item != null ? item : new ItemStack(org.bukkit.Material.AIR);
    }
}
