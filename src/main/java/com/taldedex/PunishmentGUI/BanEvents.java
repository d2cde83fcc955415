/*
 * Runs a chat-driven ban workflow started from the punishment menu. A menu click records the
 * clicker's UUID in a list for the chosen ban type, and their next chat message is cancelled and
 * read as a target name. For a permanent ban, that message completes the ban. For a temporary ban,
 * it stores the target name in a map keyed by the staff UUID, and a later message gives the length
 * in hours.
 */
package com.taldedex.PunishmentGUI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

public class BanEvents implements Listener{
	
	Plugin pl;
	public BanEvents(Plugin plugin) {
		this.pl=plugin;
	}
	
	public String consolePrefix=ChatColor.DARK_GRAY+"["+ChatColor.RED+"PunishmentGUI"+ChatColor.DARK_GRAY+"]: ";

	/**
	 * UUID strings of staff whose next chat message names a player to ban permanently.
	 */
	ArrayList<String> permanentlyBanning = new ArrayList<String>();
	/**
	 * UUID strings of staff whose next chat message names a player to ban temporarily.
	 */
	ArrayList<String> temporarilyBanning = new ArrayList<String>();
	/**
	 * Maps a staff UUID to the temporary-ban target's name while the hour count is awaited; put
	 * replaces any earlier target for the same staff member.
	 */
	HashMap<String,String> tempBanning = new HashMap<String, String>();
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// Only clicks made while the menu titled by OpenGUI is open are handled; the title is
		// compared with equalsIgnoreCase.
		if(e.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.RED+"Punishment GUI")) {
			// Every click in that menu is cancelled so its items can't be moved or taken.
			e.setCancelled(true);
			// Clicking an empty slot gives a null item, and an item without meta has no display
			// name to match, so both return here.
			if(e.getCurrentItem()==null || e.getCurrentItem().getItemMeta()==null) return;
			// Buttons are matched by the exact display-name text set in OpenGUI, so both copies
			// must stay identical.
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_RED+""+ChatColor.BOLD+"Permanently Ban a Player")) {
				permanentlyBanning.add(e.getWhoClicked().getUniqueId().toString());
				e.getWhoClicked().sendMessage(consolePrefix+ChatColor.WHITE+"Type in the name of the player you want to PERMANENTLY ban.");
				e.getWhoClicked().closeInventory();
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_RED+""+ChatColor.BOLD+"Temporarily Ban a Player")) {
				temporarilyBanning.add(e.getWhoClicked().getUniqueId().toString());
				e.getWhoClicked().sendMessage(consolePrefix+ChatColor.WHITE+"Type in the name of the player you want to TEMPORARILY ban.");
				e.getWhoClicked().closeInventory();
			}
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// The stages are checked in order: permanent, then temporary, then hours; the first stage
		// containing the UUID handles the message.
		if(permanentlyBanning.contains(e.getPlayer().getUniqueId().toString())) {
			e.setCancelled(true);
			// getPlayerExact matches only an online player with exactly this name, so offline
			// targets go to the error branch.
			final Player banned = Bukkit.getPlayerExact(e.getMessage());
			if(banned!=null) {
				// Chat runs asynchronously, so the kick is scheduled on the main thread
				Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
					public void run() {
						banned.kickPlayer("You have been Banned");
					}
				}, 1L);
				// A null expiry date makes this name ban permanent, and the staff member's name is
				// recorded as its source.
				Bukkit.getBanList(BanList.Type.NAME).addBan(banned.getName(), "You have been banned", null, e.getPlayer().getName());
				e.getPlayer().sendMessage(consolePrefix+"The player has been permanently banned!");
			}else {
				e.getPlayer().sendMessage(consolePrefix+ChatColor.RED+"Couldn't find player: "+e.getMessage()+". Please re-open the GUI and try again.");
			}
			// The entry is removed on success and on failure alike, so a mistyped name ends the
			// workflow.
			permanentlyBanning.remove(e.getPlayer().getUniqueId().toString());
		}else if(temporarilyBanning.contains(e.getPlayer().getUniqueId().toString())){
			Player tempBanned = Bukkit.getPlayerExact(e.getMessage());
			e.setCancelled(true);
			if(tempBanned != null) {
				// Only the name is stored, so the hours step has to look the player up again.
				tempBanning.put(e.getPlayer().getUniqueId().toString(), tempBanned.getName());
				e.getPlayer().sendMessage(consolePrefix + ChatColor.WHITE + "Please enter the length of the ban in hours.");
			}else {
				e.getPlayer().sendMessage(consolePrefix+ChatColor.RED+"Couldn't find player: "+e.getMessage()+". Please re-open the GUI and try again.");
			}
			// Leaving this list routes the staff member's next message to the hours branch.
			temporarilyBanning.remove(e.getPlayer().getUniqueId().toString());
		}else if(tempBanning.containsKey(e.getPlayer().getUniqueId().toString())) {
			e.setCancelled(true);
			// The target is looked up again by name. If they are offline, the state is cleared.
			final Player tempBanned = Bukkit.getPlayerExact(tempBanning.get(e.getPlayer().getUniqueId().toString()));
			if(tempBanned!=null) {
				e.getPlayer().sendMessage(tempBanned.getName());
				// Only a positive integer passes: "0", "-3" or "two" leave the map entry in place,
				// so the staff member stays in this step and can type again.
				if(isStringInt(e.getMessage()) && Integer.parseInt(e.getMessage())>0) {
					// Chat runs asynchronously, so the kick is scheduled on the main thread
					Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
						public void run() {
							tempBanned.kickPlayer("You have been Banned");
						}
					}, 1L);
					// Hours are converted with a long factor: entering 2 gives now plus 2 ×
					// 3,600,000 = 7,200,000 ms.
					Date end = new Date(System.currentTimeMillis() + (3600000L * Integer.parseInt(e.getMessage())));
					Bukkit.getBanList(BanList.Type.NAME).addBan(tempBanned.getName(), "You have been banned", end, e.getPlayer().getName());
					e.getPlayer().sendMessage(consolePrefix+"The player has been temporarily banned!");
					tempBanning.remove(e.getPlayer().getUniqueId().toString());
				}else {
					e.getPlayer().sendMessage(consolePrefix+ChatColor.RED+"You have not entered an integer! please try again!");
				}
			}else {
				// remove returns the stored name, so one call both names the target in the message
				// and clears the state.
				e.getPlayer().sendMessage(consolePrefix+ChatColor.RED+"Couldn't find player: "+tempBanning.remove(e.getPlayer().getUniqueId().toString())+". Please re-open the GUI and try again.");
			}
		}
	}
	
	/**
	 * Returns whether Integer.parseInt accepts s: true for "12" or "-5", false for non-digits or
	 * for values outside int range.
	 */
	public boolean isStringInt(String s)
	{
	    try
	    {
	        Integer.parseInt(s);
	        return true;
	    } catch (NumberFormatException ex)
	    {
	        return false;
	    }
	}
}
