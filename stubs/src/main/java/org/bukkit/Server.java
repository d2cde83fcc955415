// Stand-in for a Minecraft server: loads one plug-in as a server does and is driven from the console.
package org.bukkit;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class Server {

	record Task(long due, Runnable runnable) {
	}

	public final PrintStream out;
	public final CommandSender console;
	public final Map<String, Player> players = new HashMap<>();
	final BanList banList = new BanList();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private Plugin plugin;
	private long ticks;

	public Server(PrintStream out) {
		this.out = out;
		this.console = message -> out.println(ChatColor.stripColor(message));
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The end of input acts as stop.
		for (String line = in.readLine(); server.console(line == null ? "stop" : line); line = in.readLine()) {
		}
	}

	/** Reads plugin.yml (commands indented by two spaces) and enables its main class. */
	public void load(ClassLoader loader) throws Exception {
		String main = null;
		boolean inCommands = false;
		for (String line : new String(loader.getResourceAsStream("plugin.yml").readAllBytes()).split("\\R")) {
			if (line.startsWith("main:")) {
				main = line.substring(5).trim();
			} else if (!line.startsWith(" ")) {
				inCommands = line.startsWith("commands:");
			} else if (inCommands && !line.startsWith("   ")) {
				String name = line.substring(0, line.indexOf(':')).trim();
				commands.put(name.toLowerCase(), new Command(name));
			}
		}
		plugin = (Plugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** Handles one console line, then one tick. False once the server stops. */
	public boolean console(String line) {
		String[] words = line.trim().split(" +");
		Player player = Bukkit.getPlayerExact(words[0]);
		String text = line.trim().substring(words[0].length()).trim();
		if (line.isBlank()) {
			// nothing to do
		} else if (words[0].equals("join")) {
			List<String> grants = new ArrayList<>(Arrays.asList(words).subList(2, words.length));
			players.put(words[1].toLowerCase(), new Player(words[1], grants.remove("op"), grants));
		} else if (words[0].equals("bans")) {
			for (BanList.Entry ban : banList.entries) {
				out.println(ban.name() + " banned by " + ban.source() + ": " + ban.reason() + ", until " + (ban.expires() == null ? "forever" : ban.expires()));
			}
		} else if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else if (player == null) {
			out.println(words[0] + " is not online");
		} else if (text.startsWith("/")) {
			dispatch(player, text.substring(1));
		} else if (words.length == 3 && words[1].equals("click")) {
			Inventory inventory = player.getOpenInventory();
			int slot = Integer.parseInt(words[2]);
			if (inventory == null) {
				out.println(words[0] + " has no inventory open");
			} else if (!callEvent(new InventoryClickEvent(player, inventory.getItem(slot)))) {
				inventory.setItem(slot, null);
				out.println(words[0] + " takes the item from slot " + slot);
			}
		} else if (!callEvent(new AsyncPlayerChatEvent(player, text))) {
			out.println("<" + player.getName() + "> " + text);
		}
		tick();
		return true;
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.split(" +");
		Command command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private boolean callEvent(Event event) {
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					out.println("Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
				}
			}
		});
		return event.isCancelled();
	}

	private void tick() {
		ticks++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due() <= ticks) {
				tasks.remove(task);
				task.runnable().run();
			}
		}
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Returns the server itself, while Bukkit returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * Ignores the plugin, and runs handlers in registration order with no priorities, unlike
	 * Bukkit.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	/**
	 * Returns no task id, unlike Bukkit's scheduler. Ticks here advance only once per console
	 * line, so a task with delay 1 that is scheduled while a line is handled runs at the end of
	 * that same line.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(ticks + delay, task));
	}

	/**
	 * Ignores the owner and accepts any size, while Bukkit requires a multiple of 9.
	 */
	public Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}
}
