package com.earth2me.essentials;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the Essentials plug-in, which can't be had here: the names of its vanished players,
// and a user for each player who joins.
public class Essentials extends JavaPlugin implements Listener {
	private final List<String> vanishedPlayers = new ArrayList<String>();
	private final UserMap userMap = new UserMap();

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		userMap.add(event.getPlayer().getName());
	}

	public List<String> getVanishedPlayers() {
		return vanishedPlayers;
	}

	public UserMap getUserMap() {
		return userMap;
	}
}
