// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class HumanEntity extends Entity {

    protected HumanEntity(Location location) {
        super(location);
    }
}
