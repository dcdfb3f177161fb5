package com.earth2me.essentials;

import java.util.HashSet;

// Stand-in for Essentials' UserMap: the names of the players it keeps a user for.
public class UserMap extends HashSet<String> {
	public void removeUser(String name) {
		remove(name);
	}
}
