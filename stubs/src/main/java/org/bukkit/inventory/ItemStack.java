package org.bukkit.inventory;

import org.bukkit.Material;

// Stand-in for Bukkit's ItemStack: an item in an inventory slot.
public class ItemStack {
	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type.name();
	}
}
