// Stand-in for a Bukkit player: permissions and op, online state, a 41-slot inventory, game mode,
// sneaking, the open inventory view, and the messages and sounds received, kept for the host.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike Bukkit, an op here holds every permission and anyone else only those added, with no
 * permission defaults; validity follows the online flag alone; playSound and sendMessage only
 * record what they receive; and opening or closing an inventory only swaps the view, firing no
 * events.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean online = true;
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView view;
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();

    public Player(String name, UUID uuid, Location location) {
        super(location);
        this.name = name;
        this.uuid = uuid;
        closeInventory();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isValid() {
        return online;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory top) {
        view = new InventoryView(this, top, inventory);
        return view;
    }

    public void closeInventory() {
        view = new InventoryView(this, new Inventory(null, 5, "Crafting", InventoryType.CRAFTING), inventory);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
