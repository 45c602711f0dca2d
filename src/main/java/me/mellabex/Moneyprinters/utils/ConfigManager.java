/*
 * Owns the plugin's three YAML files, config.yml, lang.yml and storage.yml, and copies their
 * values into the static fields of Settings and Messages. At startup createDefaults must run
 * first. It loads each file, writing the bundled copy when the file is absent, registers default
 * values, saves so missing keys reach disk, and then calls reloadConfigs. reloadConfigs reloads
 * all three files and refills Settings and Messages, and it can be called again on its own later
 * because it reuses the file handles and configuration objects that createFiles set up. The
 * storage file is only loaded, exposed and saved here.
 */
package me.mellabex.Moneyprinters.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.settings.Settings;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    /**
     * Static, so every ConfigManager uses the plugin from the most recent constructor call for
     * data-folder and resource lookups.
     */
    static Main main;
    /**
     * These stay null until createFiles runs; reloadConfigs and the save methods depend on them
     * being set.
     */
    private File config_file, lang_file, storage_file;
    private FileConfiguration config, lang, storage;

    /**
     * Only stores the plugin; no file is touched until createDefaults runs.
     */
    public ConfigManager(Main main) {
        ConfigManager.main = main;
    }

    /**
     * The order matters. The files must be loaded before addPrinterTypeDefaults reads
     * printer-types. Defaults must be registered before copyDefaults and the saves. reloadConfigs
     * comes last so that Settings and Messages see the saved result.
     */
    public void createDefaults() {
        createFiles();

        // addDefault only registers a fallback in memory, so a key already present in the file
        // keeps its value; a file with damage-per-hit 2.5 still gives 2.5.
        addDefault(this.config, "settings.damage-per-hit", 5.0);
        addDefault(this.config, "settings.repair-cost", 500);
        addDefault(this.config, "settings.fire-adjustment", -1.5);
        addDefault(this.config, "settings.hologram-adjustment", 0.0);
        addDefault(this.config, "settings.total-printer-limit", -1);
        addDefault(this.config, "settings.disable-stealing", false);
        addDefault(this.config, "settings.disable-printer-damage", false);
        addDefault(this.config, "settings.disable-hologram", false);
        addDefault(this.config, "settings.disable-public-gui", false);
        addDefault(this.config, "settings.disable-offline-printing", false);
        addDefault(this.config, "settings.money-format", "0.0");
        // The list defaults keep %...% tokens and & colour codes as raw text; nothing in this
        // class substitutes them.
        addDefault(this.config, "settings.hologram", Arrays.asList("%printername%", "&m--&r &l%printerowner% &r&m--", "%storedmoney% &7/ &r%maxstorage%", "%printerhealthbar%"));
        addDefault(this.config, "settings.disabled-worlds", Arrays.asList("example_world1", "example_world2"));
        // Sounds are stored as names, so loadConfig can match them without regard to case and give
        // null when no constant matches.
        addDefault(this.config, "settings.shop-open-sound", "VILLAGER_YES");
        addDefault(this.config, "settings.shop-buy-sound", "VILLAGER_YES");
        addDefault(this.config, "settings.op-number-format", false);
        addDefault(this.config, "settings.op-number-char-set", "KMBTQ");
        addDefault(this.config, "settings.disable-head-slot", true);

        // Runs after config.yml is loaded, so per-type defaults cover only the types the file
        // already lists.
        addPrinterTypeDefaults();

        // Each lang key here has a Messages field that loadLang fills with it.
        addDefault(this.lang, "took-money", "&7&l>>  &r&7You took &a&l%storedmoney%$ &r&7from %printername%&r&7!");
        addDefault(this.lang, "no-money", "&7&l>>  &r&cThis printer doesn't contains any money!");
        addDefault(this.lang, "no-permission", "&7&l>>  &r&cYou don't have permission to use this command!");
        addDefault(this.lang, "player-not-found", "&7&l>>  &r&cThis player could not be found!");
        addDefault(this.lang, "printer-type-not-found", "&7&l>>  &r&cThis printer type could not be found!");
        addDefault(this.lang, "printer-get", "&7&l>>  &r&7Received: &f%printername% Moneyprinter&r&7.");
        addDefault(this.lang, "printer-give", "&7&l>>  &r&7You gave a &f%printername% Moneyprinter &r&7to &f%player%&r&7.");
        addDefault(this.lang, "inventory-full", "&7&l>>  &r&cYour Inventory is full!");
        addDefault(this.lang, "command-players-only", "&7&l>>  &r&cThis command is only for players!");
        addDefault(this.lang, "repair-purchased", "&7&l>>  &r&aYou repaired the Moneyprinter!");
        addDefault(this.lang, "moneyprinter-purchased", "&7&l>>  &r&aYou bought a Moneyprinter!");
        addDefault(this.lang, "not-enough-money", "&7&l>>  &r&cYou don't have enough money!");
        addDefault(this.lang, "printer-already-intact", "&7&l>>  &r&cThis Printer is intact and doesn't need to be repaired!");
        addDefault(this.lang, "world-disabled", "&7&l>>  &r&cMoneyprinters are disabled in this world!");
        addDefault(this.lang, "config-reloaded", "&7&l>>  &r&7The Configuration has been reloaded.");
        addDefault(this.lang, "command-not-found", "&7&l>>  &r&cThis command doesn't seem to exist.");
        addDefault(this.lang, "all-money-collected", "&7&l>>  &r&aCollected all money from your printers.");
        addDefault(this.lang, "printer-limit-reached", "&7&l>>  &r&cYou have reached the maximum amount of printers for that type.");
        addDefault(this.lang, "printer-total-limit-reached", "&7&l>>  &r&cYou have reached the total printer maximum.");
        addDefault(this.lang, "printer-max-print-amount-reached", "&7&l>>  &r&cYou have reached the maximum print amount for that printer, it will now be destroyed!");
        addDefault(this.lang, "printer-no-permission", "&7&l>>  &r&cYou don't have permission to use this moneyprinter.");
        addDefault(this.lang, "printer-repair-no-permission", "&7&l>>  &r&cYou don't have permission to repair moneyprinters.");
        addDefault(this.lang, "printer-no-permission-shop", "&7&l>>  &r&cYou don't have permission to buy this moneyprinter.");
        addDefault(this.lang, "printer-invalid-owner", "&7&l>>  &r&cYou are not the owner of that printer!");
        addDefault(this.lang, "printer-title", "&8Moneyprinter");
        addDefault(this.lang, "printer-shop-title", "&8Moneyprinter Shop");
        addDefault(this.lang, "printer-gui-info-name", "&9&lInformation");
        addDefault(this.lang, "printer-gui-info-lore", Arrays.asList("&7Name: &f%printername%", "&7Owner: &f%printerowner%", "&7Type: &f%printerid%", "&7Health: &f%printerhealth% &7/ &f%printermaxhealth%", "&7Money: &f%printermoney% &7/ &f%printermaxmoney%", "&7Printing: &f%printeramount%$ &7per &f%printerdelay%s"));
        addDefault(this.lang, "printer-gui-repair-name", "&7&lRepair");
        addDefault(this.lang, "printer-gui-repair-lore", Arrays.asList("&7&nClick&r &7to repair the Moneyprinter.", "&0", "&7Price: &a&l%repairprice%$"));
        addDefault(this.lang, "printer-gui-close-name", "&c&lClose");
        addDefault(this.lang, "printer-gui-close-lore", Arrays.asList("&7&nClick&r &7to close the GUI."));
        addDefault(this.lang, "shop-gui-item-lore", Arrays.asList("&7Health: &f%printermaxhealth%", "&7Storage: &f%printermaxmoney%", "&7Printing: &f%printeramount%$ &7per &f%printerdelay%s", "&0", "&7Price: &a&l%printerprice%$"));
        addDefault(this.lang, "not-buyable-lore", Arrays.asList("&cNot buyable"));

        // With copyDefaults on, the saves below also write every registered default whose key the
        // file lacks, so the files on disk list every option.
        this.config.options().copyDefaults(true);
        this.lang.options().copyDefaults(true);

        // A failed save only prints a stack trace, and startup goes on.
        saveConfig();
        saveLang();

        // Reloading from disk after saving makes Settings and Messages match what was written; a
        // later reload takes the same path.
        reloadConfigs();
    }

    private void addPrinterTypeDefaults() {
        // Without a printer-types section no per-type defaults are added; types themselves are
        // never created here.
        if (this.config.isSet("printer-types")) {
            // getKeys(false) returns only direct children, so each key is one printer type id, not
            // a nested option.
            for (String key : this.config.getConfigurationSection("printer-types").getKeys(false)) {
                // Builds a prefix such as printer-types.Gold. so that each default lands under its
                // type, for example printer-types.Gold.max-health.
                String tempPath = String.format("printer-types.%s.", key);

                // A type without its own name uses its key as the display name.
                addDefault(this.config, tempPath + "name", key);
                addDefault(this.config, tempPath + "texture", "4f3eb89f3fe93ebcbccda9d0a19b640dda71e284eaf497832ff47ad2eac8821");
                // Uses the lower-cased key, so type Gold defaults to moneyprinters.use.gold.
                addDefault(this.config, tempPath + "permission", "moneyprinters.use." + key.toLowerCase());
                addDefault(this.config, tempPath + "max-health", 20);
                addDefault(this.config, tempPath + "max-storage", 2000);
                addDefault(this.config, tempPath + "max-print-amount", -1);
                addDefault(this.config, tempPath + "print-amount", 20);
                addDefault(this.config, tempPath + "print-delay", 30);
                addDefault(this.config, tempPath + "limit", -1);
                addDefault(this.config, tempPath + "price", 1000);
            }
        }
    }

    private void createFiles() {
        // All three files live in the plugin's data folder.
        this.config_file = new File(main.getDataFolder(), "config.yml");
        this.lang_file = new File(main.getDataFolder(), "lang.yml");
        this.storage_file = new File(main.getDataFolder(), "storage.yml");

        // mkdirs creates the data folder on first start. saveResource with false then copies the
        // bundled file out of the plugin jar only when none exists, so edited files are not
        // replaced.
        if (!this.config_file.exists()) {
            this.config_file.getParentFile().mkdirs();
            main.saveResource("config.yml", false);
        }

        if (!this.lang_file.exists()) {
            this.lang_file.getParentFile().mkdirs();
            main.saveResource("lang.yml", false);
        }

        if (!this.storage_file.exists()) {
            this.storage_file.getParentFile().mkdirs();
            main.saveResource("storage.yml", false);
        }

        // Fresh objects are made here, and the defaults that createDefaults adds afterwards attach
        // to these.
        this.config = new YamlConfiguration();
        this.lang = new YamlConfiguration();
        this.storage = new YamlConfiguration();

        // One try covers all three loads. If one fails, the start stops, so no file is written
        // over.
        try {
            this.config.load(this.config_file);
            this.lang.load(this.lang_file);
            this.storage.load(this.storage_file);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the configuration files", e);
        }
    }

    /**
     * Registers the value only in memory on the configuration passed in; nothing is written until
     * a save.
     */
    public void addDefault(FileConfiguration cfg, String path, Object value) {
        cfg.addDefault(path, value);
    }

    /**
     * Unlike createFiles, a failed load here is caught and printed. loadConfig and loadLang run
     * only after all three files have loaded, so on failure Settings and Messages keep their
     * earlier values. A config.yml that loaded before lang.yml failed stays reloaded in memory.
     */
    public void reloadConfigs() {
        try {
            this.config.load(this.config_file);
            this.lang.load(this.lang_file);
            this.storage.load(this.storage_file);

            loadConfig();
            loadLang();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the live object; changes made through it reach disk only after saveConfig.
     */
    public FileConfiguration getConfig() {
        return this.config;
    }

    /**
     * Writes the in-memory config over config.yml. Errors, including calls made before createFiles
     * has run, are printed, not thrown.
     */
    public void saveConfig() {
        try {
            config.save(this.config_file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys missing from the file fall back to the registered defaults. Keys with no default give
     * 0, false or null.
     */
    public void loadConfig() {
        Settings.damage_per_hit = this.config.getDouble("settings.damage-per-hit");
        Settings.repair_price = this.config.getInt("settings.repair-cost");
        Settings.fire_adjustment = this.config.getDouble("settings.fire-adjustment");
        Settings.hologram_adjustment = this.config.getDouble("settings.hologram-adjustment");
        Settings.total_printer_limit = this.config.getInt("settings.total-printer-limit");
        Settings.disable_stealing = this.config.getBoolean("settings.disable-stealing");
        Settings.disable_printer_damage = this.config.getBoolean("settings.disable-printer-damage");
        Settings.disable_hologram = this.config.getBoolean("settings.disable-hologram");
        Settings.disable_public_gui = this.config.getBoolean("settings.disable-public-gui");
        Settings.disable_offline_printing = this.config.getBoolean("settings.disable-offline-printing");
        // Kept as the raw pattern string (default 0.0) and not checked here.
        Settings.money_format = this.config.getString("settings.money-format");
        // A missing or non-list value gives an empty list rather than null.
        Settings.hologram = this.config.getStringList("settings.hologram");
        Settings.disabled_worlds = this.config.getStringList("settings.disabled-worlds");
        // The name is checked against every Sound constant, ignoring case, before valueOf is
        // called. An unknown or absent name (getString returns null, and equalsIgnoreCase(null) is
        // false) therefore gives null instead of an IllegalArgumentException. For example,
        // villager_yes becomes VILLAGER_YES if the server defines it. Locale.ROOT keeps
        // upper-casing independent of the server locale.
        Settings.shop_open_sound = Arrays.stream(Sound.values()).anyMatch(sound -> sound.name().equalsIgnoreCase(this.config.getString("settings.shop-open-sound"))) ? Sound.valueOf(this.config.getString("settings.shop-open-sound").toUpperCase(Locale.ROOT)) : null;
        // Same lookup as the open sound, read from shop-buy-sound.
        Settings.shop_buy_sound = Arrays.stream(Sound.values()).anyMatch(sound -> sound.name().equalsIgnoreCase(this.config.getString("settings.shop-buy-sound"))) ? Sound.valueOf(this.config.getString("settings.shop-buy-sound").toUpperCase(Locale.ROOT)) : null;
        // These three pass explicit fallbacks equal to their registered defaults, so the values
        // still hold without those defaults.
        Settings.op_number_format = this.config.getBoolean("settings.op-number-format", false);
        Settings.op_number_char_set = this.config.getString("settings.op-number-char-set", "KMBTQ");
        Settings.disable_head_slot = this.config.getBoolean("settings.disable-head-slot", true);
    }

    public FileConfiguration getLang() {
        return this.lang;
    }

    /**
     * Same error handling as saveConfig, for lang.yml.
     */
    public void saveLang() {
        try {
            lang.save(this.lang_file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each lang.yml key into the Messages field of the same name, with hyphens as
     * underscores, so took-money goes to took_money. Strings are stored untranslated.
     */
    public void loadLang() {
        Messages.took_money = this.lang.getString("took-money");
        Messages.no_money = this.lang.getString("no-money");
        Messages.no_permission = this.lang.getString("no-permission");
        Messages.player_not_found = this.lang.getString("player-not-found");
        Messages.printer_type_not_found = this.lang.getString("printer-type-not-found");
        Messages.printer_get = this.lang.getString("printer-get");
        Messages.printer_give = this.lang.getString("printer-give");
        Messages.inventory_full = this.lang.getString("inventory-full");
        Messages.command_players_only = this.lang.getString("command-players-only");
        Messages.repair_purchased = this.lang.getString("repair-purchased");
        Messages.moneyprinter_purchased = this.lang.getString("moneyprinter-purchased");
        Messages.not_enough_money = this.lang.getString("not-enough-money");
        Messages.printer_already_intact = this.lang.getString("printer-already-intact");
        Messages.world_disabled = this.lang.getString("world-disabled");
        Messages.config_reloaded = this.lang.getString("config-reloaded");
        Messages.command_not_found = this.lang.getString("command-not-found");
        Messages.all_money_collected = this.lang.getString("all-money-collected");
        Messages.printer_limit_reached = this.lang.getString("printer-limit-reached");
        Messages.printer_total_limit_reached = this.lang.getString("printer-total-limit-reached");
        Messages.printer_max_print_amount_reached = this.lang.getString("printer-max-print-amount-reached");
        Messages.printer_no_permission = this.lang.getString("printer-no-permission");
        Messages.printer_repair_no_permission = this.lang.getString("printer-repair-no-permission");
        Messages.printer_no_permission_shop = this.lang.getString("printer-no-permission-shop");
        Messages.printer_invalid_owner = this.lang.getString("printer-invalid-owner");
        Messages.printer_title = this.lang.getString("printer-title");
        Messages.printer_shop_title = this.lang.getString("printer-shop-title");
        Messages.printer_gui_info_name = this.lang.getString("printer-gui-info-name");
        // Lore entries are YAML lists with one element per item lore line, so they are read with
        // getStringList.
        Messages.printer_gui_info_lore = this.lang.getStringList("printer-gui-info-lore");
        Messages.printer_gui_repair_name = this.lang.getString("printer-gui-repair-name");
        Messages.printer_gui_repair_lore = this.lang.getStringList("printer-gui-repair-lore");
        Messages.printer_gui_close_name = this.lang.getString("printer-gui-close-name");
        Messages.printer_gui_close_lore = this.lang.getStringList("printer-gui-close-lore");
        Messages.shop_gui_item_lore = this.lang.getStringList("shop-gui-item-lore");
        Messages.not_buyable_lore = this.lang.getStringList("not-buyable-lore");
    }

    /**
     * Returns the live storage object; this class itself never reads from it or writes into it.
     */
    public FileConfiguration getStorage() {
        return storage;
    }

    /**
     * Writes whatever was changed through getStorage to storage.yml and prints any failure instead
     * of throwing.
     */
    public void saveStorage() {
        try {
            storage.save(this.storage_file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
