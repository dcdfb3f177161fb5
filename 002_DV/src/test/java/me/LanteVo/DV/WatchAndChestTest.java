/*
 * Supplies default test methods to any test class that provides run, checking /vanwatch and what a
 * vanished player's click on a chest does. A vanished right-click is expected to open exactly one
 * inventory, holding the chest's items, plus a notice, while other clicks print nothing. The last
 * test fires the events by hand to check that items taken from the opened inventory leave the real
 * chest when it closes.
 */
package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

// The /vanwatch and silent chest jobs of 002 and 003
interface WatchAndChestTest {
	/**
	 * HostTest's run fills this in for the implementing class; it returns everything printed
	 * during the given lines.
	 */
	String run(String... lines);

	@Test
	default void watchRidesAnOnlinePlayer() {
		assertEquals("[bob] carries alice\n", run("alice /vanwatch bob"));
		// A name that isn't online and a missing name both print nothing.
		assertEquals("", run("alice /vanwatch zed", "alice /vanwatch"));
	}

	@Test
	default void vanishedRightClickOpensAChestSilently() {
		String output = run("alice /van", "alice rightclick CHEST DIAMOND STONE");
		assertTrue(output.endsWith("[alice] opens inventory: DIAMOND, STONE\n[alice] \u00A71[Deep Vanish] \u00A7fYou've opened the chest silently\n"));
		// Splitting on the phrase gives one more piece than it has matches, so this requires
		// exactly one opened inventory.
		assertEquals(1, output.split("opens inventory").length - 1);
		// A left click on a chest, or a right click on a block that isn't a chest, prints nothing
		// even while vanished.
		assertEquals("", run("alice leftclick CHEST DIAMOND", "alice rightclick STONE"));
		// bob isn't vanished, so his click opens the chest without the notice.
		assertEquals("[bob] opens inventory: DIAMOND\n", run("bob rightclick CHEST DIAMOND"));
	}

	// the host has no line to take items, so the test takes them as the server would
	@Test
	default void takingFromTheSilentCopyTakesFromTheChest() {
		run("alice /van");
		Inventory[] copy = new Inventory[1];
		// This Player keeps whatever inventory the plugin opens for it, so the test can change it
		// directly.
		Player alice = new Player("alice", Set.of("deepvanish.use"), new PrintStream(OutputStream.nullOutputStream())) {
			public void openInventory(Inventory inventory) { copy[0] = inventory; }
		};
		Inventory chest = new Inventory(2);
		chest.setContents(new ItemStack[] { new ItemStack(Material.DIAMOND), new ItemStack(Material.STONE) });
		PluginManager events = DeepVanish.plugin.getServer().getPluginManager();
		events.callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, new Block(Material.CHEST, new Chest(chest))));
		copy[0].setContents(new ItemStack[] { null, copy[0].getContents()[1] }); // alice takes the diamond
		chest.setContents(new ItemStack[] { chest.getContents()[0], null }); // and bob the stone, from the chest
		// Closing must merge both changes. The copy lost DIAMOND and the chest lost STONE, so the
		// chest ends empty and prints "". Writing the copy back whole would leave STONE in it.
		events.callEvent(new InventoryCloseEvent(copy[0]));
		assertEquals("", chest.toString());
	}
}
