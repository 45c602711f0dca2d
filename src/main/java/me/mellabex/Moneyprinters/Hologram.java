package me.mellabex.Moneyprinters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * A column of invisible marker armor stands, one per line, each 0.25 blocks above the last.
 */
public class Hologram {
	
	private double height;
	private Location location;
	
	private List<String> lines = new ArrayList<>();
	private List<Entity> holograms = new ArrayList<>();
	
	private boolean spawned;
	
	public Hologram() {
	}
	
	public Hologram(List<String> lines, double height, Location location) {
		this.lines = lines;
		this.height = height;
		this.location = location;
	}
	
	public void spawn() {
		// Moves a copy of the stored location, e.g. Y 64 with height 2 puts the lowest of three lines
		// at 64.75, then 65.0 and 65.25.
		Location location = this.location.clone();
		location.setY(location.getY() + height - 1.25);
		// Stands are stacked bottom-up, so the last line is spawned first
		for (int i = lines.size(); i > 0; i--) {
			ArmorStand hologram = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
			
			holograms.add(hologram);
			hologram.setCustomName(lines.get(i-1));
			hologram.setCustomNameVisible(true);
			hologram.setGravity(false);
			hologram.setVisible(false);
			hologram.setMarker(true);
			location.setY(location.getY() + 0.25);
		}
		
		spawned = true;
	}
	
	public void remove() {
		if (holograms.size() > 0) {
			for(Entity entity : holograms) {
				entity.remove();
			}
			holograms.clear();
		}
		
		spawned = false;
	}
	
	public void teleport(Location location) {
		if (lines.size() > 0) {
			for (Entity entity : holograms) {
				entity.teleport(location);
				// Keeps the 0.25 spacing used by spawn(); location is the caller's Location object,
				// so it is raised as well.
				location.setY(location.getY() + 0.25);
			}
		}
	}
	
	public List<Entity> getHolograms() {
		return holograms;
	}
	
	public void setLines(List<String> lines) {
		this.lines = lines;
	}
	
	public void updateLines(List<String> lines) {
		// Stand count is fixed at spawn, so a different line count leaves the names unchanged.
		if (holograms.size() != lines.size()) return;
		
		// Holograms are stored bottom-up, so lines are matched in reverse
		for (int i = 0; i < holograms.size(); i++) {
			holograms.get(i).setCustomName(lines.get(holograms.size() - 1 - i));
		}
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
	
	public void setHeight(double height) {
		this.height = height;
	}
	
	public boolean isSpawned() {
		return spawned;
	}

}
