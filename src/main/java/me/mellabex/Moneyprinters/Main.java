/*
 * Enables the plug-in by loading the config and printer types, choosing a hologram provider,
 * restoring saved printers, registering the command and listeners, and starting a once-a-second
 * task that adds money to printers. The public type map and printer list are shared state that
 * Utils, the command and the listeners read and change. Order in onEnable matters: types must be
 * loaded before loadPrinters, which skips printers whose type is unknown. The hologram provider
 * must be chosen before the chunk listeners, which are registered only when one exists. onDisable
 * writes each printer's money and health back to storage and removes its hologram.
 */
package me.mellabex.Moneyprinters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import me.mellabex.Moneyprinters.commands.MoneyprinterCommand;
import me.mellabex.Moneyprinters.events.BlockPlace;
import me.mellabex.Moneyprinters.events.ChunkLoad;
import me.mellabex.Moneyprinters.events.ChunkUnload;
import me.mellabex.Moneyprinters.events.InventoryClick;
import me.mellabex.Moneyprinters.events.PlayerInteract;
import me.mellabex.Moneyprinters.events.WeaponHitBlock;
import me.mellabex.Moneyprinters.hologram.DecentHologramsProvider;
import me.mellabex.Moneyprinters.hologram.HologramProvider;
import me.mellabex.Moneyprinters.hologram.HolographicDisplaysProvider;
import me.mellabex.Moneyprinters.listeners.PlayerListener;
import me.mellabex.Moneyprinters.listeners.PrinterBlockListener;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.ConfigManager;
import me.mellabex.Moneyprinters.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Keyed by the ids under printer-types in the config and filled by Utils.loadPrinterTypes.
     */
    public Map<String, PrinterType> printerTypes = new HashMap<>();
    /**
     * Copy-on-write, so a printer can be removed while the list is streamed, as /mp collect does.
     */
    public List<Moneyprinter> moneyprinters = new CopyOnWriteArrayList<>();
    public Map<UUID, UUID> playersModifyingPrinters = new HashMap<>();

    private ConfigManager configManager;
    private Economy economy;
    private HologramProvider hologramProvider;
    /**
     * Counted up by printMoney from zero on each enable and used only for the print-delay modulo
     * check.
     */
    private long secondsRunning;

    @Override
    public void onEnable() {
        ConfigManager configManager = new ConfigManager(this);
        configManager.createDefaults();
        this.configManager = configManager;
        // Constructing Utils stores this plug-in in its static field, which loadPrinterTypes on
        // the next line reads, so this must come first.
        new Utils(this);
        Utils.loadPrinterTypes();

        // An Economy provider must already be registered; getProvider is called on the
        // registration with no null check.
        this.economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();

        PluginManager pluginManager = Bukkit.getPluginManager();
        // DecentHolograms wins when both are enabled; with neither, or with holograms disabled,
        // the provider stays null and printers get no hologram.
        if (!Settings.disable_hologram) {
            if (pluginManager.isPluginEnabled("DecentHolograms")) {
                this.hologramProvider = new DecentHologramsProvider();
            } else if (pluginManager.isPluginEnabled("HolographicDisplays")) {
                this.hologramProvider = new HolographicDisplaysProvider();
            }
        }

        // Must follow loadPrinterTypes, because saved printers whose type id is not in
        // printerTypes are skipped.
        loadPrinters();

        getCommand("moneyprinter").setExecutor(new MoneyprinterCommand(this));

        pluginManager.registerEvents(new PrinterBlockListener(), this);
        pluginManager.registerEvents(new BlockPlace(this), this);
        pluginManager.registerEvents(new PlayerInteract(this), this);
        pluginManager.registerEvents(new InventoryClick(this), this);
        pluginManager.registerEvents(new PlayerListener(), this);
        if (this.hologramProvider != null) {
            pluginManager.registerEvents(new ChunkLoad(this), this);
            pluginManager.registerEvents(new ChunkUnload(this), this);
        }
        if (pluginManager.isPluginEnabled("CrackShot")) {
            pluginManager.registerEvents(new WeaponHitBlock(this), this);
        }

        // A delay and period of 20 ticks give the first run one second after enabling, then one
        // run each second.
        Bukkit.getScheduler().runTaskTimer(this, this::printMoney, 20, 20);
    }

    @Override
    public void onDisable() {
        // Still null if onEnable failed before storing the manager; nothing is saved then.
        if (this.configManager == null) return;
        FileConfiguration storage = this.configManager.getStorage();
        for (Moneyprinter printer : this.moneyprinters) {
            // The trailing dot lets field names be appended directly.
            String path = String.format("moneyprinters.%s.", printer.getUniqueId());
            // Only the changing values are written here; type, owner, location and uuid are not,
            // and loadPrinters reads those from the same entry.
            storage.set(path + "stored-money", printer.getStoredMoney());
            storage.set(path + "total-money-printed", printer.getTotalMoneyPrinted());
            storage.set(path + "health", printer.getHealth());
            if (printer.getHologram() != null) {
                printer.getHologram().remove();
            }
        }
        this.configManager.saveStorage();
    }

    /**
     * Brings back the printers that BlockPlace wrote to storage.yml. Block metadata lives in memory
     * only, so it is set again.
     */
    private void loadPrinters() {
        FileConfiguration storage = this.configManager.getStorage();
        ConfigurationSection section = storage.getConfigurationSection("moneyprinters");
        // There is no section until a printer has been saved, and then nothing is loaded.
        if (section == null) return;
        for (String key : section.getKeys(false)) {
            String path = String.format("moneyprinters.%s.", key);
            PrinterType type = this.printerTypes.get(storage.getString(path + "type"));
            // A printer whose type has left the config is not loaded, but its storage entry is
            // left in place.
            if (type == null) continue;
            // Bukkit.getWorld gives null for a world not loaded at this point.
            Location location = new Location(Bukkit.getWorld(storage.getString(path + "location.world")), storage.getDouble(path + "location.x"), storage.getDouble(path + "location.y"), storage.getDouble(path + "location.z"));
            // The id comes from the stored uuid field, not the section key; a missing or malformed
            // value makes UUID.fromString throw and ends the loop.
            UUID printerUUID = UUID.fromString(storage.getString(path + "uuid"));
            this.moneyprinters.add(new Moneyprinter(printerUUID, type, UUID.fromString(storage.getString(path + "owner")), location, storage.getDouble(path + "stored-money"), storage.getDouble(path + "total-money-printed"), storage.getDouble(path + "health")));
            Block block = location.getBlock();
            block.setMetadata("isMoneyprinter", new FixedMetadataValue(this, true));
            block.setMetadata("moneyprinterUUID", new FixedMetadataValue(this, printerUUID.toString()));
        }
    }

    /**
     * Runs once a second. Each printer prints its print-amount every print-delay seconds, never past
     * its max-storage, and stops once its total reached max-print-amount.
     */
    private void printMoney() {
        this.secondsRunning++;
        for (Moneyprinter printer : this.moneyprinters) {
            PrinterType type = printer.getType();
            // With print-delay 5, printing happens at seconds 5, 10, 15 and so on; a delay of 0
            // makes the modulo throw ArithmeticException.
            if (this.secondsRunning % type.getPrintDelay() != 0) continue;
            // -1 means no cap. The cap is checked against the total before this print. With a max
            // of 100, a total of 90 and a print-amount of 25, the total can reach 115.
            if (type.getMaxPrintAmount() != -1 && printer.getTotalMoneyPrinted() >= type.getMaxPrintAmount()) continue;
            if (Settings.disable_offline_printing && !Bukkit.getOfflinePlayer(printer.getOwner()).isOnline()) continue;
            // Example: print-amount 25, max-storage 100, stored 90 gives 10, filling to exactly
            // 100; at 100 the result is 0 and the next line skips it.
            double amount = Math.min(type.getPrintAmount(), type.getMaxStorage() - printer.getStoredMoney());
            if (amount <= 0) continue;
            printer.addStoredMoney(amount);
            printer.addTotalMoneyPrinted(amount);
            // No-op for printers without a live hologram.
            Utils.updateMoneyprinterHologram(printer);
        }
    }

    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public Economy getEconomy() {
        return this.economy;
    }

    public HologramProvider getHologramProvider() {
        return this.hologramProvider;
    }
}
