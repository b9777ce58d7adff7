// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
