// Stand-in for the Bukkit API, not the real one: only what ZCraftbukkitApi calls.
package org.bukkit;

public enum Material {
	STONE
}
