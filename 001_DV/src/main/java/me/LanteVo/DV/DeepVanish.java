/*
 * Lets players with deepvanish.use hide themselves from players who lack deepvanish.see, through
 * chat commands that hand the work to Util. The vanished state is a static list of player names
 * shared with Util through getVanished. Util reaches the server through the static plugin field,
 * so it works only after onEnable has set that field. The join and quit listeners keep the state
 * in step: a joining player stops seeing the listed players, and a vanished player who quits is
 * dropped from the list with no quit message.
 */
package me.LanteVo.DV;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class DeepVanish extends JavaPlugin implements Listener {
	public static DeepVanish plugin;
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Holds names rather than Player objects, and vanishPlayer checks it before adding, so each
	 * name appears at most once.
	 */
	private static List<String> vanished = new ArrayList<String>();

	public void onDisable() {
		PluginDescriptionFile desc = this.getDescription();
	    log.info(desc.getName() + " v" + desc.getVersion() + " is now disabled.");
	}

	public void onEnable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now enabled.");
		// Registering this class as a listener is what makes onLogout and onJoin run.
		this.getServer().getPluginManager().registerEvents(this, this);
		plugin = this;
	}
	
	public static List<String> getVanished() {
		return vanished;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){ 
		if (!(sender instanceof Player)) {
			sender.sendMessage(Util.getPrefix() + "Only players can do this.");
			return true;
		}
		Player player = (Player) sender;
		
		// Permission
		if (!player.hasPermission("deepvanish.use")) {
			player.sendMessage(Util.getPrefix() + "You do not have permission to do this.");
			return true;
		}
		
		// Regular Vanish
		if (commandLabel.equalsIgnoreCase("VAN") || commandLabel.equalsIgnoreCase("VANISH")) {
			Util.vanishPlayer(player, 0);
			return true;
		
		// Reappear
		} else if (commandLabel.equalsIgnoreCase("REA")) {
			Util.reappearPlayer(player);
			return true;
			
		// Who List	
		} else if (commandLabel.equalsIgnoreCase("VANWHO")) {
			Util.displayVanished(player);
			return true;
			
		// Silent Logout
		} else if (commandLabel.equalsIgnoreCase("VANLOG")) {
			// Broadcasts an imitation leave message before vanishing in mode 1, which keeps item
			// pickup enabled.
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + " left the game.");
			Util.vanishPlayer(player, 1);
			return true;
		}
		
		// Returning false makes Bukkit show the command's usage text.
		return false; 
	}
	
	@EventHandler
	public void onLogout(PlayerQuitEvent event) {
		String name = event.getPlayer().getName();
		// Removing the name means vanish does not carry over to the player's next login.
		if (getVanished().contains(name)) {
			getVanished().remove(name);
			event.setQuitMessage(null);
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player joinPlayer = event.getPlayer();
		// The hidePlayer calls in vanishPlayer only reached players online at that moment, so each
		// newcomer without deepvanish.see has to hide the listed players here.
		for (String hiddenPlayerString : getVanished()) {
			Player hiddenPlayer = plugin.getServer().getPlayer(hiddenPlayerString);
			if (!joinPlayer.hasPermission("deepvanish.see")) {
				joinPlayer.hidePlayer(hiddenPlayer);
			}
		}
	}
}
