package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's PlayerJoinEvent: a player joins; the join message goes to all unless set to null.
public class PlayerJoinEvent extends PlayerEvent {
	public PlayerJoinEvent(Player player, String joinMessage) {
		super(player, joinMessage);
	}

	public String getJoinMessage() {
		return message;
	}

	public void setJoinMessage(String joinMessage) {
		message = joinMessage;
	}
}
