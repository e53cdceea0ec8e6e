/*
 * Runs the plugin through one enable, command and disable cycle, checking the last logged message
 * after each lifecycle step and the single line the command sends back.
 */
package me.priraren.zcraftbukkitapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.command.Command;
import org.junit.Test;

public class MainTest {

	@Test
	public void enablesAnswersTheCommandAndDisables() {
		Main plugin = new Main();
		final List<String> log = new ArrayList<String>();
		// Keeps each record's raw message text, without level or formatting, so the last entry
		// shows what onEnable or onDisable logged.
		plugin.getLogger().addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});

		plugin.onEnable();
		assertEquals("Tests successful", log.get(log.size() - 1));

		List<String> replies = new ArrayList<String>();
		// replies::add works as the sender because sendMessage is CommandSender's one method; the
		// bracketed string proves exactly one reply.
		assertTrue(plugin.onCommand(replies::add, new Command(), "zcraftbukkitapi", new String[0]));
		assertEquals("[\u00A7aZCraftbukkitApi. v1.1.2 build 1422090117]", replies.toString());

		plugin.onDisable();
		assertEquals("Disabling ZCraftbukkitApi. Some plugins require it to function!", log.get(log.size() - 1));
	}
}
