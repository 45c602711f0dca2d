/*
 * Describes one kind of printer, filled once through the constructor and read only through
 * getters, with no setters. It carries display data (name, texture), access and shop data
 * (permission, price, showInMenu, buyable) and the numbers that bound a printer: max health, max
 * storage, print amount and delay, limit, and max print amount. Placed printers hold a reference
 * to one of these, and the command class looks them up by id.
 */
package me.mellabex.Moneyprinters;

public class PrinterType {

    private String id;
    private String name;
    private String texture;
    private String permission;
    private double maxHealth;
    private long maxStorage;
    private long maxPrintAmount;
    private double printAmount;
    private int print_delay;
    private int limit;
    private long price;
    private boolean showInMenu;
    private boolean buyable;

    public PrinterType(String id, String name, String texture, String permission, double maxHealth, long maxStorage, long maxPrintAmount, double printAmount, int print_delay, int limit, long price, boolean showInMenu, boolean buyable) {
        this.id = id;
        this.name = name;
        this.texture = texture;
        this.permission = permission;
        this.maxHealth = maxHealth;
        this.maxStorage = maxStorage;
        this.maxPrintAmount = maxPrintAmount;
        this.printAmount = printAmount;
        this.print_delay = print_delay;
        this.limit = limit;
        this.price = price;
        this.showInMenu = showInMenu;
        this.buyable = buyable;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getTexture() {
        return this.texture;
    }

    public String getPermission() {
        return this.permission;
    }

    public double getMaxHealth() {
        return this.maxHealth;
    }

    public long getMaxStorage() {
        return this.maxStorage;
    }

    /**
     * The collect command treats -1 as no lifetime cap. Otherwise, once a printer's total printed
     * reaches this value, collecting from it destroys the printer.
     */
    public long getMaxPrintAmount() {
        return this.maxPrintAmount;
    }

    public double getPrintAmount() {
        return this.printAmount;
    }

    public int getPrintDelay() {
        return this.print_delay;
    }

    public int getLimit() {
        return this.limit;
    }

    public long getPrice() {
        return this.price;
    }

    public boolean doShowInMenu() {
        return this.showInMenu;
    }

    public boolean isBuyable() {
        return this.buyable;
    }
}
