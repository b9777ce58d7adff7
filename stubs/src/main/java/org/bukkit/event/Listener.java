// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.event;

/** A class whose @EventHandler methods the server calls. */
public interface Listener {
}
