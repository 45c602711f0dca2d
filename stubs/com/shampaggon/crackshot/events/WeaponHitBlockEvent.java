// Stand-in for CrackShot's event: a player's weapon hit a block.
package com.shampaggon.crackshot.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Carries no weapon title, unlike CrackShot's event.
 */
public class WeaponHitBlockEvent extends Event {

    private final Player player;
    private final Block block;

    public WeaponHitBlockEvent(Player player, Block block) {
        this.player = player;
        this.block = block;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }
}
