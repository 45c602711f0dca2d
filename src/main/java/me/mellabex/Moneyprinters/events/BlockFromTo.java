/*
 * Stops flowing liquid from moving into a block whose isMoneyprinter metadata is true by
 * cancelling the flow event.
 */
package me.mellabex.Moneyprinters.events;

import me.mellabex.Moneyprinters.Main;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

public class BlockFromTo implements Listener {

    static Main main;

    public BlockFromTo(Main main) {
        BlockFromTo.main = main;
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent e) {

        Block block = e.getToBlock();

        // The empty check guards get(0), and the value must be true, so a block tagged false still
        // lets the flow through.
        if (block.hasMetadata("isMoneyprinter") && !block.getMetadata("isMoneyprinter").isEmpty()
                && block.getMetadata("isMoneyprinter").get(0).asBoolean()) {

            e.setCancelled(true);

        }

    }

}
