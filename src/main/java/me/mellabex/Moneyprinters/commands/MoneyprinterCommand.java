/*
 * Handles the /mp command by branching first on the number of arguments and then on the first
 * word, compared case-insensitively. Each branch checks a permission and, where a player is
 * needed, the sender type, then acts on state held by Main: the printerTypes lookup keyed by id
 * and the moneyprinters collection. Any input that no branch returns from falls through to the
 * command-not-found message. Every path returns true, so the server never shows its own usage
 * text.
 */
package me.mellabex.Moneyprinters.commands;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.util.HashMap;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.PrinterType;
import me.mellabex.Moneyprinters.settings.Messages;
import me.mellabex.Moneyprinters.settings.Settings;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MoneyprinterCommand implements CommandExecutor {

    /**
     * Static but assigned from the constructor, so each new instance overwrites it; every instance
     * reads it through this.main.
     */
    static Main main;

    public MoneyprinterCommand(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdName, String[] args) {
        // Argument count decides the branch, so "get" with no id lands in case 1, matches nothing
        // there and ends at command-not-found.
        switch(args.length) {
            case 0:
                if (sender.hasPermission("moneyprinters.help")) {
                    this.sendHelp(sender);
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                }
                return true;
            case 1:
                 if (args[0].equalsIgnoreCase("help")) {
                    if (sender.hasPermission("moneyprinters.help")) {
                        this.sendHelp(sender);
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("moneyprinters.reload")) {
                        // Configs reload before the types are cleared and rebuilt, so
                        // loadPrinterTypes reads the new values. Printers already placed keep
                        // references to their old PrinterType objects.
                        this.main.getConfigManager().reloadConfigs();
                        this.main.printerTypes.clear();
                        Utils.loadPrinterTypes();
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.config_reloaded));
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("types")) {
                    if (sender.hasPermission("moneyprinters.types")) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("§7Printer Types: ");

                        for (PrinterType type : this.main.printerTypes.values()) {
                            builder.append("§f" + type.getId() + "§r§7, ");
                        }

                        // Cuts off the trailing ", " the loop leaves. With no types loaded, it
                        // instead trims the header's own ": ".
                        sender.sendMessage(builder.toString().substring(0, builder.toString().length() - 2));
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("shop")) {
                    if (sender instanceof Player) {
                        if (sender.hasPermission("moneyprinters.shop")) {
                            Player p = (Player) sender;
                            p.openInventory(Utils.getShopGUI());
                            // The open sound is optional, and a null setting skips it.
                            if (Settings.shop_open_sound != null) {
                                p.playSound(p.getLocation(), Settings.shop_open_sound, 1, 1);
                            }
                        } else {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                        }
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.command_players_only));
                    }

                    return true;
                } else if(args[0].equalsIgnoreCase("collect")) {
                    if(sender.hasPermission("moneyprinters.collect")) {
                        if(sender instanceof Player) {
                            Player player = (Player) sender;
                            // Pays out each printer the player owns and sends one message per
                            // printer. The summary message is sent afterwards even if the player
                            // owns none.
                            this.main.moneyprinters.stream()
                                    .filter(printer -> printer.getOwner().equals(player.getUniqueId()))
                                    .forEach((printer) -> {
                                        // The deposit and the message both read the stored amount
                                        // before clearStoredMoney resets it; clearing first would
                                        // pay and report zero. Example: a printer with 250 stored
                                        // deposits 250 and then drops to 0.
                                        this.main.getEconomy().depositPlayer(player, printer.getStoredMoney());
                                        // Send message

                                        DecimalFormat decimalFormat = new DecimalFormat(Settings.money_format);

                                        HashMap<String, String> replacements = new HashMap<>();
                                        replacements.put("%storedmoney%", decimalFormat.format(printer.getStoredMoney()));
                                        replacements.put("%printername%", printer.getType().getName());
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Utils.replaceVariables(Messages.took_money, replacements)));

                                        printer.clearStoredMoney();

                                        // -1 disables the lifetime cap. Example: with a max of
                                        // 1000 and 999 printed, the printer stays and its hologram
                                        // updates; with 1000 printed, both tests fail, so the
                                        // owner is told and the printer is destroyed after this
                                        // payout.
                                        if(printer.getType().getMaxPrintAmount() == -1 || printer.getTotalMoneyPrinted() < printer.getType().getMaxPrintAmount()) {
                                            Utils.updateMoneyprinterHologram(printer);
                                        }else {
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_max_print_amount_reached));
                                            printer.destroyNatural();
                                        }

                                    });

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.all_money_collected));

                        }else {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.command_players_only));
                        }
                    }else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                    }

                    return true;
                } else if(args[0].equalsIgnoreCase("about")) {
                    sender.sendMessage("§7§l>>  §r§ePlugin developed by Sample Author - https://plugins.example/members/sample-author/");
                     return true;
                }
                break;
            case 2:
                 // Gives the sender one printer item of the named type. It needs at least one
                 // empty slot; a full inventory gets a message and no item, unlike give, which
                 // drops the item at the target's feet.
                 if (args[0].equalsIgnoreCase("get")) {
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        if (p.hasPermission("moneyprinters.get")) {
                            String type = args[1];

                            if (this.main.printerTypes.containsKey(type)) {
                                if (p.getInventory().firstEmpty() != -1) {
                                    p.getInventory().addItem(Utils.getMoneyprinterItem(this.main.printerTypes.get(type)));
                                    HashMap<String, String> replacements = new HashMap<>();
                                    // The message shows the id as typed, not the type's display
                                    // name.
                                    replacements.put("%printername%", type);
                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Utils.replaceVariables(Messages.printer_get, replacements)));

                                } else {
                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.inventory_full));
                                }
                            } else {
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_type_not_found));
                            }
                        } else {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                        }
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.command_players_only));
                    }
                    return true;
                }
                break;
            case 3:

                 // Works from the console as well, since only the permission is checked. The
                 // target must be an online player found by exact name lookup through
                 // Bukkit.getPlayer.
                 if(args[0].equalsIgnoreCase("give")) {
                    if(sender.hasPermission("moneyprinters.give")) {
                        String type = args[1];
                        String name = args[2];

                        if(this.main.printerTypes.containsKey(type)) {
                            if(Bukkit.getPlayer(name) != null) {
                                Player p = Bukkit.getPlayer(name);

                                if(p.getInventory().firstEmpty() != -1) {
                                    p.getInventory().addItem(Utils.getMoneyprinterItem(this.main.printerTypes.get(type)));
                                }else {
                                    // With no empty slot, the item is dropped at the player's
                                    // location, so give never fails for lack of space.
                                    p.getLocation().getWorld().dropItemNaturally(p.getLocation(), Utils.getMoneyprinterItem(this.main.printerTypes.get(type)));
                                }

                                HashMap<String, String> replacements = new HashMap<>();
                                replacements.put("%printername%", type);
                                replacements.put("%player%", p.getName());
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Utils.replaceVariables(Messages.printer_give, replacements)));
                            }else {
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.player_not_found));
                            }
                        }else {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.printer_type_not_found));
                        }
                    }else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                    }

                    return true;
                }else if(args[0].equalsIgnoreCase("import")) {
                    // Needs both the permission and operator status; either one alone is refused.
                    if(sender.hasPermission("moneyprinters.import") && sender.isOp()) {

                        try {
                            // The requested name is resolved against the absolute, normalised data
                            // folder. Normalising the target collapses ".." segments, so the
                            // startsWith check refuses anything outside the folder, and the folder
                            // itself is refused too. Example: "../x.yml" normalises to a path in
                            // the parent directory and is rejected.
                            Path base = Paths.get(this.main.getDataFolder().getPath()).toAbsolutePath().normalize();
                            Path target = base.resolve(args[1]).normalize();
                            if (!target.startsWith(base) || target.equals(base)) {
                                throw new IllegalArgumentException("File name must point inside the data folder: " + args[1]);
                            }
                            // The third argument is opened as a URL, and an existing file at the
                            // target is replaced.
                            try (InputStream in = new URL(args[2]).openStream()) {
                                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                            }
                            sender.sendMessage("File imported!");
                        } catch (Exception ex) {
                            // Any failure, including the path check above, a malformed URL, a
                            // network error or a missing parent directory for the target, is
                            // logged and reported with one generic message.
                            ex.printStackTrace();
                            sender.sendMessage("File could not be imported!");
                        }

                    }else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.no_permission));
                    }

                    return true;
                }
                break;
            default:
                break;
        }

        // Every break above ends here: unknown first words, a known word with the wrong argument
        // count, and more than three arguments.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.command_not_found));
        return true;
    }

    /**
     * Shown for a bare /mp or for help; the about and import subcommands are not listed.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§7§m--§r Moneyprinters §7§m-----------");
        sender.sendMessage(" §8• §r§7/mp help");
        sender.sendMessage(" §8• §r§7/mp reload");
        sender.sendMessage(" §8• §r§7/mp types");
        sender.sendMessage(" §8• §r§7/mp shop");
        sender.sendMessage(" §8• §r§7/mp collect");
        sender.sendMessage(" §8• §r§7/mp get (ID)");
        sender.sendMessage(" §8• §r§7/mp give (ID) (Player)");
        sender.sendMessage("§7§m--------------------------");
    }
}
