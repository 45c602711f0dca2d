// Stand-in for the Bukkit API.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit, it is not a WorldEvent, so it has no getWorld.
 */
public abstract class ChunkEvent extends Event {

    private final Chunk chunk;

    protected ChunkEvent(Chunk chunk) {
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }
}
