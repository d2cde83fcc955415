// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name.toLowerCase());
	}

	public static Server getScheduler() {
		return server;
	}

	/**
	 * The type is ignored, while Bukkit keeps separate name and IP lists.
	 */
	public static BanList getBanList(BanList.Type type) {
		return server.banList;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}
}
