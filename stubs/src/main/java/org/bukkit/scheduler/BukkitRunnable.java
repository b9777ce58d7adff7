// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/** A task that the server runs when its ticks are due. */
public abstract class BukkitRunnable implements Runnable {
    private Server server;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        server = plugin.getServer();
        server.schedule(this, delay, period);
    }

    public void cancel() {
        // Bukkit throws if never scheduled.
        if (server != null) {
            server.cancel(this);
        }
    }
}
