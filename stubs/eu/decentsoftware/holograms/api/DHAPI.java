// Stand-in for the DecentHolograms API: holograms kept in memory by name.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public final class DHAPI {

    private static final Map<String, Hologram> holograms = new LinkedHashMap<>();

    public static Hologram createHologram(String name, Location location) {
        if (holograms.containsKey(name)) throw new IllegalArgumentException("Hologram " + name + " already exists");
        Hologram hologram = new Hologram(name, location.clone());
        holograms.put(name, hologram);
        return hologram;
    }

    public static Hologram getHologram(String name) {
        return holograms.get(name);
    }

    public static Map<String, Hologram> getHolograms() {
        return holograms;
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.setLines(lines);
    }

    public static void removeHologram(String name) {
        // Only drops the map entry, unlike DecentHolograms, which also despawns the hologram.
        holograms.remove(name);
    }
}
