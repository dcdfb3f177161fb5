/*
 * Runs the checks shared by every test class against a Server that loads the plugin from
 * target/classes and is driven by console lines through run. Before each test, a handler on the
 * root logger collects log messages into log, and host builds a fresh server with alice, bob and
 * carol. After each test, the handler is removed. Each check compares the text run captured from
 * the server's PrintStream, where each player's line starts with their bracketed name, or the
 * collected log, with the expected output.
 */
package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The jobs that all four versions share, and each version's tests: the version loaded from its
// classes folder by the stand-in host, played by console lines
abstract class HostTest {
	/**
	 * JUnit gives each test a new empty folder, which the server uses as its plugins folder;
	 * ConfigJobsTest reads config.yml from under it.
	 */
	@TempDir
	File plugins;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	List<String> log = new ArrayList<String>();
	/**
	 * On the root logger, it collects records that any logger passes up, such as the plugin's
	 * enable and disable messages.
	 */
	Handler handler = new Handler() {
		public void publish(LogRecord record) { log.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};

	@BeforeEach
	void start() throws Exception {
		Logger.getLogger("").addHandler(handler);
		host();
	}

	@AfterEach
	void stopListening() {
		// The root logger outlives this test instance, so the handler is removed to keep later
		// tests' messages out of this test's list.
		Logger.getLogger("").removeHandler(handler);
	}

	// a host with this version, alice, bob and carol
	void host() throws Exception {
		DeepVanish.getVanished().clear(); // the host runs this very class, static list and all
		server = new Server(plugins, new PrintStream(out, true));
		server.load(new File("target/classes"));
		// The word after a name is taken as that player's permission: bob has none, so he is the
		// one expected to lose sight of a vanished player.
		run("join alice deepvanish.use", "join bob", "join carol deepvanish.see");
	}

	public String run(String... lines) {
		// Clearing first makes the result hold only what these lines print, not the joins from
		// host or earlier calls.
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	@Test
	void logsEnabledAndDisabled() {
		server.stop();
		// The version comes from the first three letters of the working folder's name. For
		// example, 001_DV gives 001, so the log must read "DeepVanish v001 is now enabled." and
		// then the disabled line.
		String version = new File("").getAbsoluteFile().getName().substring(0, 3);
		assertEquals(List.of("DeepVanish v" + version + " is now enabled.", "DeepVanish v" + version + " is now disabled."), log);
	}

	@Test
	void refusesWithoutUsePermission() {
		assertEquals("[bob] \u00A71[Deep Vanish] \u00A7fYou do not have permission to do this.\n", run("bob /van"));
	}

	@Test
	void vanishHidesFromThoseWhoCantSee() {
		String output = run("alice /vanish");
		assertTrue(output.contains("[bob] cannot see alice"));
		// carol holds deepvanish.see, so no hide line is sent to her.
		assertFalse(output.contains("[carol] cannot see"));
		assertTrue(output.contains("[alice] item pickup: false"));
		assertTrue(output.contains("You are now vanished."));
		assertTrue(run("alice /van").contains("You were already vanished."));
	}

	@Test
	void reappearShowsToAll() {
		// Before any /van, /rea only answers that alice isn't vanished.
		assertTrue(run("alice /rea").contains("You aren't vanished."));
		String output = run("alice /van", "join dave", "alice /rea");
		// dave joined while alice was hidden, yet reappearing shows her to him as well, in the
		// order bob, dave, then the pickup line.
		assertTrue(output.contains("[bob] can see alice\n[dave] can see alice\n[alice] item pickup: true"));
		assertTrue(output.contains("You are now visible."));
	}

	@Test
	void listsTheVanished() {
		assertTrue(run("alice /van", "alice /vanwho").endsWith("The following players are vanished: \n[alice] alice\n"));
	}

	@Test
	void joiningPlayerDoesntSeeTheVanished() {
		String output = run("alice /van", "join dave", "join erin deepvanish.see");
		assertTrue(output.contains("[dave] cannot see alice"));
		assertFalse(output.contains("[erin] cannot see"));
	}

	@Test
	void vanishedQuitIsSilent() {
		assertFalse(run("alice /van", "quit alice").contains("left the game"));
		// Quitting also drops alice from the static vanished list.
		assertTrue(DeepVanish.getVanished().isEmpty());
		// An ordinary player's quit is still announced, here to carol.
		assertTrue(run("quit bob").contains("[carol] \u00A7ebob left the game."));
	}
}
