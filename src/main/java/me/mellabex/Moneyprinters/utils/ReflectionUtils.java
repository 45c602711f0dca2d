/*
 * Reads and writes string tags on items; Utils uses the tag moneyprinter-type to mark printer
 * items and to find their type.
 */
package me.mellabex.Moneyprinters.utils;

import me.mellabex.Moneyprinters.Main;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * String tags on items, kept in the item meta's PersistentDataContainer under a key of this plugin.
 */
public class ReflectionUtils {

    /**
     * Changes and returns the same item. getItemMeta hands back a copy, so the meta must be set
     * back for the tag to stay.
     */
    public static ItemStack setItemStackStringTag(ItemStack item, String key, String value) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(getKey(key), PersistentDataType.STRING, value);
        item.setItemMeta(meta);
        return item;
    }

    public static String getItemStackStringTag(ItemStack item, String key) {
        // Gives null for a null item, an item without meta, or a missing key.
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(getKey(key), PersistentDataType.STRING);
    }

    private static NamespacedKey getKey(String key) {
        // The namespace is the Main instance, and the key must use NamespacedKey's allowed
        // characters, as moneyprinter-type does.
        return new NamespacedKey(JavaPlugin.getPlugin(Main.class), key);
    }
}
