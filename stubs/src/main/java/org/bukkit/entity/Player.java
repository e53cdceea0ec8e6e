// Stand-in for the Bukkit API, not the real one: only what ZCraftbukkitApi calls.
package org.bukkit.entity;

public interface Player {
}
