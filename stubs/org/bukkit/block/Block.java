// Stand-in for a Bukkit block: type, location, chunk and in-memory metadata.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * setType only stores the material, with none of Bukkit's physics or block updates.
 */
public class Block {

    private final Location location;
    private Material type = Material.AIR;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Chunk getChunk() {
        return location.getChunk();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, new ArrayList<>()));
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public void removeMetadata(String key, Plugin plugin) {
        List<MetadataValue> values = metadata.getOrDefault(key, new ArrayList<>());
        values.removeIf(value -> value.getOwningPlugin() == plugin);
    }
}
