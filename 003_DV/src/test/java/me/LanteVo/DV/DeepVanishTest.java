/*
 * Checks what the config jobs don't cover: telling Essentials about vanishing, refusing chat while
 * vanished unless the config allows it, and a /who that leaves out the vanished. The Essentials
 * test builds its own server and enables Essentials on it before the plugin loads.
 */
package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

import com.earth2me.essentials.Essentials;

// 003's own jobs beside those in HostTest (run without Essentials), ConfigJobsTest and WatchAndChestTest
class DeepVanishTest extends ConfigJobsTest implements WatchAndChestTest {
	@Test
	void vanishingTellsEssentials() throws Exception {
		Essentials essentials = new Essentials();
		server = new Server(plugins, new PrintStream(out, true));
		server.enable(essentials, "Essentials", "stand-in");
		server.load(new File("target/classes"));
		run("join alice deepvanish.use", "join bob", "alice /van");
		assertTrue(log.contains("Loaded Essentials successfully"));
		// Vanishing puts alice's name on Essentials' vanished list.
		assertEquals(List.of("alice"), essentials.getVanishedPlayers());
		// It also removes alice's Essentials user, while bob keeps the one he got on joining.
		assertTrue(!essentials.getUserMap().contains("alice") && essentials.getUserMap().contains("bob"));
	}

	@Test
	void noChatWhileVanishedUnlessConfigured() throws Exception {
		run("alice /van");
		assertEquals("[alice] \u00A71[Deep Vanish] \u00A7fYou cannot chat while vanished!\n", run("alice hello"));
		assertTrue(run("bob hi").contains("[alice] <bob> hi\n[bob] <bob> hi"));
		// The rewritten config allows chat, and host reloads it before alice vanishes again.
		Files.writeString(config(), "defaults:\n  chat: true\n");
		host();
		assertTrue(run("alice /van", "alice hello").contains("[bob] <alice> hello"));
	}

	@Test
	void whoListsTheVisible() {
		run("alice /van");
		// bob's list leaves out the vanished alice.
		assertEquals("[bob] \u00A76Online Players: \u00A7rbob carol \n", run("bob /who"));
		assertTrue(run("alice /rea", "bob /who").endsWith("Online Players: \u00A7ralice bob carol \n"));
	}
}
