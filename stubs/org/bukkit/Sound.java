// Stand-in for the Bukkit API: the sounds of a 1.20 server that the plug-in names.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND, BLOCK_ANVIL_USE, ENTITY_ITEM_BREAK, ENTITY_VILLAGER_YES
}
