package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The /vanwatch and silent chest jobs of 002 and 003
interface WatchAndChestTest {
	String run(String... lines);

	@Test
	default void watchRidesAnOnlinePlayer() {
		assertEquals("[bob] carries alice\n", run("alice /vanwatch bob"));
		assertEquals("", run("alice /vanwatch zed", "alice /vanwatch"));
	}

	@Test
	default void vanishedRightClickOpensAChestSilently() {
		String output = run("alice /van", "alice rightclick CHEST DIAMOND STONE");
		assertTrue(output.endsWith("[alice] opens inventory: DIAMOND, STONE\n[alice] \u00A71[Deep Vanish] \u00A7fYou've opened the chest silently\n"));
		assertEquals(1, output.split("opens inventory").length - 1);
		assertEquals("", run("alice leftclick CHEST DIAMOND", "alice rightclick STONE"));
		assertEquals("[bob] opens inventory: DIAMOND\n", run("bob rightclick CHEST DIAMOND"));
	}
}
