// Stand-in for the HolographicDisplays API: the holograms of each plug-in, kept in memory.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {

    private static final Map<Plugin, List<Hologram>> holograms = new HashMap<>();

    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(location.clone());
        holograms.computeIfAbsent(plugin, key -> new ArrayList<>()).add(hologram);
        return hologram;
    }

    public static List<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> list = holograms.computeIfAbsent(plugin, key -> new ArrayList<>());
        // Deleted holograms leave the list only here, since delete merely sets a flag.
        list.removeIf(Hologram::isDeleted);
        return list;
    }
}
