/*
 * Checks /vanlog beyond the shared jobs: alice's fake leave line reaches every online player,
 * herself included, bob stops seeing her, and her item pickup stays on.
 */
package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// 001's own jobs; the shared ones are in HostTest
class DeepVanishTest extends HostTest {
	@Test
	void fakeLeaveVanishesWithPickupOn() {
		String output = run("alice /vanlog");
		for (String name : new String[] { "alice", "bob", "carol" }) {
			assertTrue(output.contains("[" + name + "] \u00A7ealice left the game."));
		}
		assertTrue(output.contains("[bob] cannot see alice"));
		assertTrue(output.contains("You vanished stealthly.\n[alice] item pickup: true"));
	}
}
