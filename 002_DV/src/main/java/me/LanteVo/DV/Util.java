/*
 * Static helpers for the plugin: they hold the chat prefix and the configured login and logout
 * texts, and they vanish or reveal a player by changing DeepVanish's shared name list and hiding
 * or showing that player to online players. Vanishing also turns off item pickup, and reappearing
 * turns it back on.
 */
package me.LanteVo.DV;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Util {
	
	private static String prefix = ChatColor.DARK_BLUE + "[Deep Vanish] " + ChatColor.WHITE;
	/**
	 * Empty until onEnable calls setMessages with the config values.
	 */
	private static String loginMessage = "";
	private static String logoutMessage = "";
	
	public static void setMessages(String login, String logout) {
		loginMessage = login;
		logoutMessage = logout;
	}
	
	public static String getLogin() {
		return loginMessage;
	}
	
	public static String getLogout() {
		return logoutMessage;
	}
	
	public static String getPrefix() {
		return prefix;
	}
	
	/**
	 * Exact, case-sensitive match against the shared name list.
	 */
	public static Boolean isVanished(String name) {
		if(DeepVanish.getVanished().contains(name)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Flips the current state; vanishPlayer and reappearPlayer also set pickup, so a toggle lasts
	 * only until the next of those.
	 */
	public static void togglePickup(Player player){
		if(player.getCanPickupItems()){
			player.sendMessage(getPrefix() + "Item Pickup is set to: false");
			player.setCanPickupItems(false);
		} else {
			player.sendMessage(getPrefix() + "Item Pickup is set to: true");
			player.setCanPickupItems(true);
		}
	}
	
	public static void vanishPlayer(Player player) {
		Plugin plugin = DeepVanish.plugin;
		// Refusing a repeat keeps the name from being added to the list twice.
		if(DeepVanish.getVanished().contains(player.getName())) {
			player.sendMessage(getPrefix() + "You were already vanished.");
			return;
		}
		DeepVanish.getVanished().add(player.getName());
		for(Player players : plugin.getServer().getOnlinePlayers()) {
			// Holders of deepvanish.see keep seeing the vanished player.
			if(players.hasPermission("deepvanish.see")) {
				continue;
			} else {
				players.hidePlayer(player);
			}
		}
		player.setCanPickupItems(false);
		player.sendMessage(getPrefix() + "You are now vanished.");
	}
	
	public static void reappearPlayer(Player player) {
		if(!DeepVanish.getVanished().contains(player.getName())) { 
			player.sendMessage(getPrefix() + "You aren't vanished.");
			return;
		}
		// Shows the player to every online player, whatever their permissions.
		for(Player players : DeepVanish.plugin.getServer().getOnlinePlayers()) {
			players.showPlayer(player);
		}
		player.setCanPickupItems(true);
		// The name is dropped only after showing, so isVanished stays true during the loop.
		DeepVanish.getVanished().remove(player.getName());
		player.sendMessage(getPrefix() + "You are now visible.");
	}
	
	public static void displayVanished(Player player) {
		player.sendMessage(getPrefix() + "The following players are vanished: ");
		for(String players : DeepVanish.getVanished()) {
			player.sendMessage(players);
		}
	}

}
