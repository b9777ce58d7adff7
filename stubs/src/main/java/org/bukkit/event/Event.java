// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.event;

public abstract class Event {
}
