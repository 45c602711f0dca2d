/*
 * Keeps moneyprinter blocks intact during entity explosions while other blocks in the blast break
 * as usual.
 */
package me.mellabex.Moneyprinters.events;

import me.mellabex.Moneyprinters.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class EntityExplode implements Listener {

    private Main main;

    public EntityExplode(Main main) {
        this.main = main;
    }


    /**
     * Only blocks removed from blockList are spared; the explosion still happens, and a block is
     * kept only if its isMoneyprinter value is true.
     */
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e) {

        // Keep every moneyprinter block out of the explosion
        e.blockList().removeIf(b -> b.hasMetadata("isMoneyprinter")
                && !b.getMetadata("isMoneyprinter").isEmpty() && b.getMetadata("isMoneyprinter").get(0).asBoolean());

    }

}
