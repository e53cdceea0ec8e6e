// Stand-in for the Bukkit API, not the real one: only what ZCraftbukkitApi calls.
package org.bukkit;

import org.bukkit.craftbukkit.v1_8_R1.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemFactory;

public final class Bukkit {
	private static final ItemFactory itemFactory = material -> new CraftMetaItem();

	private Bukkit() {
	}

	/**
	 * Needs no running server, unlike Bukkit, which throws until a server is set.
	 */
	public static ItemFactory getItemFactory() {
		return itemFactory;
	}
}
