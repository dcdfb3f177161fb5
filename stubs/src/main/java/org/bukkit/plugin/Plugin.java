package org.bukkit.plugin;

import org.bukkit.Server;

// Stand-in for Bukkit's Plugin: a plug-in that the stand-in host has loaded.
public interface Plugin {
	public Server getServer();

	public PluginDescriptionFile getDescription();

	public void onEnable();

	public void onDisable();
}
