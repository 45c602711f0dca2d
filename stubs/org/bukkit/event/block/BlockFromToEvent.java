// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

public class BlockFromToEvent extends CancellableEvent {

    private final Block to;

    /**
     * The from block is dropped, although Bukkit's getBlock returns it.
     */
    public BlockFromToEvent(Block from, Block to) {
        this.to = to;
    }

    public Block getToBlock() {
        return to;
    }
}
