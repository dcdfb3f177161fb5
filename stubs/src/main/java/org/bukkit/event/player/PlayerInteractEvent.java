package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

// Stand-in for Bukkit's PlayerInteractEvent: a player clicks a block.
public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;
	private final Block block;

	/**
	 * Unlike Bukkit's constructor, this one takes no item or clicked face.
	 */
	public PlayerInteractEvent(Player player, Action action, Block block) {
		super(player, null);
		this.action = action;
		this.block = block;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return block;
	}

	public boolean hasBlock() {
		return block != null;
	}
}
