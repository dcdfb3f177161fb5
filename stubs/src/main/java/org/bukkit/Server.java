/*
 * Runs as the host itself, not as Bukkit's interface: main enables Essentials or the plug-ins
 * named in the arguments, then line turns each console line into events fired through the one
 * PluginManager, with the online list and command map shared by every handler.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.earth2me.essentials.Essentials;

// Stand-in for the Bukkit server, the Minecraft host that can't be had here: it loads plug-ins by their
// plugin.yml, enables them and plays the console's lines (see README.md) as the players' actions.
public class Server {
	private static final Logger log = Logger.getLogger("Minecraft");
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<Player> online = new ArrayList<Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.setServer(this);
	}

	// java -jar bukkit-stand-in.jar [Essentials] PLUGIN.jar ..., then a console line per action until the input ends
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
		for (String arg : args) {
			if (arg.equals("Essentials")) {
				server.enable(new Essentials(), "Essentials", "stand-in");
			} else {
				server.load(new File(arg));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.line(line);
		}
		server.stop();
	}

	// reads plugin.yml from a plug-in's jar or classes folder, declares its commands, creates its main class and enables it
	@SuppressWarnings("unchecked")
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Map<String, Object> options = entry.getValue() == null ? Map.of() : entry.getValue();
			Command command = new Command((String) options.getOrDefault("usage", "/" + entry.getKey()), plugin);
			commands.put(entry.getKey(), command);
			for (Object alias : (List<Object>) options.getOrDefault("aliases", List.of())) {
				commands.put((String) alias, command);
			}
		}
		enable(plugin, (String) yml.get("name"), String.valueOf(yml.get("version")));
	}

	public void enable(JavaPlugin plugin, String name, String version) {
		plugin.initialize(this, new PluginDescriptionFile(name, version), new File(pluginsFolder, name));
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	// one console line: join NAME [PERMISSION ...], quit NAME, NAME /COMMAND [ARG ...],
	// NAME rightclick|leftclick MATERIAL [ITEM ...] or NAME TEXT ...
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].isEmpty()) {
				return;
			} else if (words[0].equals("join")) {
				join(words[1], new HashSet<String>(Arrays.asList(words).subList(2, words.length)));
			} else if (words[0].equals("quit")) {
				quit(online(words[1]));
			} else {
				Player player = online(words[0]);
				String text = line.trim().substring(words[0].length()).trim();
				if (text.startsWith("/")) {
					command(player, text);
				} else if (text.matches("(right|left)click .*")) {
					click(player, words);
				} else {
					chat(player, text);
				}
			}
		} catch (RuntimeException e) {
			log.warning("Line \"" + line + "\" failed: " + e);
		}
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void join(String name, HashSet<String> permissions) {
		Player player = new Player(name, permissions, out);
		online.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game.");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	private void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game.");
		pluginManager.callEvent(event);
		online.remove(player);
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	private void chat(Player player, String text) {
		// The event fires on the calling thread, and the broadcast uses the plain name and the
		// typed text, where Bukkit uses the event's format and the display name.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			broadcastMessage("<" + player.getName() + "> " + text);
		}
	}

	// a declared command goes to its plug-in's onCommand with the label typed; its usage is sent when that returns false
	private void command(Player player, String text) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		String[] words = text.substring(1).split("\\s+");
		// Labels are looked up lowercased, but load stores names and aliases as plugin.yml spells
		// them, so a declared name with capitals is never found; Bukkit lowercases both.
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			player.sendMessage("Unknown command.");
		} else if (!command.getPlugin().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// The usage goes out as written, without Bukkit's replacing of <command> with the
			// typed label.
			player.sendMessage(command.getUsage());
		}
	}

	// the player clicks a block of that material; a chest holds the items, and opens when a right click goes on
	private void click(Player player, String[] words) {
		Material type = Material.valueOf(words[2].toUpperCase());
		ItemStack[] items = new ItemStack[27];
		for (int i = 3; i < words.length; i++) {
			items[i - 3] = new ItemStack(Material.valueOf(words[i].toUpperCase()));
		}
		Inventory inventory = createInventory(null, items.length);
		inventory.setContents(items);
		Action action = words[1].equals("rightclick") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, new Block(type, type == Material.CHEST ? new Chest(inventory) : null));
		pluginManager.callEvent(event);
		if (!event.isCancelled() && action == Action.RIGHT_CLICK_BLOCK && type == Material.CHEST) {
			player.openInventory(inventory);
		}
	}

	/**
	 * The owner is ignored and the size is not checked, where Bukkit requires a multiple of 9.
	 */
	public Inventory createInventory(Player owner, int size) {
		return new Inventory(size);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	public Player getPlayer(String name) {
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public void broadcastMessage(String message) {
		for (Player player : online) {
			player.sendMessage(message);
		}
	}
}
