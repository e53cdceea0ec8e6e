// Stand-in for a CraftBukkit 1.8 (v1_8_R1) server class, not the real one: only the member that Main.onEnable probes.
package net.minecraft.server.v1_8_R1;

public class BaseBlockPosition {
	public BaseBlockPosition(double x, double y, double z) {
	}
}
