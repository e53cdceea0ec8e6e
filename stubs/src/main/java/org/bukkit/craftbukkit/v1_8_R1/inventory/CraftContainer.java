// Stand-in for a CraftBukkit 1.8 (v1_8_R1) server class, not the real one: only the member that Main.onEnable probes.
package org.bukkit.craftbukkit.v1_8_R1.inventory;

public class CraftContainer {
	public void b(int i) {
	}
}
