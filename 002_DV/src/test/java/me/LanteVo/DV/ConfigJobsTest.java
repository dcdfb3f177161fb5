/*
 * Adds checks that depend on the plugin's config.yml under plugins/DeepVanish: the default file,
 * the login and logout messages read from it, and the ActionVanished names that /vanadd and
 * /vanremove save to it. A test that rewrites the file calls host again so that a new server reads
 * it. The other tests read the file back to see what the commands stored. /vanhelp, fake leave and
 * join, and pickup toggling are covered too.
 */
package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

// The jobs of the versions with a config.yml, 002 to 004, beside those in HostTest
abstract class ConfigJobsTest extends HostTest {
	Path config() {
		return plugins.toPath().resolve("DeepVanish/config.yml");
	}

	@Test
	void writesDefaultConfigAndReadsMessagesFromIt() throws Exception {
		assertTrue(Files.readString(config()).contains("logout: left the game."));
		// Replaces the whole file with only a messages section, and the new server from host must
		// use these two texts.
		Files.writeString(config(), "messages:\n  login: is back.\n  logout: is gone.\n");
		host();
		String output = run("alice /vanleave", "alice /vanjoin");
		// bob gets both fake lines with the configured texts, not the default "left the game.".
		assertTrue(output.contains("[bob] \u00A7ealice is gone.") && output.contains("[bob] \u00A7ealice is back."));
	}

	@Test
	void showsHelp() {
		String output = run("alice /vanhelp");
		assertTrue(output.contains("Deep Vanish Help\n[alice] /van - Quickly Vanish"));
		assertTrue(output.contains("[alice] /vanremove - Remove yourself from the ActionVanished list"));
	}

	@Test
	void fakeLeaveThenFakeJoin() {
		String output = run("alice /vanleave");
		assertTrue(output.contains("[bob] \u00A7ealice left the game.\n[carol] \u00A7ealice left the game."));
		assertTrue(output.contains("[bob] cannot see alice") && output.contains("You are now vanished."));
		output = run("alice /vanjoin");
		assertTrue(output.contains("[bob] \u00A7ealice joined the game."));
		assertTrue(output.contains("[bob] can see alice") && output.contains("You are now visible."));
	}

	@Test
	void addsToAndRemovesFromActionVanished() throws Exception {
		assertTrue(run("alice /vanadd").contains("You've added the user alice to ActionVanished."));
		assertTrue(run("alice /vanadd").contains("You are already on the ActionVanished list"));
		// The name is saved to the file straight away as a YAML list entry.
		assertTrue(Files.readString(config()).contains("- alice"));
		assertTrue(run("alice /vanremove").contains("You've removed the user alice from ActionVanished."));
		assertTrue(run("alice /vanremove").contains("You aren't on the ActionVanished list"));
		// After removal, no trace of the name is left in the file.
		assertFalse(Files.readString(config()).contains("alice"));
	}

	@Test
	void actionVanishedJoinAndQuitSilently() {
		run("alice /vanadd");
		// Being on the list silences alice's real quit and rejoin, not only /vanleave.
		assertFalse(run("quit alice").contains("left the game"));
		assertFalse(run("join alice deepvanish.use").contains("joined the game"));
	}

	@Test
	void togglesPickup() {
		// Pickup starts on, so the first toggle gives false and the second gives true, and the
		// player's own pickup flag follows each time.
		assertTrue(run("alice /vanpickup").contains("Item Pickup is set to: false\n[alice] item pickup: false"));
		assertTrue(run("alice /vanpickup").contains("Item Pickup is set to: true\n[alice] item pickup: true"));
	}
}
