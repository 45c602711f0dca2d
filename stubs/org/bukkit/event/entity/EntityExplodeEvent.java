// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

public class EntityExplodeEvent extends CancellableEvent {

    private final List<Block> blocks;

    /**
     * Unlike Bukkit, it has no entity, location or yield.
     */
    public EntityExplodeEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
