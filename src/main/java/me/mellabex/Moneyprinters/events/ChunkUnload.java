/*
 * On chunk unload, removes the hologram of each printer Utils finds in the unloading chunk.
 */
package me.mellabex.Moneyprinters.events;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkUnload implements Listener {
	
	/**
	 * Static, so each new listener instance overwrites the Main reference shared by all instances.
	 */
	static Main main;

	public ChunkUnload(Main main) {
		ChunkUnload.main = main;
	}
	
	@EventHandler
	public void onChunkUnload(ChunkUnloadEvent e) {
		for (Moneyprinter printer : Utils.getMoneyprintersInChunk(e.getChunk())) {
			printer.getHologram().remove();
		}
	}
	
}
