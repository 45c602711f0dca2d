/*
 * Creates HolographicDisplays holograms registered to this plugin's Main instance, found through
 * JavaPlugin.getPlugin, and returns them wrapped as WrappedHologram.
 */
package me.mellabex.Moneyprinters.hologram;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import me.mellabex.Moneyprinters.Main;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HolographicDisplaysProvider implements HologramProvider {

    @Override
    public WrappedHologram createHologram(Location location) {
        return new HolographicDisplaysHologram(HologramsAPI.createHologram(JavaPlugin.getPlugin(Main.class), location));
    }

}
