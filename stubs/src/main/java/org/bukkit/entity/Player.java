// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

	private final String name;
	private final UUID uniqueId = UUID.randomUUID();
	private final boolean op;
	private final List<String> permissions;
	private final PrintStream out = Bukkit.getServer().out;
	private Inventory openInventory;

	public Player(String name, boolean op, List<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public void kickPlayer(String reason) {
		Bukkit.getServer().players.remove(name.toLowerCase());
		out.println(name + " was kicked: " + reason);
	}

	/**
	 * Gives null when nothing is open, while Bukkit returns an InventoryView that is never null.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		out.println(name + " opens " + ChatColor.stripColor(inventory.getTitle()) + " (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				out.println("  " + slot + ": " + ChatColor.stripColor(inventory.getItem(slot).getItemMeta().getDisplayName()));
			}
		}
	}

	public void closeInventory() {
		openInventory = null;
		out.println(name + " closes the inventory");
	}
}
