/*
 * Handles the punish command by opening a 27-slot menu with two named buttons that BanEvents
 * recognises by title and display name. Players need the punish.use permission or operator status,
 * and senders that are not players get an error.
 */
package com.taldedex.PunishmentGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OpenGUI implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdName, String[] args) {
		if(cmd.getName().equalsIgnoreCase("punish")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				if(p.hasPermission("punish.use") || p.isOp()) {
					// This title must match the string BanEvents compares against, or clicks in
					// this menu won't be handled.
					Inventory punish = Bukkit.getServer().createInventory(null, 27, ChatColor.RED+"Punishment GUI");
					
					ItemStack permBan = new ItemStack(Material.REDSTONE_BLOCK);
					ItemMeta permBanMeta = permBan.getItemMeta();
					permBanMeta.setDisplayName(ChatColor.DARK_RED+""+ChatColor.BOLD+"Permanently Ban a Player");
					permBan.setItemMeta(permBanMeta);
					
					ItemStack tempBan = new ItemStack(Material.REDSTONE_BLOCK);
					ItemMeta tempBanMeta = tempBan.getItemMeta();
					tempBanMeta.setDisplayName(ChatColor.DARK_RED+""+ChatColor.BOLD+"Temporarily Ban a Player");
					tempBan.setItemMeta(tempBanMeta);
					
					// Slots 11 and 15 both lie in the middle row of the three-row menu, four
					// columns apart.
					punish.setItem(11, permBan);
					punish.setItem(15, tempBan);
					
					p.openInventory(punish);
				}else {
					p.sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.RED+"PunishmentGUI"+ChatColor.DARK_GRAY+"]: "+ChatColor.RED+"Missing permission: punish.use");
				}
				
			}else {
				sender.sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.RED+"PunishmentGUI"+ChatColor.DARK_GRAY+"]: "+ChatColor.RED+"You need to be a player to use this!");
			}
		}
		// Returning true in every case stops Bukkit from printing the command's usage message.
		return true;
	}

}
