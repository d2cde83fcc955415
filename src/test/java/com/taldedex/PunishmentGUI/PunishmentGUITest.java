/*
 * Drives the plug-in through the stub server's console and checks each printed line as exact text.
 * JUnit builds a fresh server and output buffer for every test, and start enables the plug-in
 * before each test runs. run clears the buffer, feeds its lines in order and returns only what
 * they printed. Joined players, open inventories and the ban list carry over between run calls
 * within one test.
 */
package com.taldedex.PunishmentGUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Loads the plug-in from plugin.yml, as the start does. */
public class PunishmentGUITest {

	static final String GUI = " opens Punishment GUI (27 slots)\n  11: Permanently Ban a Player\n  15: Temporarily Ban a Player\n";
	static final String ALICE = "[Alice] [PunishmentGUI]: ";

	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Building the server also makes it the static server that Bukkit hands to the plug-in and to
	 * Player, so it must exist before start runs load.
	 */
	Server server = new Server(new PrintStream(out, true));

	@Before
	public void start() throws Exception {
		server.load(getClass().getClassLoader());
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	public void enablesBindsPunishAndDisables() {
		// No run call has cleared the buffer yet, so it still holds exactly what load printed
		// while enabling the plug-in.
		assertEquals("[PunishmentGUI]: PunishmentGUI has been enabled!\n", out.toString());
		// A line that begins with a slash and no player name goes to the console sender, which the
		// plug-in refuses.
		assertEquals("[PunishmentGUI]: You need to be a player to use this!\n", run("/punish"));
		assertEquals("[PunishmentGUI]: PunishmentGUI has been disabled!\n", run("stop"));
	}

	@Test
	public void punishOpensTheGuiForOpsAndPermittedPlayersOnly() {
		assertEquals("Alice" + GUI, run("join Alice op", "Alice /punish"));
		assertEquals("Carol" + GUI, run("join Carol punish.use", "Carol /punish"));
		assertEquals("[Bob] [PunishmentGUI]: Missing permission: punish.use\n", run("join Bob", "Bob /punish"));
	}

	@Test
	public void permanentBan() {
		run("join Alice op", "join Bob", "Alice /punish");
		// Slot 0 is empty, and an uncancelled click would print "takes the item", so the empty
		// output shows the plug-in cancelled this click too.
		assertEquals("", run("Alice click 0"));
		assertEquals(ALICE + "Type in the name of the player you want to PERMANENTLY ban.\nAlice closes the inventory\n", run("Alice click 11"));
		// After slot 11 is chosen, Alice's next chat line is read as the target name and is not
		// broadcast.
		assertEquals(ALICE + "The player has been permanently banned!\nBob was kicked: You have been Banned\n", run("Alice Bob"));
		assertEquals("Bob banned by Alice: You have been banned, until forever\n", run("bans"));
		run("Alice /punish", "Alice click 11");
		// The lookup needs the whole name, ignoring case, so the prefix "Al" matches no online
		// player.
		assertEquals(ALICE + "Couldn't find player: Al. Please re-open the GUI and try again.\n", run("Alice Al"));
		// Once the name has failed, chat is no longer intercepted and is broadcast normally.
		assertEquals("<Alice> hello\n", run("Alice hello"));
	}

	@Test
	public void temporaryBan() {
		run("join Alice op", "join Bob", "Alice /punish", "Alice click 15");
		assertEquals(ALICE + "Please enter the length of the ban in hours.\n", run("Alice Bob"));
		// The text "soon" is refused, yet the prompt stays open, so the next line is still read as
		// hours.
		assertEquals("[Alice] Bob\n" + ALICE + "You have not entered an integer! please try again!\n", run("Alice soon"));
		// The expiry must fall between 5 hours after the clock reading taken before the ban and 5
		// hours after the reading taken after it (5 * 3600000 = 18,000,000 ms).
		long before = System.currentTimeMillis() + 5 * 3600000L;
		assertEquals("[Alice] Bob\n" + ALICE + "The player has been temporarily banned!\nBob was kicked: You have been Banned\n", run("Alice 5"));
		long end = Bukkit.getBanList(BanList.Type.NAME).entries.get(0).expires().getTime();
		assertTrue(end >= before && end <= System.currentTimeMillis() + 5 * 3600000L);
	}
}
