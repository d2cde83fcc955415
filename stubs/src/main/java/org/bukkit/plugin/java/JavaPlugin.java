// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	/**
	 * Finds any server command, while Bukkit gives null for another plugin's command.
	 */
	public Command getCommand(String name) {
		return Bukkit.getServer().getCommand(name);
	}
}
