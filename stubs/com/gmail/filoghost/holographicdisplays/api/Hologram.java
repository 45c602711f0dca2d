// Stand-in for a HolographicDisplays hologram: a location and its text lines, kept in memory.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Hologram {

    private final Location location;
    private final List<String> lines = new ArrayList<>();
    private boolean deleted;

    Hologram(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public List<String> getLines() {
        return lines;
    }

    public void clearLines() {
        lines.clear();
    }

    public void appendTextLine(String text) {
        lines.add(text);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void delete() {
        // Only sets a flag, unlike HolographicDisplays, which despawns it; getHolograms drops
        // flagged ones later.
        deleted = true;
    }
}
