/*
 * Carries out the vanish, reappear and listing actions behind the commands, keeping DeepVanish's
 * shared name list in step with each player's visibility and item pickup. Each method reads that
 * list directly, and vanishPlayer and reappearPlayer reach the server through DeepVanish.plugin.
 */
package me.LanteVo.DV;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Util {
	private static String prefix = ChatColor.DARK_BLUE + "[Deep Vanish] " + ChatColor.WHITE;
	
	public static String getPrefix() {
		return prefix;
	}
	
	public static Boolean isVanished(String name) {
		if (DeepVanish.getVanished().contains(name)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Mode 0 turns item pickup off and mode 1 turns it on; any other mode still lists and hides
	 * the player but sends no message and leaves pickup unchanged.
	 */
	public static void vanishPlayer(Player player, int mode) {
		Plugin plugin = DeepVanish.plugin;
		// If Already Vanished
		if (DeepVanish.getVanished().contains(player.getName())) {
			player.sendMessage(Util.getPrefix() + "You were already vanished.");
			return;
		}
	
		DeepVanish.getVanished().add(player.getName());
		for (Player players : plugin.getServer().getOnlinePlayers()) {
			if (!players.hasPermission("deepvanish.see")) {
				players.hidePlayer(player);
			}
		}
		
		// Standard Vanish
		if (mode == 0) {
			player.sendMessage(Util.getPrefix() + "You are now vanished.");
			player.setCanPickupItems(false);
			
		// Stealth Vanish, item pickup stays enabled
		} else if (mode == 1) {
			player.sendMessage(Util.getPrefix() + "You vanished stealthly.");
			player.setCanPickupItems(true);
		}
		
	}
	
	public static void reappearPlayer(Player player) {
		// If Not Vanished
		if (!DeepVanish.getVanished().contains(player.getName())) {
			player.sendMessage(Util.getPrefix() + "You aren't vanished.");
			return;
		}
		// Shows the player to everyone, including those who could already see them, and pickup is
		// then turned on whichever mode was used to vanish.
		for (Player players : DeepVanish.plugin.getServer().getOnlinePlayers()) {
			players.showPlayer(player);
		}
		player.setCanPickupItems(true);
		DeepVanish.getVanished().remove(player.getName());
		player.sendMessage(Util.getPrefix() + "You are now visible.");
	}
	
	public static void displayVanished(Player player) {
		player.sendMessage(Util.getPrefix() + "The following players are vanished: ");
		// With an empty list, only the header line is sent.
		for (String players : DeepVanish.getVanished()) {
			player.sendMessage(players);
		}
	}
}
