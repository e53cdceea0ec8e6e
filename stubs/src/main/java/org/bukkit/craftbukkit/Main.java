// Stand-in for the server's console, not a real Minecraft server: loads one plug-in jar, enables it,
// hands it the console lines that name its commands, and disables it at the end of input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Main {
	private Main() {
	}

	/**
	 * CraftBukkit's Main parses server options and starts the Minecraft server; this stub takes
	 * one plugin jar and relays console lines to that plugin's commands.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java -jar bukkit-stand-in-1.8-R1.jar <plugin jar>");
			System.exit(2);
		}
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Main.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Collections.emptyMap());
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.onEnable();

		CommandSender console = System.out::println;
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			if (commands.containsKey(words[0])) {
				plugin.onCommand(console, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			} else {
				console.sendMessage("Unknown command: " + words[0]);
			}
		}
		plugin.onDisable();
	}
}
