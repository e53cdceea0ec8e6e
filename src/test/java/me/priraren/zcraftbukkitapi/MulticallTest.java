/*
 * Exercises ZApi's multicall lines: static calls, field reads, constructors, instance calls on
 * typed numbered arguments, nesting and spacing. It also covers compiled wrappers and their cache,
 * and the two failure kinds: ParsingFailedException while compiling and
 * ExceptionInExecutionException while running.
 */
package me.priraren.zcraftbukkitapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

public class MulticallTest {
	private final ZApi api = new ZApi();

	@Test
	public void runsLines() {
		// Type{n} names argument n of the varargs with its type; pow(2.0, 3.0) returns the boxed
		// double 8.0.
		assertEquals(8.0, api.netCraftMulticall("Math.pow(double{0},double{1})", 2.0, 3.0));
		assertEquals("bc", api.netCraftMulticall("String{0}.substring(int{1},int{2})", "abcdef", 1, 3));
		assertEquals(Integer.MAX_VALUE, api.netCraftMulticall("Integer.MAX_VALUE"));
		File dir = new File("dir");
		assertEquals(new File(dir, "name"), api.netCraftMulticall("new java.io.File(java.io.File{0},String{1})", dir, "name"));
		// Calls nest inside out: min(-3, 5) is -3, and abs turns it into 3.
		assertEquals(3, api.netCraftMulticall("Math.abs(Math.min(int{0},int{1}))", -3, 5));
		assertEquals("42", api.netCraftMulticall("new java.lang.StringBuilder(String.valueOf(int{0}))", 42).toString());
		// Spaces between tokens are accepted.
		assertEquals("ab", api.netCraftMulticall("String {0} . concat ( String{1} )", "a", "b"));
	}

	@Test
	public void wrapsCompiledLines() {
		String line = "String{0}.length()";
		NetCraftMulticall length = api.wrapNetCraftMulticall(line);
		assertEquals(5, length.executeOn("hello"));
		assertEquals(2, length.executeOn("hi"));
		// Wrapping the same line again returns the cached object; adding true yields a different
		// one.
		assertEquals(length, api.wrapNetCraftMulticall(line));
		assertNotEquals(length, api.wrapNetCraftMulticall(line, true));

		// With false, false each wrap builds a fresh object, so these lines are not cached.
		NetCraftMulticall uncached = api.wrapNetCraftMulticall("String{0}.trim()", false, false);
		assertNotEquals(uncached, api.wrapNetCraftMulticall("String{0}.trim()", false, false));

		NetCraftMulticall cached = api.wrapNetCraftMulticall(line);
		// clearCache drops the cached line and, as the ItemStack check shows, the Bukkit aliases
		// just loaded.
		api.loadBukkitAliases();
		api.clearCache();
		assertNotEquals(cached, api.wrapNetCraftMulticall(line));
		assertFalse(api.getAliasSet().containsKey("ItemStack"));
	}

	@Test
	public void reportsParsingFailures() {
		// An unknown method and a negative index both fail at compile time, before any arguments
		// exist.
		for (String line : new String[] { "String{0}.noSuchMethod()", "String{-1}.length()" }) {
			try {
				api.wrapNetCraftMulticall(line);
				fail(line + " compiled");
			} catch (ParsingFailedException expected) {
			}
		}
	}

	@Test
	public void reportsExecutionFailures() {
		try {
			// Index 1 with a single argument compiles but fails at run time, with a message giving
			// the argument count.
			api.netCraftMulticall("String{1}.length()", "a");
			fail("argument 1 of one was used");
		} catch (ExceptionInExecutionException expected) {
			assertTrue(expected.getMessage().contains("only 1 arguments"));
		}
		try {
			// An exception thrown by the called method comes back wrapped, with the original
			// exception as its cause.
			api.wrapNetCraftMulticall("Integer.parseInt(String{0})").executeOn("x");
			fail("parseInt(\"x\") returned");
		} catch (ExceptionInExecutionException expected) {
			assertTrue(expected.getCause() instanceof NumberFormatException);
		}
	}
}
