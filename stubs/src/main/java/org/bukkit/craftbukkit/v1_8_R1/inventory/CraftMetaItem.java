// Stand-in for a CraftBukkit 1.8 (v1_8_R1) server class, not the real one: its name carries the version package that ZApi reads.
package org.bukkit.craftbukkit.v1_8_R1.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
}
