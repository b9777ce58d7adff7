/*
 * Periodically asks the mob memory manager to drop records older than a timeout; the timeout is
 * read from config once, when the task is built.
 */
package com.zentenor.tasks;

import com.zentenor.ZenteNorPlugin;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled task to cleanup old mob memory records
 */
public class MemoryCleanupTask extends BukkitRunnable {
    
    private final ZenteNorPlugin plugin;
    private final long timeout;
    
    public MemoryCleanupTask(ZenteNorPlugin plugin) {
        this.plugin = plugin;
        // The config value is in seconds and is converted to milliseconds, so the default 3600
        // becomes 3,600,000.
        this.timeout = plugin.getConfig().getLong("memory.memory-timeout", 3600) * 1000;
    }
    
    @Override
    public void run() {
        try {
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Running memory cleanup task...");
            }
            
            long currentTime = System.currentTimeMillis();
            // The cutoff is now minus the timeout, so records older than it are cleaned up.
            plugin.getMobMemoryManager().cleanupOldMemories(currentTime - timeout);
            
        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace.
            plugin.getLogger().warning("Error during memory cleanup: " + e.getMessage());
        }
    }
}
