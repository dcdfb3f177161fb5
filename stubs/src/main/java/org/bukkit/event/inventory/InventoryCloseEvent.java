package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

// Stand-in for Bukkit's InventoryCloseEvent: an inventory that a player has open closes.
public class InventoryCloseEvent {
	private final Inventory inventory;

	public InventoryCloseEvent(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
