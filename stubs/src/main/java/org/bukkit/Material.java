package org.bukkit;

// Stand-in for Bukkit's Material: the kinds of block and item that the console takes.
public enum Material {
	CHEST, STONE, DIRT, DIAMOND, GOLD_INGOT, IRON_INGOT
}
