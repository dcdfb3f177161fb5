package org.bukkit.block;

import org.bukkit.inventory.Inventory;

// Stand-in for Bukkit's Chest: a chest block's state, holding its inventory.
public class Chest {
	private final Inventory inventory;

	public Chest(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getBlockInventory() {
		return inventory;
	}
}
