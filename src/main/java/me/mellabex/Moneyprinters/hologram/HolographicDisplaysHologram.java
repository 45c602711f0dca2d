/*
 * Adapts a HolographicDisplays hologram to WrappedHologram by calling the library's hologram
 * object directly. Existence is a local flag that starts true and is cleared by remove() after
 * delete().
 */
package me.mellabex.Moneyprinters.hologram;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import java.util.List;

import org.bukkit.Location;

public class HolographicDisplaysHologram implements WrappedHologram {

    private final Hologram hologram;
    private boolean exists = true;

    public HolographicDisplaysHologram(Hologram hologram) {
        this.hologram = hologram;
    }

    @Override
    public Location getLocation() {
        return this.hologram.getLocation();
    }

    @Override
    public void setLines(List<String> lines) {
        // Clearing first makes the new list replace the old one fully: three old lines and two new
        // ones leave two.
        this.hologram.clearLines();
        lines.forEach(this.hologram::appendTextLine);
    }

    @Override
    public boolean exists() {
        return this.exists;
    }

    @Override
    public void remove() {
        this.hologram.delete();
        setExists(false);
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

}
