/*
 * Plugin entry point. On enable, it registers the click and chat listener with this plugin as its
 * scheduler owner and binds the punish command to the menu opener. It logs enable and disable
 * messages to the console.
 */
package com.taldedex.PunishmentGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public String consolePrefix=ChatColor.DARK_GRAY+"["+ChatColor.RED+"PunishmentGUI"+ChatColor.DARK_GRAY+"]: ";
	
	@Override
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(new BanEvents(this), this);
		this.getCommand("punish").setExecutor(new OpenGUI());
		Bukkit.getConsoleSender().sendMessage(consolePrefix+ChatColor.WHITE+"PunishmentGUI has been"+ChatColor.GREEN+" enabled!");
	}
	
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(consolePrefix+ChatColor.WHITE+"PunishmentGUI has been"+ChatColor.DARK_RED+" disabled!");
	}
	
}
