package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's AsyncPlayerChatEvent: a player chats; cancelled, the chat reaches nobody.
public class AsyncPlayerChatEvent extends PlayerEvent {
	public AsyncPlayerChatEvent(Player player, String message) {
		super(player, message);
	}

	public String getMessage() {
		return message;
	}
}
