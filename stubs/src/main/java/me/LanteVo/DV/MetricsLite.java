package me.LanteVo.DV;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

// Stand-in for MetricsLite, the plug-in statistics sender, which can't be had here: it sends nothing anywhere.
public class MetricsLite {
	public MetricsLite(Plugin plugin) throws IOException {
	}

	public void start() {
	}
}
