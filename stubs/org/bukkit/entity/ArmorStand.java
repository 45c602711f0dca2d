// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Lacks Bukkit's isVisible and isMarker getters.
 */
public class ArmorStand extends Entity {

    private boolean visible = true;
    private boolean marker;

    public ArmorStand(Location location) {
        super(location);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }
}
