/*
 * Runs a server plugin that lets players with deepvanish.use hide themselves through commands
 * handed to Util. It also keeps a config-backed "actionvanished" list of names; players on that
 * list get no join or quit broadcast. The static vanished list of names is exposed through
 * getVanished. The quit handler drops names from it, and the join handler hides each listed player
 * from newcomers who lack deepvanish.see. onEnable sets the static plugin field before
 * loadConfigSettings, because every static helper reads the config through that field.
 */
package me.LanteVo.DV;

import java.io.IOException;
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

	/**
	 * Assigned in onEnable; the static helpers and both event handlers reach the config only
	 * through this reference.
	 */
	public static DeepVanish plugin;
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Names of currently vanished players in one server-wide list; a name leaves it when that
	 * player quits.
	 */
	private static List<String> vanished = new ArrayList<String>();

	@Override
	public void onDisable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now disabled.");
	}

	@Override
	public void onEnable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now enabled.");
		// Register our events
		getServer().getPluginManager().registerEvents(this, this);

		plugin = this;
		// Writes the bundled config only when none exists, so the message lookup that follows
		// always has a file to read.
		saveDefaultConfig();
		loadConfigSettings();

		// Metrics
		try {
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch (IOException e) {
			log.severe("Failed to submit stats");
		}

	}

	/**
	 * Hands the two configured texts to Util; VANLEAVE and VANJOIN later print them after the
	 * player's name.
	 */
	private static void loadConfigSettings() {
		Util.setMessages(plugin.getConfig().getString("messages.login"), plugin.getConfig().getString("messages.logout"));
	}

	private static void addNameToConfig(Player player) {
		// The edited list is written back with set and then saveConfig so the change survives a
		// restart.
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");

		// Refuses a name already present, so this path never stores the same name twice.
		if (actionVanished.contains(player.getName())) {
			player.sendMessage(Util.getPrefix() + "You are already on the ActionVanished list");
			return;
		}

		player.sendMessage(Util.getPrefix() + "You've added the user " + player.getName() + " to ActionVanished.");

		actionVanished.add(player.getName());

		plugin.getConfig().set("actionvanished", actionVanished);

		plugin.saveConfig();

	}

	private static void removeNameFromConfig(Player player) {

		// Mirrors addNameToConfig: a name not on the list is reported and nothing is saved.
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");

		if (!actionVanished.contains(player.getName())) {
			player.sendMessage(Util.getPrefix() + "You aren't on the ActionVanished list");
			return;
		}
		player.sendMessage(Util.getPrefix() + "You've removed the user " + player.getName() + " from ActionVanished.");
		actionVanished.remove(player.getName());

		plugin.getConfig().set("actionvanished", actionVanished);

		plugin.saveConfig();

	}

	public static List<String> getVanished() {
		return vanished;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Console senders are turned away before the permission check, since every command acts on
		// the sender as a Player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Util.getPrefix() + "Only players can do this.");
			return true;
		}
		Player player = (Player) sender;
		if (!player.hasPermission("deepvanish.use")) {
			player.sendMessage(Util.getPrefix() + "You do not have permission to do this.");
			return true;
		}

		// Branches compare the typed alias, so /van and /vanish both vanish the player; an
		// unmatched label returns false, and Bukkit then shows the command usage.
		if (commandLabel.equalsIgnoreCase("VANHELP")) {
			player.sendMessage(Util.getPrefix() + "Deep Vanish Help");
			player.sendMessage("/van - Quickly Vanish");
			player.sendMessage("/rea - Reappear");
			player.sendMessage("/vanwho - List those who are vanished");
			player.sendMessage("/vanleave - Send a message saying you left the game");
			player.sendMessage("/vanjoin - Send a mesage saying you joined the game");
			player.sendMessage("/vanadd - Add yourself to the ActionVanished list");
			player.sendMessage("/vanremove - Remove yourself from the ActionVanished list");
			return true;
		}
		if (commandLabel.equalsIgnoreCase("VAN") || commandLabel.equalsIgnoreCase("VANISH")) {
			Util.vanishPlayer(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("REA")) {
			Util.reappearPlayer(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANWHO")) {
			Util.displayVanished(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANLEAVE")) {
			// For a player named Alex this broadcasts "Alex " followed by the logout text in
			// yellow, then vanishes them; VANJOIN sends the join text and then makes them
			// reappear.
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + " " + Util.getLogout());
			Util.vanishPlayer(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANJOIN")) {
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + " " + Util.getLogin());
			Util.reappearPlayer(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANADD")) {
			addNameToConfig(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANREMOVE")) {
			removeNameFromConfig(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANPICKUP")) {
			Util.togglePickup(player);
			return true;
		}

		return false;
	}

	@EventHandler
	public void onLogout(PlayerQuitEvent event) {
		String name = event.getPlayer().getName();
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
		// Dropping the name means a returning player is not in the vanished list; the quit message
		// is suppressed for vanished and actionvanished players alike.
		if (getVanished().contains(name) || actionVanished.contains(event.getPlayer().getName())) {
			getVanished().remove(name);
			event.setQuitMessage(null);
		}
	}

	@EventHandler // Hides vanished players from a joining player without the see permission.
	public void onJoin(PlayerJoinEvent event) {
		Player joinPlayer = event.getPlayer();
		Player hiddenPlayer;
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");		
		// Each stored name is looked up as an online player and hidden from the joiner only when
		// the joiner lacks deepvanish.see.
		for (String hiddenPlayerString: getVanished()) {
			hiddenPlayer = plugin.getServer().getPlayer(hiddenPlayerString);
			if (!joinPlayer.hasPermission("deepvanish.see")) {
				joinPlayer.hidePlayer(hiddenPlayer);
			}
		}
		// Only actionvanished names lose their join broadcast; vanished-list entries were already
		// removed when those players quit.
		if (actionVanished.contains(event.getPlayer().getName())) {
			event.setJoinMessage(null);
		}
	}
}
