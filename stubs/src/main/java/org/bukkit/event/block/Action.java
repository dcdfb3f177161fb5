package org.bukkit.event.block;

// Stand-in for Bukkit's Action: how a player clicks a block.
public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
