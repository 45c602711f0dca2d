/*
 * Tags a custom inventory with a string id so it can be recognised later; it holds no inventory of
 * its own, and getInventory returns null.
 */
package me.mellabex.Moneyprinters;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class PrinterInventoryHolder implements InventoryHolder {

    private String id;

    public PrinterInventoryHolder(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
