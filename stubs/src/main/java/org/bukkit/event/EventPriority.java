// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.event;

/** Handlers are called in this order. */
public enum EventPriority {
    /**
     * Bukkit defines six.
     */
    NORMAL, MONITOR
}
