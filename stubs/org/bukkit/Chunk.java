// Stand-in for the Bukkit API: a chunk is known by identity, as World keeps one per coordinates.
package org.bukkit;

public class Chunk {
}
