// Stand-in for a DecentHolograms hologram: a name, a location and its lines, kept in memory.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Hologram {

    private final String name;
    private final Location location;
    private List<String> lines = new ArrayList<>();

    public Hologram(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }
}
