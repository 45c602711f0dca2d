/*
 * Static holder for config.yml settings, overwritten in full by ConfigManager.loadConfig on each
 * reload.
 */
package me.mellabex.Moneyprinters.settings;

import java.util.List;

import org.bukkit.Sound;

public class Settings {

    public static double damage_per_hit;
    public static int repair_price;
    public static double fire_adjustment;
    public static double hologram_adjustment;
    public static int total_printer_limit;
    public static boolean disable_stealing;
    public static boolean disable_printer_damage;
    public static boolean disable_hologram;
    public static boolean disable_public_gui;
    public static boolean disable_offline_printing;
    public static String money_format;
    public static List<String> hologram;
    public static List<String> disabled_worlds;
    /**
     * Null when the configured name matches no Sound constant.
     */
    public static Sound shop_open_sound;
    public static Sound shop_buy_sound;

    /**
     * Read with explicit fallbacks of false and KMBTQ.
     */
    public static boolean op_number_format;
    public static String op_number_char_set;

    /**
     * PlayerListener checks this first, and false makes its handler return at once.
     */
    public static boolean disable_head_slot;

}
