/*
 * Cancels a piston extension when any block it would push carries a true isMoneyprinter tag, so
 * printers cannot be moved that way.
 */
package me.mellabex.Moneyprinters.events;

import java.util.Optional;

import me.mellabex.Moneyprinters.Main;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;

public class BlockPistonExtend implements Listener {

    static Main main;

    public BlockPistonExtend(Main main) {
        BlockPistonExtend.main = main;
    }

    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent e) {

        // findFirst stops at the first tagged block; one match cancels the whole push, so none of
        // the other blocks move either.
        Optional<Block> block = e.getBlocks().stream().filter(b -> b.hasMetadata("isMoneyprinter")
                && !b.getMetadata("isMoneyprinter").isEmpty() && b.getMetadata("isMoneyprinter").get(0).asBoolean())
                .findFirst();

        if (block.isPresent()) {
            e.setCancelled(true);
        }

    }

}
