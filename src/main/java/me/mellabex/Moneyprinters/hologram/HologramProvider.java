/*
 * Factory that each hologram library implements to create a wrapped hologram at a location.
 */
package me.mellabex.Moneyprinters.hologram;

import org.bukkit.Location;

public interface HologramProvider {
    WrappedHologram createHologram(Location location);
}
