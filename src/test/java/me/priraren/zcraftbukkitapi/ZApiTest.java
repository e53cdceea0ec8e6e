/*
 * Checks ZApi's reflection lookups against the v1_8_R1 classes. Short names resolve inside the
 * net.minecraft.server and CraftBukkit version packages, primitive and full names resolve
 * directly, and misses give null. Method and constructor lookups are cached until clearCache. The
 * alias map can be read, extended, filled with Bukkit types and reset.
 */
package me.priraren.zcraftbukkitapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.bukkit.craftbukkit.v1_8_R1.inventory.CraftContainer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

import net.minecraft.server.v1_8_R1.BaseBlockPosition;
import net.minecraft.server.v1_8_R1.BlockCake;
import net.minecraft.server.v1_8_R1.IChatBaseComponent;

public class ZApiTest {
	private final ZApi api = new ZApi();

	@Test
	public void findsClassesByShortName() {
		// A nested class takes a dot, as in source, not the $ of its binary name.
		assertSame(IChatBaseComponent.ChatSerializer.class, api.getNetServerClass("IChatBaseComponent.ChatSerializer"));
		assertSame(CraftContainer.class, api.getCraftBukkitClass("inventory.CraftContainer"));
		assertSame(int.class, api.getClassForName("int"));
		assertSame(java.util.ArrayList.class, api.getClassForName("java.util.ArrayList"));
		// An unknown name gives null and leaves no alias behind.
		assertNull(api.getClassForName("NoSuchClass"));
		assertFalse(api.getAliasSet().containsKey("NoSuchClass"));
	}

	@Test
	public void findsMethodsAndConstructors() throws Exception {
		// A method name ends with () and its parameter types follow as varargs, so b(int) is found
		// with int.class.
		assertEquals(CraftContainer.class.getMethod("b", int.class), api.getCraftBukkitMethod("inventory.CraftContainer.b()", int.class));
		assertEquals(BlockCake.class.getMethod("w"), api.getNetServerMethod("BlockCake.w()"));
		assertEquals(BaseBlockPosition.class.getConstructor(double.class, double.class, double.class),
				api.getNetServerConstructor("BaseBlockPosition", double.class, double.class, double.class));
		// Without the trailing () nothing is found.
		assertNull(api.getNetServerMethod("BlockCake.w"));

		// Repeated lookups return the identical cached object. A Constructor from a new lookup is
		// equal but not the same object, so assertNotSame after clearCache shows the cache was
		// emptied.
		assertSame(api.getCraftBukkitMethod("inventory.CraftContainer.b()", int.class), api.getCraftBukkitMethod("inventory.CraftContainer.b()", int.class));
		assertSame(api.getNetServerMethod("BlockCake.w()"), api.getNetServerMethod("BlockCake.w()"));
		Constructor<?> cached = api.getNetServerConstructor("BaseBlockPosition", double.class, double.class, double.class);
		assertSame(cached, api.getNetServerConstructor("BaseBlockPosition", double.class, double.class, double.class));
		api.clearCache();
		assertNotSame(cached, api.getNetServerConstructor("BaseBlockPosition", double.class, double.class, double.class));
	}

	@Test
	public void keepsAliases() {
		// A snapshot taken before any change, compared at the end to show that clearAliases
		// restores the built-in set.
		Map<String, Class<?>> basic = api.getAliasSet();
		api.addAlias("Builder", StringBuilder.class);
		assertSame(StringBuilder.class, api.getClassForName("Builder"));
		// A null class removes the alias instead of storing null.
		api.addAlias("Builder", null);
		assertFalse(api.getAliasSet().containsKey("Builder"));

		// Writes to the returned map do not reach ZApi, so getAliasSet hands out a copy.
		api.getAliasSet().put("Copy", Object.class);
		assertFalse(api.getAliasSet().containsKey("Copy"));

		// Adds short names for Bukkit API types such as ItemStack, Player, ItemMeta and
		// JavaPlugin.
		api.loadBukkitAliases();
		Map<String, Class<?>> withBukkit = api.getAliasSet();
		assertSame(ItemStack.class, withBukkit.get("ItemStack"));
		assertSame(Player.class, withBukkit.get("Player"));
		assertSame(ItemMeta.class, withBukkit.get("ItemMeta"));
		assertSame(JavaPlugin.class, withBukkit.get("JavaPlugin"));

		api.clearAliases();
		assertEquals(basic, api.getAliasSet());
		assertTrue(basic.containsKey("String"));
	}
}
