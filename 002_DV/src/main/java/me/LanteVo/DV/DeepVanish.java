/*
 * Hides players from others on command, lets hidden players look into chests without opening them,
 * and suppresses join and quit messages for listed names. The static plugin field is set in
 * onEnable and the vanished name list lives here. Util reads both, so onEnable must run before any
 * Util call. onCommand sends each command label to Util or to the config list helpers. The
 * interact handler gives a vanished player a copy of a chest's inventory and records it in two
 * maps. The close handler removes those entries and writes the changed slots back to the real
 * chest.
 */
package me.LanteVo.DV;

import java.io.IOException;
import java.util.ArrayList;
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class DeepVanish extends JavaPlugin implements Listener {
	/**
	 * Set in onEnable; Util reaches the server and config through this field, so it is null until
	 * the plugin is enabled.
	 */
	public static DeepVanish plugin;
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Exact player names vanished by command, held only in memory; getVanished returns this list
	 * itself, so Util adds and removes names here directly.
	 */
	private static List<String> vanished = new ArrayList<String>();
	// each silent chest's copy: its chest, and what it showed
	private static Map<Inventory, Inventory> silentChests = new HashMap<Inventory, Inventory>();
	private static Map<Inventory, ItemStack[]> shownContents = new HashMap<Inventory, ItemStack[]>();
	
	@Override
	public void onDisable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now disabled.");
	}

	@Override
	public void onEnable() {
		PluginDescriptionFile desc = this.getDescription();
		log.info(desc.getName() + " v" + desc.getVersion() + " is now enabled.");
		// Registers this object as its own listener, so the @EventHandler methods below receive
		// events.
		this.getServer().getPluginManager().registerEvents(this, this);
		// Must be set before loadConfigSettings, which reads the config through this static field.
		plugin = this;
		// Writes the bundled default config only if no config file exists yet, so edited messages
		// are not overwritten.
		this.saveDefaultConfig();
		loadConfigSettings();
		
		// A metrics failure is only logged; enabling carries on.
		try {
			MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
			log.severe("Failed to submit stats");
		}
	}
	
	private static void loadConfigSettings() {
		// These two texts are used only by the VANLEAVE and VANJOIN broadcasts.
		Util.setMessages(plugin.getConfig().getString("messages.login"), plugin.getConfig().getString("messages.logout"));
	}
	
	// adds a name to the config's list of ActionVanish usernames
		private static void addNameToConfig(Player player){
			// getStringList gives an empty list when the key is missing; the changed list is set
			// back and saved so it lasts across restarts.
			List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
			if (actionVanished.contains(player.getName())){ // was it already in the list?
				player.sendMessage(Util.getPrefix() + "You are already on the ActionVanished list");
				return;
			}
			player.sendMessage(Util.getPrefix() + "You've added the user " + player.getName() + " to ActionVanished.");
		    actionVanished.add(player.getName());
		    plugin.getConfig().set("actionvanished", actionVanished);
		    plugin.saveConfig();
		}
		
		// remove a name from the config's list of ActionVanish usernames
		private static void removeNameFromConfig(Player player){
			List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
			if ( !actionVanished.contains(player.getName()) ){ // was the name in the list?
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
		// Every branch below needs a Player, so the console is refused before the permission
		// check.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Util.getPrefix() + "Only players can do this.");
			return true;
		}
		Player player = (Player) sender;
		// One permission gates every command, help included.
		if(!player.hasPermission("deepvanish.use")) {
			player.sendMessage(Util.getPrefix() + "You do not have permission to do this.");
			return true;
		}
		// Dispatch is on the typed label, so a label matching none of these strings falls to the
		// last branch and returns false, which makes Bukkit show the command's usage.
		if(commandLabel.equalsIgnoreCase("VANHELP")) {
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
		if( commandLabel.equalsIgnoreCase("VAN") || commandLabel.equalsIgnoreCase("VANISH")) {
			Util.vanishPlayer(player);
			return true;
		}
		else if(commandLabel.equalsIgnoreCase("REA")) {
			Util.reappearPlayer(player);
			return true;
		}
		else if(commandLabel.equalsIgnoreCase("VANWHO")) {
			Util.displayVanished(player);
			return true;
		}
		else if(commandLabel.equalsIgnoreCase("VANLEAVE")) {
			// The leave line is broadcast before vanishPlayer checks anything, so it is sent even
			// if the player was already vanished.
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + " " + Util.getLogout());
			Util.vanishPlayer(player);
			return true;
		}
		else if(commandLabel.equalsIgnoreCase("VANJOIN")) {
			// As with VANLEAVE, the join line goes out even if the player was not vanished.
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + " " + Util.getLogin());
			Util.reappearPlayer(player);
			return true;
		}
		else if (commandLabel.equalsIgnoreCase("VANADD")) { // add to actionVanished
			addNameToConfig(player);
			return true;
		}
		else if (commandLabel.equalsIgnoreCase("VANREMOVE")) { // remove from actionVanished
			removeNameFromConfig(player);
			return true;
		}
		else if (commandLabel.equalsIgnoreCase("VANPICKUP")){
			Util.togglePickup(player);
			return true;
		}
		else if (commandLabel.equalsIgnoreCase("VANWATCH")){
			// A missing name or an offline target ends quietly with true, so no usage text is
			// shown.
			if (args.length < 1){ return true; } // invalid arguments
			
			Player target = Bukkit.getPlayer(args[0]);
			if (target == null){ return true; } // target not online
			// Seats the sender on the target as a passenger, so the sender moves with the target.
			target.setPassenger(player);
			return true;
		}
		else { return false; } 
	}
	
	@EventHandler
	public void onLogout(PlayerQuitEvent event){
		String name = event.getPlayer().getName();
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
		// Dropping the name means a vanished player rejoins visible; names on the ActionVanished
		// list only lose their quit message here.
		if(getVanished().contains(name) || actionVanished.contains(event.getPlayer().getName())) {
			getVanished().remove(name);
			event.setQuitMessage(null);
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player joinPlayer = event.getPlayer();
		List<String> actionVanished = plugin.getConfig().getStringList("actionvanished");
		
		// Each newly joined player without deepvanish.see has every currently vanished player
		// hidden from them.
		for(String hiddenPlayerString : getVanished()) {
			Player hiddenPlayer = plugin.getServer().getPlayer(hiddenPlayerString);
			if(joinPlayer.hasPermission("deepvanish.see")) {
				continue;
			} else {
				joinPlayer.hidePlayer(hiddenPlayer);
			}		
		}
		// The ActionVanished list only silences the join message; it does not vanish the player.
		if(actionVanished.contains(event.getPlayer().getName())){event.setJoinMessage(null);}
	}
	
	@EventHandler 
	public void onOpenChest(PlayerInteractEvent event){
		Block block = event.getClickedBlock();
		if(block == null) { return; } // clicked into the air
		// Only chests clicked by vanished players are handled; every other click reaches the game
		// untouched.
		if(block.getType() != Material.CHEST) { return; } else if (!Util.isVanished(event.getPlayer().getName())){return;}

		Player player = event.getPlayer();

		// Left clicks are left to the game, so a vanished player can still hit or break the chest.
		if(!player.hasPermission("deepvanish.use") || event.getAction() == Action.LEFT_CLICK_BLOCK) { return; }

		// Cancelling keeps the real chest from being opened.
		event.setCancelled(true);

		// show a copy of the chest's contents so the chest itself doesn't open
		Chest	chest = (Chest) block.getState();
		// getBlockInventory holds only this block's own slots, not a joined double chest.
		Inventory chestInventory = chest.getBlockInventory();

		// The copy has the same size as the chest, so slot indices line up when it is written back
		// on close.
		Inventory virtualInventory = getServer().createInventory(player, chestInventory.getSize() );
		virtualInventory.setContents(chestInventory.getContents());
		silentChests.put(virtualInventory, chestInventory);
		// This snapshot is taken right after filling the copy, so it records exactly what the
		// player was shown.
		shownContents.put(virtualInventory, virtualInventory.getContents());

		player.openInventory(virtualInventory);
		player.sendMessage(Util.getPrefix() + "You've opened the chest silently");// send the player a message
	}
	
	// the slots changed in a silent chest's copy change in the chest too, so nothing taken is duplicated
	@EventHandler
	public void onCloseChest(InventoryCloseEvent event){
		// Both maps are cleared before the null check, so no entry outlives its copy.
		Inventory chestInventory = silentChests.remove(event.getInventory());
		ItemStack[] shown = shownContents.remove(event.getInventory());
		if(chestInventory == null) { return; } // not a silent chest's copy

		ItemStack[] contents = chestInventory.getContents();
		ItemStack[] copied = event.getInventory().getContents();
		// Example: slot 3 showed 5 dirt and the player took it, so the copy's slot 3 is null,
		// which differs from the snapshot, and the chest's slot 3 is set to null. Unchanged slots
		// keep the chest's current items, so changes others made to those slots meanwhile survive.
		for(int i = 0; i < contents.length; i++) {
			if(!Objects.equals(copied[i], shown[i])) { contents[i] = copied[i]; }
		}
		chestInventory.setContents(contents);
	}
}
