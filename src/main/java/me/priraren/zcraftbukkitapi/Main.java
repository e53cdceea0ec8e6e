/*
 * Bukkit plugin entry point: on enable it probes several server classes, methods and a constructor
 * through a fresh ZApi and logs whether any lookup came back null. Any command routed to it
 * replies with the version and build.
 */
package me.priraren.zcraftbukkitapi;

import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static final String VERSION = "v1.1.2";
	public static final String build = "1422090117";
	
	@Override
	public void onEnable() {
		getLogger().log(Level.INFO, "Enabling ZCraftbukkitApi. Testing...");
		
		ZApi tester = new ZApi();
		// Each failed lookup appends its own suffix, so with only the second and fifth lookups
		// failing the code is "v1-ICS-BBP"; an unchanged "v1" means every lookup succeeded.
		String errorCode = "v1";
		if (tester.getCraftBukkitClass("inventory.CraftContainer") == null) {
			errorCode = errorCode.concat("-iC");
		}
		if (tester.getNetServerClass("IChatBaseComponent.ChatSerializer") == null) {
			errorCode = errorCode.concat("-ICS");
		}
		if (tester.getCraftBukkitMethod("inventory.CraftContainer.b()", int.class) == null) {
			errorCode = errorCode.concat("-iCb");
		}
		if (tester.getNetServerMethod("BlockCake.w()") == null) {
			errorCode = errorCode.concat("-BCw");
		}
		if (tester.getNetServerConstructor("BaseBlockPosition", double.class, double.class, double.class) == null) {
			errorCode = errorCode.concat("-BBP");
		}
		if (!errorCode.equals("v1")) {
			getLogger().severe("Test(s) failed, error code [" + errorCode + "]: some tests did not find a corresponding class. Be on the lookout for errors");
		} else {
			getLogger().info("Tests successful");
		}
	}

	@Override
	public void onDisable() {
		getLogger().info("Disabling ZCraftbukkitApi. Some plugins require it to function!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		sender.sendMessage(ChatColor.GREEN + "ZCraftbukkitApi. " + Main.VERSION + " build " + Main.build);
		// Returning true tells Bukkit the command was handled, so no usage message is shown.
		return true;
	}
}
