/*
 * Creates DecentHolograms holograms at the given location, each named by a fresh random UUID, and
 * returns them wrapped as WrappedHologram.
 */
package me.mellabex.Moneyprinters.hologram;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.UUID;

import org.bukkit.Location;

public class DecentHologramsProvider implements HologramProvider {

    @Override
    public WrappedHologram createHologram(Location location) {
        return new DecentHologramsHologram(DHAPI.createHologram(UUID.randomUUID().toString(), location));
    }

}
