// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BanList {

	public enum Type {
		NAME
	}

	public record Entry(String name, String reason, Date expires, String source) {
	}

	public final List<Entry> entries = new ArrayList<Entry>();

	/**
	 * Returns nothing, while Bukkit's addBan returns the new entry.
	 */
	public void addBan(String target, String reason, Date expires, String source) {
		entries.add(new Entry(target, reason, expires, source));
	}
}
