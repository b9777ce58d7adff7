// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit;

public enum ChatColor {
    RED, GREEN, YELLOW;

    /** The console shows plain text, so a color adds nothing to a message. */
    @Override
    public String toString() {
        return "";
    }
}
