package org.bukkit.block;

import org.bukkit.Material;

// Stand-in for Bukkit's Block: a block that a player clicks; its state is a Chest when it is one.
public class Block {
	private final Material type;
	private final Object state;

	public Block(Material type, Object state) {
		this.type = type;
		this.state = state;
	}

	public Material getType() {
		return type;
	}

	public Object getState() {
		return state;
	}
}
