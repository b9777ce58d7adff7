// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml; its executor answers it. */
public class PluginCommand extends Command {
    /**
     * The executor starts null here, whereas Bukkit's starts as the owning plug-in.
     */
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
