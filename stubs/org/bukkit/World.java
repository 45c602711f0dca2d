// Stand-in for a Bukkit world: blocks kept by coordinates, chunks, entities and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * playSound does nothing, spawnEntity makes an ArmorStand whatever type is asked, and
 * dropItemNaturally drops at the exact spot without Bukkit's random offset.
 */
public class World {

    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final Map<String, Chunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(new Location(this, x, y, z)));
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(x + "," + z, key -> new Chunk());
    }

    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return entities;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = new Item(location.clone(), item);
        entities.add(drop);
        return drop;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new ArmorStand(location.clone());
        entities.add(entity);
        return entity;
    }
}
