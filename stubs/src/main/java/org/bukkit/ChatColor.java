package org.bukkit;

// Stand-in for Bukkit's ChatColor: its text is the colour code that a chat line carries.
public enum ChatColor {
	DARK_BLUE('1'), WHITE('f'), YELLOW('e'), GOLD('6'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
