package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

// Stand-in for Bukkit's Inventory: a number of slots, each empty (null) or holding an item.
public class Inventory {
	private ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		// unchecked; Bukkit rejects arrays over size
		contents = items.clone();
	}

	// the items, as the console shows them
	@Override
	public String toString() {
		return Arrays.stream(contents).filter(Objects::nonNull).map(ItemStack::toString).collect(Collectors.joining(", "));
	}
}
