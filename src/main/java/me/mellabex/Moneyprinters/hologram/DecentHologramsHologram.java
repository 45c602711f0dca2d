/*
 * Adapts a DecentHolograms hologram to WrappedHologram. Line updates and removal go through the
 * library's static DHAPI helper. Existence is a local flag that starts true and turns false after
 * remove() or setExists(false).
 */
package me.mellabex.Moneyprinters.hologram;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.List;

import org.bukkit.Location;

public class DecentHologramsHologram implements WrappedHologram {

    private final Hologram hologram;
    private boolean exists = true;

    public DecentHologramsHologram(Hologram hologram) {
        this.hologram = hologram;
    }

    @Override
    public Location getLocation() {
        return hologram.getLocation();
    }

    @Override
    public void setLines(List<String> lines) {
        DHAPI.setHologramLines(hologram, lines);
    }

    @Override
    public boolean exists() {
        return this.exists;
    }

    @Override
    public void remove() {
        // Removal looks the hologram up by name; DecentHologramsProvider gives each one a random
        // UUID string as its name.
        DHAPI.removeHologram(this.hologram.getName());
        setExists(false);
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

}
