/*
 * Each action prints to the shared stream under the player's name; permissions are only the set
 * given at join, without Bukkit's operator status or permission defaults.
 */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

// Stand-in for Bukkit's Player: an online player of the stand-in host, who prints what happens to them.
public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;
	private final Set<String> hidden = new HashSet<String>();
	private boolean canPickupItems = true;

	public Player(String name, Set<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}

	private void print(String text) {
		out.println("[" + name + "] " + text);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		print(message);
	}

	public void hidePlayer(Player other) {
		// a player hiding itself changes nothing
		if (other != this && hidden.add(other.getName())) {
			print("cannot see " + other.getName());
		}
	}

	public void showPlayer(Player other) {
		if (hidden.remove(other.getName())) {
			print("can see " + other.getName());
		}
	}

	public boolean getCanPickupItems() {
		return canPickupItems;
	}

	public void setCanPickupItems(boolean pickup) {
		canPickupItems = pickup;
		print("item pickup: " + pickup);
	}

	public void setPassenger(Player passenger) {
		print("carries " + passenger.getName());
	}

	public void openInventory(Inventory inventory) {
		print("opens inventory: " + inventory);
	}
}
