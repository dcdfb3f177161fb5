package org.bukkit.command;

// Stand-in for Bukkit's CommandSender: whoever types a command.
public interface CommandSender {
	public void sendMessage(String message);
}
