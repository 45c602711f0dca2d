// Stand-in for a Bukkit entity: a location, a name and a removed flag.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * teleport returns nothing, where Bukkit's returns whether it succeeded; fire ticks and gravity
 * are stored with no effect.
 */
public class Entity {

    protected Location location;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    private boolean gravity = true;
    private boolean removed;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public boolean isValid() {
        return !removed;
    }

    public void remove() {
        removed = true;
    }
}
