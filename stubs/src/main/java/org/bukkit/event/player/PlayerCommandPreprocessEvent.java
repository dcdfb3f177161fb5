package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's PlayerCommandPreprocessEvent: a player types a command (the message is the line, with its slash); cancelled, it goes no further.
public class PlayerCommandPreprocessEvent extends PlayerEvent {
	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}

	public String getMessage() {
		return message;
	}
}
