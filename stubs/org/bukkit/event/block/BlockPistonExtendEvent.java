// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

public class BlockPistonExtendEvent extends CancellableEvent {

    private final List<Block> blocks;

    /**
     * The piston is dropped, although Bukkit's getBlock returns it.
     */
    public BlockPistonExtendEvent(Block piston, List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
