// Stand-in for a Bukkit inventory: slots, a holder, a title and a type.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final InventoryType type;
    private final ItemStack[] contents;
    private final int storageSize;

    public Inventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this(holder, size, size, title, type);
    }

    protected Inventory(InventoryHolder holder, int size, int storageSize, String title, InventoryType type) {
        this.holder = holder;
        this.title = title;
        this.type = type;
        this.contents = new ItemStack[size];
        this.storageSize = storageSize;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public void clear(int slot) {
        contents[slot] = null;
    }

    /**
     * The first empty slot among the storage slots, or -1.
     */
    public int firstEmpty() {
        for (int i = 0; i < storageSize; i++) {
            if (contents[i] == null || contents[i].getType() == org.bukkit.Material.AIR) return i;
        }
        return -1;
    }

    /**
     * Puts each item into the first empty slot; what does not fit is given back by index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot == -1) left.put(i, items[i]);
            else contents[slot] = items[i];
        }
        return left;
    }
}
