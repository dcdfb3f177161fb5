package me.LanteVo.DV;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// 004's jobs, those in HostTest and ConfigJobsTest; it declares no /vanwatch
class DeepVanishTest extends ConfigJobsTest {
	@Test
	void hasNoWatch() {
		// not declared, so the host answers as for any unknown command
		assertEquals("[alice] Unknown command.\n", run("alice /vanwatch bob"));
	}
}
