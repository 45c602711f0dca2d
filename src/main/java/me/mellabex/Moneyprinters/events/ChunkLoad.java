/*
 * On chunk load, gives each printer Utils finds in that chunk a newly created hologram, unless its
 * current one still exists.
 */
package me.mellabex.Moneyprinters.events;

import me.mellabex.Moneyprinters.Main;
import me.mellabex.Moneyprinters.Moneyprinter;
import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

public class ChunkLoad implements Listener {

	static Main main;

	public ChunkLoad(Main main) {
		ChunkLoad.main = main;
	}
	
	@EventHandler
	public void onChunkLoad(ChunkLoadEvent e) {
		for (Moneyprinter printer : Utils.getMoneyprintersInChunk(e.getChunk())) {
			// Skipping holograms that still exist avoids creating a duplicate for the same
			// printer.
			if (!printer.getHologram().exists())
				printer.setHologram(Utils.createMoneyPrinterHologram(printer));
		}
	}
	
}
