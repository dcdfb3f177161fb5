package org.bukkit;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's Bukkit: the stand-in host's server, reached statically.
public final class Bukkit {
	private static Server server;

	static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
