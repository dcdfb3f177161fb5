/*
 * Hides players who vanish from others, keeps them out of /who, chat and join or quit messages,
 * and lets them open chests silently. Commands pass through onCommand into Util, which edits the
 * shared vanished name list; the event handlers read that list, plus the names under the config
 * key actionvanished, to hide players and clear their join and quit messages. onEnable has to run
 * first, since it sets the static plugin reference that Util and the config helpers use. A silent
 * chest opening stores two entries keyed by the copy: the chest behind it and what it showed. The
 * close handler takes them out and writes back only the slots the player changed.
 */
package me.LanteVo.DV;

import com.earth2me.essentials.Essentials;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class DeepVanish extends JavaPlugin implements Listener {
	/**
	 * Set in onEnable; the static helpers here and in Util dereference it, so they must not run
	 * before that.
	 */
	public static DeepVanish plugin;
	public static Logger log = Logger.getLogger("Minecraft");
	// synchronized, as the async chat reads it
	private static List<String> vanished = Collections.synchronizedList(new ArrayList<String>());
	// each silent chest's copy: its chest, and what it showed
	private static Map<Inventory, Inventory> silentChests = new HashMap<Inventory, Inventory>();
	private static Map<Inventory, ItemStack[]> shownContents = new HashMap<Inventory, ItemStack[]>();

	/**
	 * Loaded from defaults.chat; while false, chat from vanished players is cancelled.
	 */
	public static Boolean vanishChat = false;
	public static Boolean fillActionVanished = false;
	/**
	 * Pickup setting given to a player when they vanish; it starts false.
	 */
	public static Boolean canPickup = false;

	/**
	 * Null when no plugin named Essentials is loaded.
	 */
	private static Plugin essentials;

	// --------------------------------------------------
	// On Disable
	// --------------------------------------------------
	public void onDisable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now disabled.");
	}

	// --------------------------------------------------
	// On Enable
	// --------------------------------------------------
	public void onEnable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now enabled.");

		// Events
		getServer().getPluginManager().registerEvents(this, this);

		// Config
		DeepVanish.plugin = this;
		// Writes the bundled config.yml only when no config file exists yet, so the reads below
		// find default values.
		saveDefaultConfig();
		loadConfigSettings();

		// Metrics
		try {
			// A failure to start metrics is only logged, so enabling carries on.
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch (IOException e) {
			log.severe("Failed to submit stats");
		}

		// Essentials
		DeepVanish.essentials = this.getServer().getPluginManager().getPlugin("Essentials");
		if (DeepVanish.essentials != null & DeepVanish.essentials instanceof Essentials) {
			getLogger().info("Loaded Essentials successfully");
		}

	}

	/**
	 * Returns null when Essentials is absent, which Util checks before use; a different plugin
	 * registered under that name would make this cast throw ClassCastException.
	 */
	public static Essentials getEssentials() {
		return (Essentials) essentials;
	}

	// --------------------------------------------------
	// Load Config Settings
	// --------------------------------------------------
	private static void loadConfigSettings() {
		// The messages are read once here; later config edits take effect only when this runs
		// again.
		Util.setMessages(plugin.getConfig().getString("messages.login"), plugin.getConfig().getString("messages.logout"));
		vanishChat = plugin.getConfig().getBoolean("defaults.chat");
	}

	/**
	 * Reads the actionvanished list fresh from config, adds the sender's name unless it is already
	 * there, then writes and saves the list so it survives restarts; a name already present leaves
	 * the file untouched.
	 */
	private static void addNameToConfig(Player player) {
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
		if (actionVanished.contains(player.getName())) {
			player.sendMessage(Util.getPrefix() + "You are already on the ActionVanished list");
			return;
		} else {
			player.sendMessage(Util.getPrefix() + "You've added the user " + player.getName() + " to ActionVanished.");
		}
		actionVanished.add(player.getName());

		plugin.getConfig().set("actionvanished", actionVanished);
		plugin.saveConfig();

	}

	/**
	 * Mirror of addNameToConfig: removes the sender's name and saves, or only warns when the name
	 * is absent.
	 */
	private static void removeNameFromConfig(Player player) {
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
		if (!(actionVanished.contains(player.getName()))) {
			player.sendMessage(Util.getPrefix() + "You aren't on the ActionVanished list");
			return;
		} else {
			player.sendMessage(Util.getPrefix() + "You've removed the user " + player.getName() + " from ActionVanished.");
		}
		actionVanished.remove(player.getName());
		plugin.getConfig().set("actionvanished", actionVanished);
		plugin.saveConfig();
	}

	// --------------------------------------------------
	// Getters
	// --------------------------------------------------
	public static List<String> getVanished() {
		return vanished;
	}

	// --------------------------------------------------
	// Commands
	// --------------------------------------------------
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Console senders are turned away; returning true keeps Bukkit from printing the usage
		// text.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Util.getPrefix() + "Only players can do this.");
			return true;
		}
		Player player = (Player) sender;

		if (!(player.hasPermission("deepvanish.use"))) {
			player.sendMessage(Util.getPrefix()
					+ "You do not have permission to do this.");
			return true;
		}

		// Matching uses the typed label, case-insensitively, so each alias has to be listed, as
		// with VAN and VANISH.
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
		}

		else if (commandLabel.equalsIgnoreCase("REA")) {
			Util.reappearPlayer(player);
			return true;
		}

		else if (commandLabel.equalsIgnoreCase("VANWHO")) {
			Util.displayVanished(player);
			return true;
		}

		else if (commandLabel.equalsIgnoreCase("VANLEAVE")) {
			// Broadcasts the configured logout line to look like leaving, then vanishes; if the
			// player was already vanished, the broadcast still goes out.
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName()
					+ " " + Util.getLogout());
			Util.vanishPlayer(player);
			return true;
		}

		else if (commandLabel.equalsIgnoreCase("VANJOIN")) {
			// Same pattern in reverse: the configured login line is broadcast before reappearing,
			// even if the player was not vanished.
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName()
					+ " " + Util.getLogin());
			Util.reappearPlayer(player);
			return true;
		}

		else if (commandLabel.equalsIgnoreCase("VANADD")) {
			addNameToConfig(player);
			return true;
		}

		else if (commandLabel.equalsIgnoreCase("VANREMOVE")) {
			removeNameFromConfig(player);
			return true;
		}

		else if (commandLabel.equalsIgnoreCase("VANPICKUP")) {
			Util.togglePickup(player);
			return true;
		} else if (commandLabel.equalsIgnoreCase("VANWATCH")) {
			// A missing or unknown name ends silently, returning true so no usage text appears.
			if (args.length < 1) {
				return true;
			}
			Player target = Bukkit.getPlayer(args[0]);
			// Target may be offline or misspelled
			if (target == null) {
				return true;
			}
			// Mounts the sender on the target, so the sender moves along with them.
			target.setPassenger(player);
			return true;

		} else {
			// Returning false makes Bukkit show the command's usage text.
			return false;
		}

	}

	// --------------------------------------------------
	// Player Command Override
	// --------------------------------------------------
	@EventHandler
	public void onPlayerCommandOverride(PlayerCommandPreprocessEvent event) {
		// Only the exact message /who matches; /who followed by arguments goes on to the normal
		// command.
		if (event.getMessage().equalsIgnoreCase("/WHO")) {
			Player[] players = plugin.getServer().getOnlinePlayers();
			List<String> playerList = new ArrayList<String>();
			for (Player p : players) {
				// Vanished names are skipped; the rest are joined by spaces, leaving a trailing
				// space.
				if (!Util.isVanished(p.getName())) {
					playerList.add(p.getDisplayName());
				}
			}
			String list = "";
			for (String s : playerList) {
				list += s + " ";
			}
			event.getPlayer().sendMessage(ChatColor.GOLD
					+ "Online Players: " + ChatColor.RESET + list);
			// Cancelling keeps the server's own /who from also answering.
			event.setCancelled(true);
			return;
		}
	}

	// --------------------------------------------------
	// Player Quit
	// --------------------------------------------------
	@EventHandler
	public void onLogout(PlayerQuitEvent event) {
		// Quit messages are also cleared for names on the actionvanished config list, even when
		// they are not vanished; a vanished name is removed, so that player rejoins visible.
		String name = event.getPlayer().getName();
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
		if (getVanished().contains(name) || actionVanished.contains(event.getPlayer().getName())) {
			getVanished().remove(name);
			event.setQuitMessage(null);
		}
	}

	// --------------------------------------------------
	// Player Join
	// --------------------------------------------------
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player joinPlayer = event.getPlayer();
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");

		// Vanishing only hid the player from those online at that moment, so each newcomer without
		// deepvanish.see is made to hide every vanished player here.
		for (String hiddenPlayerString : getVanished()) {
			Player hiddenPlayer = plugin.getServer().getPlayer(hiddenPlayerString);

			if (!(joinPlayer.hasPermission("deepvanish.see"))) {
				joinPlayer.hidePlayer(hiddenPlayer);
			}
		}
		// Join messages are cleared only for the actionvanished list.
		if (actionVanished.contains(event.getPlayer().getName())) {
			event.setJoinMessage(null);
		}
	}

	// --------------------------------------------------
	// Player Chat
	// --------------------------------------------------
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		// Runs off the main thread, which is why the vanished list is synchronized; contains is a
		// single call on that list.
		if (getVanished().contains(event.getPlayer().getName()) && !(vanishChat)) {
			event.getPlayer().sendMessage(Util.getPrefix() + "You cannot chat while vanished!");
			event.setCancelled(true);
		}
	}

	// --------------------------------------------------
	// Open Chest
	// --------------------------------------------------
	@EventHandler
	public void onOpenChest(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Only players with deepvanish.use who are vanished get the silent copy; left clicks pass
		// through untouched.
		if (!(player.hasPermission("deepvanish.use"))) {
			return;
		} else if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			return;
		} else if (event.hasBlock()) {
			Material click = event.getClickedBlock().getType();
			if (click == Material.CHEST && Util.isVanished(event.getPlayer().getName())) {
				Block block = event.getClickedBlock();
				// Cancelling the interaction keeps the real chest from being opened; the player
				// sees a separate inventory instead.
				event.setCancelled(true);

				Chest chest = (Chest) block.getState();
				// getBlockInventory covers only this block's half of a double chest, so only that
				// half's slots are copied.
				Inventory chestInventory = chest.getBlockInventory();
				Inventory virtualInventory = this.getServer().createInventory(player,
						chestInventory.getSize());
				virtualInventory.setContents(chestInventory.getContents());
				silentChests.put(virtualInventory, chestInventory);
				// The contents as first shown are kept, so the close handler can tell which slots
				// the player changed.
				shownContents.put(virtualInventory, virtualInventory.getContents());
				player.openInventory(virtualInventory);
				player.sendMessage(Util.getPrefix() + "You've opened the chest silently");
			}
		}
	}

	// --------------------------------------------------
	// Close Chest: the slots changed in a silent chest's copy
	// change in the chest too, so nothing taken is duplicated
	// --------------------------------------------------
	@EventHandler
	public void onCloseChest(InventoryCloseEvent event) {
		// Both entries are removed on every close, so the maps do not grow; any inventory that is
		// not a silent copy finds nothing and returns.
		Inventory chestInventory = silentChests.remove(event.getInventory());
		ItemStack[] shown = shownContents.remove(event.getInventory());
		if (chestInventory == null) {
			return;
		}
		ItemStack[] contents = chestInventory.getContents();
		ItemStack[] copied = event.getInventory().getContents();
		// Example: slot 4 showed 10 stone and the player took them, so copied[4] is null and
		// differs from shown[4], and slot 4 of the chest becomes empty. A slot the player left
		// alone keeps whatever the chest holds now, even if someone else changed it meanwhile.
		for (int i = 0; i < contents.length; i++) {
			if (!Objects.equals(copied[i], shown[i])) {
				contents[i] = copied[i];
			}
		}
		// The merged array goes back into the chest in one call.
		chestInventory.setContents(contents);
	}

}
