// Stand-in for the Bukkit API: the materials the plug-in and its hosts use.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), PLAYER_HEAD(true), ANVIL(true), BARRIER(true), PAPER(false), DIAMOND(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
