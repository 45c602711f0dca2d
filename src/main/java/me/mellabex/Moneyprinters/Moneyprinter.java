/*
 * Holds the live state of one placed printer: its id, type, owner, position, stored and lifetime
 * money, and health, plus a hologram and an optional burning armor stand. The constructor builds
 * the hologram through Utils, and health changes made through setHealth or damage refresh it
 * through Utils as well. Removal is handed to Utils through destroyNatural or destroy. The two
 * money counters are plain accumulators that callers read, add to and clear.
 */
package me.mellabex.Moneyprinters;

import java.util.UUID;

import me.mellabex.Moneyprinters.hologram.WrappedHologram;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class Moneyprinter {

    /**
     * The unique id of this Moneyprinter.
     */
    private UUID uuid;

    /**
     * The Printertype.
     */
    private PrinterType type;

    /**
     * The Owner of this Moneyprinter.
     */
    private UUID owner;

    /**
     * The location/position of this Moneyprinter.
     */
    private Location location;

    /**
     * The amount of stored money.
     */
    private double storedMoney;

    /**
     * The total amount of money printed by this moneyprinter.
     */
    private double totalMoneyPrinted;

    /**
     * The current health of this Moneyprinter.
     */
    private double health;


    /**
     * The hologram of this Moneyprinter.
     */
    private WrappedHologram hologram;

    /**
     * Burn state and the invisible burning armor stand.
     */
    private boolean isBurning;
    /**
     * Set only once toggleBurn has spawned a stand; toggleBurn only clears isBurning when this
     * reference is non-null.
     */
    private ArmorStand burnEntity;

    public Moneyprinter(UUID uuid, PrinterType type, UUID owner, Location location, double storedMoney, double totalMoneyPrinted, double health) {
        this.uuid = uuid;
        this.type = type;
        this.owner = owner;
        this.location = location;
        this.storedMoney = storedMoney;
        this.totalMoneyPrinted = totalMoneyPrinted;
        this.health = health;

        // Runs after every field is assigned, so the helper receives a fully filled printer when
        // it is handed this.
        this.hologram = Utils.createMoneyPrinterHologram(this); // Spawn the hologram when creating the Moneyprinter.
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public PrinterType getType() {
        return this.type;
    }

    public UUID getOwner() {
        return this.owner;
    }

    public Location getLocation() {
        return this.location;
    }

    public double getStoredMoney() {
        return storedMoney;
    }

    public void setStoredMoney(double amount) {
        this.storedMoney = amount;
    }

    /**
     * Adds without any cap; the type's max storage is not checked here.
     */
    public void addStoredMoney(double amount) {
        this.storedMoney = this.storedMoney + amount;
    }

    /**
     * The collect command calls this after paying the stored amount out.
     */
    public void clearStoredMoney() {
        this.storedMoney = 0;
    }

    public double getTotalMoneyPrinted() {
        return this.totalMoneyPrinted;
    }

    public void setTotalMoneyPrinted(double amount) {
        this.totalMoneyPrinted = amount;
    }

    public void addTotalMoneyPrinted(double amount) {
        this.totalMoneyPrinted = this.totalMoneyPrinted + amount;
    }

    public double getHealth() {
        return this.health;
    }

    /**
     * Unlike damage, this sets any value without a range check and never destroys the printer, but
     * it still refreshes the hologram.
     */
    public void setHealth(double amount) {
        this.health = amount;
        Utils.updateMoneyprinterHologram(this);
    }

    public WrappedHologram getHologram() {
        return hologram;
    }

    public void setHologram(WrappedHologram hologram) {
        this.hologram = hologram;
    }

    /**
     * A hit that leaves health above zero lowers it. A hit that would bring it to zero or below
     * leaves health unchanged and destroys the printer instead. Example: at health 10, damage 4
     * leaves 6, while damage 10 gives 0, which is not above 0, so the printer breaks.
     */
    public void damage(double amount) {
        if(this.health - amount > 0) {
            this.health = this.health - amount;
            // Sound enum names differ by server version: when Utils.getServerVersion() is above 18
            // the prefixed name is used, otherwise the bare one, both resolved through
            // Sound.valueOf.
            this.location.getWorld().playSound(this.location, Sound.valueOf(Utils.getServerVersion() > 18 ? "BLOCK_ANVIL_LAND" : "ANVIL_LAND"), 1, 1);
            Utils.updateMoneyprinterHologram(this);
        }else {
            this.destroyNatural();
            this.location.getWorld().playSound(this.location, Sound.valueOf(Utils.getServerVersion() > 18 ? "ENTITY_ITEM_BREAK" : "ITEM_BREAK"), 1, 1);
            // The hologram is refreshed here even after destroyNatural has already run.
            Utils.updateMoneyprinterHologram(this);
        }
    }

    /**
     * Alternates between spawning an invisible, gravity-free armor stand set on fire with the
     * maximum fire ticks and removing it. If isBurning is true but no stand is held, nothing
     * changes and the flag stays set.
     */
    public void toggleBurn() {
        if(this.isBurning) {
            if (this.burnEntity != null) {
                this.burnEntity.remove();
                this.isBurning = false;
            }
        }else {
            // Offsets half a block on x and z to centre on the block, with the height taken from
            // Settings.fire_adjustment. The clone keeps add from moving the printer's own
            // location.
            this.burnEntity = (ArmorStand) this.location.getWorld().spawnEntity(this.location.clone().add(0.5, Settings.fire_adjustment, 0.5), EntityType.ARMOR_STAND);
            this.burnEntity.setCustomNameVisible(false);
            this.burnEntity.setGravity(false);
            this.burnEntity.setVisible(false);
            this.burnEntity.setFireTicks(Integer.MAX_VALUE);

            this.isBurning = true;
        }
    }

    /**
     * This is the removal path that damage and the collect command use.
     */
    public void destroyNatural() {
        Utils.destroyPrinterNaturally(this);
    }

    public void destroy() {
        Utils.destroyPrinter(this);
    }
}
