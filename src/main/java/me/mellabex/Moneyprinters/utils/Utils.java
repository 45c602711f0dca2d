/*
 * Static helpers built around the Main instance that the constructor stores in a static field:
 * loading printer types from config, building and recognising printer items, querying the printer
 * list, drawing holograms, building the printer and shop GUIs, and removing printers. Main creates
 * a Utils before calling any of them, since each reads main. A printer item carries its type id as
 * a string tag through ReflectionUtils, and the two GUIs are told apart by the id on their
 * PrinterInventoryHolder. Placeholders such as %storedmoney% are filled by plain string
 * replacement and then color-translated from & codes.
 */
package me.mellabex.Moneyprinters.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.PrinterInventoryHolder;
import me.mellabex.Moneyprinters.PrinterType;
import me.mellabex.Moneyprinters.hologram.WrappedHologram;
import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.settings.Settings;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class Utils {

    /**
     * Null until Main runs new Utils(this).
     */
    static Main main;

    public Utils(Main main) {
        Utils.main = main;
    }

    public static void loadPrinterTypes() {
        FileConfiguration config = main.getConfigManager().getConfig();
        ConfigurationSection section = config.getConfigurationSection("printer-types");
        // Without a printer-types section no types are added. put overwrites an existing id but
        // never removes ids missing from the config.
        if (section == null) return;
        for (String id : section.getKeys(false)) {
            String path = String.format("printer-types.%s.", id);
            // Missing numbers read as 0 and missing strings as null; show-in-menu and buyable
            // default to true.
            main.printerTypes.put(id, new PrinterType(id, config.getString(path + "name"), config.getString(path + "texture"), config.getString(path + "permission"),
                    config.getDouble(path + "max-health"), config.getLong(path + "max-storage"), config.getLong(path + "max-print-amount"), config.getDouble(path + "print-amount"),
                    config.getInt(path + "print-delay"), config.getInt(path + "limit"), config.getLong(path + "price"),
                    config.getBoolean(path + "show-in-menu", true), config.getBoolean(path + "buyable", true)));
        }
    }

    public static ItemStack getMoneyprinterItem(PrinterType type) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        // The profile UUID is derived from the texture string, so all items of one texture share
        // the same profile id.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.nameUUIDFromBytes(type.getTexture().getBytes(StandardCharsets.UTF_8)), "Moneyprinter");
        PlayerTextures textures = profile.getTextures();
        try {
            // The texture id is appended to the texture server URL; a malformed URL is only
            // printed, and the item is still built without a skin.
            textures.setSkin(new URL("http://textures.minecraft.net/texture/" + type.getTexture()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        profile.setTextures(textures);
        meta.setOwnerProfile(profile);
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', type.getName()));
        item.setItemMeta(meta);
        // This tag alone makes isMoneyprinter true; the display name and skin are not checked.
        return ReflectionUtils.setItemStackStringTag(item, "moneyprinter-type", type.getId());
    }

    public static boolean isMoneyprinter(ItemStack item) {
        return getMoneyprinterType(item) != null;
    }

    public static PrinterType getMoneyprinterType(ItemStack item) {
        String id = ReflectionUtils.getItemStackStringTag(item, "moneyprinter-type");
        // A tagged item whose type id no longer exists gives null, so isMoneyprinter is false for
        // it.
        return id == null ? null : main.printerTypes.get(id);
    }

    public static Moneyprinter getMoneyprinterByUUID(UUID uuid) {
        // Linear scan over all printers; null when none matches.
        return main.moneyprinters.stream().filter(printer -> printer.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static int getTotalPlayerPrinterCount(UUID owner) {
        return (int) main.moneyprinters.stream().filter(printer -> printer.getOwner().equals(owner)).count();
    }

    public static int getPlayerPrinterCount(UUID owner, PrinterType type) {
        // Types are compared by id, so a type reloaded as a new object still matches printers made
        // before.
        return (int) main.moneyprinters.stream().filter(printer -> printer.getOwner().equals(owner) && printer.getType().getId().equals(type.getId())).count();
    }

    public static List<Moneyprinter> getMoneyprintersInChunk(Chunk chunk) {
        return main.moneyprinters.stream().filter(printer -> printer.getLocation().getChunk().equals(chunk)).collect(Collectors.toList());
    }

    public static WrappedHologram createMoneyPrinterHologram(Moneyprinter printer) {
        if (main.getHologramProvider() == null) return null;
        // clone keeps the printer's location unchanged. The 0.5 offsets center the hologram on the
        // block. Height is 1 plus 0.25 per configured line plus the adjustment, so 3 lines with no
        // adjustment sit 1.75 above the block's y.
        WrappedHologram hologram = main.getHologramProvider().createHologram(printer.getLocation().clone().add(0.5, 1 + Settings.hologram.size() * 0.25 + Settings.hologram_adjustment, 0.5));
        hologram.setLines(getHologramLines(printer));
        return hologram;
    }

    public static void updateMoneyprinterHologram(Moneyprinter printer) {
        // Printers without a live hologram are skipped, so printMoney can call this for every
        // printer.
        if (printer.getHologram() == null || !printer.getHologram().exists()) return;
        printer.getHologram().setLines(getHologramLines(printer));
    }

    private static List<String> getHologramLines(Moneyprinter printer) {
        // Example: health 15 of max 20 gives 7.5, rounded to 8 green bars and 2 gray. Health above
        // max would make 10 - filled negative, and repeat throws IllegalArgumentException.
        int filled = (int) Math.round(printer.getHealth() / printer.getType().getMaxHealth() * 10);
        HashMap<String, String> replacements = new HashMap<>();
        replacements.put("%printername%", printer.getType().getName());
        replacements.put("%printerowner%", Bukkit.getOfflinePlayer(printer.getOwner()).getName());
        replacements.put("%storedmoney%", formatMoney(printer.getStoredMoney()));
        replacements.put("%maxstorage%", formatMoney(printer.getType().getMaxStorage()));
        replacements.put("%printerhealthbar%", "&a" + "|".repeat(filled) + "&7" + "|".repeat(10 - filled));
        return translate(Settings.hologram, replacements);
    }

    private static List<String> translate(List<String> lines, Map<String, String> replacements) {
        List<String> translated = new ArrayList<>();
        for (String line : lines) {
            // Variables are replaced first, so & codes inside values such as the type name are
            // translated as well.
            translated.add(ChatColor.translateAlternateColorCodes('&', replaceVariables(line, replacements)));
        }
        return translated;
    }

    private static String formatMoney(double amount) {
        if (Settings.op_number_format) {
            // The cast to long drops any fraction before conversion.
            return NumberUtils.convertLargeNumber((long) amount, Settings.op_number_char_set);
        }
        return new DecimalFormat(Settings.money_format).format(amount);
    }

    /**
     * Removes the printer, its hologram, its storage entry and its block metadata. The block itself
     * stays.
     */
    public static void destroyPrinter(Moneyprinter printer) {
        if (printer.getHologram() != null) {
            printer.getHologram().remove();
        }
        main.moneyprinters.remove(printer);
        // Setting the path to null removes the whole entry, and storage is saved at once rather
        // than at disable.
        main.getConfigManager().getStorage().set("moneyprinters." + printer.getUniqueId(), null);
        main.getConfigManager().saveStorage();
        Block block = printer.getLocation().getBlock();
        block.removeMetadata("isMoneyprinter", main);
        block.removeMetadata("moneyprinterUUID", main);
    }

    public static void destroyPrinterNaturally(Moneyprinter printer) {
        destroyPrinter(printer);
        // The block turns to air after its metadata is gone.
        printer.getLocation().getBlock().setType(Material.AIR);
    }

    public static Inventory getPrinterGUI(Moneyprinter printer) {
        // Three rows of 27 slots with items at 11, 13 and 15 in the middle row; GuiTest clicks 13
        // to repair and 15 to close.
        Inventory inventory = Bukkit.createInventory(new PrinterInventoryHolder("printer"), 27, ChatColor.translateAlternateColorCodes('&', Messages.printer_title));
        PrinterType type = printer.getType();
        HashMap<String, String> replacements = getTypeReplacements(type);
        replacements.put("%printername%", type.getName());
        replacements.put("%printerowner%", Bukkit.getOfflinePlayer(printer.getOwner()).getName());
        replacements.put("%printerid%", type.getId());
        // Health is shown as a raw double such as 15.0, while money goes through formatMoney.
        replacements.put("%printerhealth%", String.valueOf(printer.getHealth()));
        replacements.put("%printermoney%", formatMoney(printer.getStoredMoney()));
        replacements.put("%repairprice%", formatMoney(Settings.repair_price));
        inventory.setItem(11, getGUIItem(Material.PAPER, Messages.printer_gui_info_name, translate(Messages.printer_gui_info_lore, replacements)));
        inventory.setItem(13, getGUIItem(Material.ANVIL, Messages.printer_gui_repair_name, translate(Messages.printer_gui_repair_lore, replacements)));
        inventory.setItem(15, getGUIItem(Material.BARRIER, Messages.printer_gui_close_name, translate(Messages.printer_gui_close_lore, replacements)));
        return inventory;
    }

    /**
     * The values of a type that both GUIs show.
     */
    private static HashMap<String, String> getTypeReplacements(PrinterType type) {
        HashMap<String, String> replacements = new HashMap<>();
        replacements.put("%printermaxhealth%", String.valueOf(type.getMaxHealth()));
        replacements.put("%printermaxmoney%", formatMoney(type.getMaxStorage()));
        replacements.put("%printeramount%", formatMoney(type.getPrintAmount()));
        replacements.put("%printerdelay%", String.valueOf(type.getPrintDelay()));
        return replacements;
    }

    private static ItemStack getGUIItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static Inventory getShopGUI() {
        List<PrinterType> types = main.printerTypes.values().stream().filter(PrinterType::doShowInMenu).collect(Collectors.toList());
        // The size rounds the type count up to whole rows, between 9 and 54: 0 types give 9, 10
        // give 18. Past 54 types, addItem has no room for the rest.
        Inventory inventory = Bukkit.createInventory(new PrinterInventoryHolder("shop"), Math.max(9, Math.min(54, (types.size() + 8) / 9 * 9)), ChatColor.translateAlternateColorCodes('&', Messages.printer_shop_title));
        for (PrinterType type : types) {
            HashMap<String, String> replacements = getTypeReplacements(type);
            replacements.put("%printerprice%", formatMoney(type.getPrice()));
            List<String> lore = new ArrayList<>(Messages.shop_gui_item_lore);
            // Types that cannot be bought still appear, with the extra lore appended.
            if (!type.isBuyable()) {
                lore.addAll(Messages.not_buyable_lore);
            }
            ItemStack item = getMoneyprinterItem(type);
            ItemMeta meta = item.getItemMeta();
            // Only the lore is replaced, so the type tag from getMoneyprinterItem stays on the
            // item.
            meta.setLore(translate(lore, replacements));
            item.setItemMeta(meta);
            inventory.addItem(item);
        }
        return inventory;
    }

    public static boolean isPrinterGUI(Inventory inventory) {
        return hasHolderId(inventory, "printer");
    }

    public static boolean isPrinterShopGUI(Inventory inventory) {
        return hasHolderId(inventory, "shop");
    }

    private static boolean hasHolderId(Inventory inventory, String id) {
        // Only the holder's id is checked, not the title.
        return inventory.getHolder() instanceof PrinterInventoryHolder && ((PrinterInventoryHolder) inventory.getHolder()).getId().equals(id);
    }

    public static String replaceVariables(String text, Map<String, String> replacements) {
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            // Entries are applied in HashMap order, so a value that itself contains a placeholder
            // may or may not be expanded.
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    /**
     * The major and minor version joined, e.g. 1.8.8 gives 18 and 1.20.4 gives 120.
     */
    public static Integer getServerVersion() {
        // Everything after the first dash is dropped, as in 1.20.4-R0.1-SNAPSHOT, before the parts
        // are split on dots.
        String[] version = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        return Integer.valueOf(version[0] + version[1]);
    }
}
