/*
 * Common hologram contract, so printer code works the same with either library's holograms.
 */
package me.mellabex.Moneyprinters.hologram;

import java.util.List;

import org.bukkit.Location;

public interface WrappedHologram {

    Location getLocation();

    void setLines(List<String> lines);

    boolean exists();

    void remove();

}
