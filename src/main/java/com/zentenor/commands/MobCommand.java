/*
 * Handles the operator-only /mob command. The optimize subcommand rewrites a few performance
 * settings from current heap use, online players and total entity count. The status subcommand
 * prints heap use, the active memory count and two feature flags, and features switches one
 * behavior flag. Each branch that changes settings edits the plugin's in-memory config and then
 * saves it to disk.
 */
package com.zentenor.commands;

import com.zentenor.ZenteNorPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class MobCommand implements CommandExecutor {
    private final ZenteNorPlugin plugin;
    
    public MobCommand(ZenteNorPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only operators pass; every path returns true, so the server never shows the command's
        // usage text.
        if (!sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "This command is only available to server operators.");
            return true;
        }
        
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /mob <optimize|status|features> [feature]");
            return true;
        }
        
        switch (args[0].toLowerCase()) {
            case "optimize":
                optimizePerformance(sender);
                break;
                
            case "status":
                showStatus(sender);
                break;
                
            case "features":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /mob features <crafting|building|pathfinding> <on|off>");
                    return true;
                }
                // The on/off word is optional; when it is missing, null is passed and
                // toggleFeature treats that as on.
                toggleFeature(sender, args[1], args.length > 2 ? args[2] : null);
                break;
                
            default:
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use optimize, status, or features.");
                break;
        }
        
        return true;
    }
    
    private void optimizePerformance(CommandSender sender) {
        FileConfiguration config = plugin.getConfig();
        
        // Auto-adjust settings based on server metrics
        Runtime runtime = Runtime.getRuntime();
        // Heap in use, in whole megabytes: allocated minus free, truncated by the integer
        // divisions.
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
        int entityCount = plugin.getServer().getWorlds().stream()
            .mapToInt(world -> world.getEntities().size())
            .sum();
        
        // Adjust memory cleanup based on server load
        int memoryCleanupInterval = usedMemory > runtime.maxMemory() / 1024 / 1024 * 0.8 ? 150 : 600;
        config.set("performance.memory-cleanup-interval", memoryCleanupInterval);
        
        // Adjust cache sizes based on online players
        int onlinePlayers = plugin.getServer().getOnlinePlayers().size();
        // 20 entries per online player, kept between the minimum of 100 that startup validation
        // enforces and 1000.
        config.set("performance.max-cached-players", Math.max(100, Math.min(1000, onlinePlayers * 20)));
        
        // Adjust pack behavior range based on server performance
        config.set("behavior.pack-range", entityCount > 1000 ? 8 : 16);
        
        plugin.saveConfig();
        sender.sendMessage(ChatColor.GREEN + "Performance settings optimized based on current server load.");
    }
    
    private void showStatus(CommandSender sender) {
        sender.sendMessage(ChatColor.GREEN + "=== ZenteNor Status ===");
        
        Runtime runtime = Runtime.getRuntime();
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
        long maxMemory = runtime.maxMemory() / 1024 / 1024;
        
        sender.sendMessage(ChatColor.YELLOW + "Memory Usage: " + usedMemory + "MB / " + maxMemory + "MB");
        sender.sendMessage(ChatColor.YELLOW + "Active Mob Memories: " + plugin.getMobMemoryManager().getActiveMemories());
        sender.sendMessage(ChatColor.YELLOW + "Crafting Enabled: " + plugin.getConfig().getBoolean("behavior.allow-crafting", true));
        // The building line reads adaptive-pathfinding, the same key that the building feature
        // toggles.
        sender.sendMessage(ChatColor.YELLOW + "Building Enabled: " + plugin.getConfig().getBoolean("behavior.adaptive-pathfinding", true));
    }
    
    private void toggleFeature(CommandSender sender, String feature, String state) {
        // Any state other than on, compared ignoring case, disables the feature: off, yes or 1 all
        // give false.
        boolean enable = state == null || state.equalsIgnoreCase("on");
        
        switch (feature.toLowerCase()) {
            case "crafting":
                plugin.getConfig().set("behavior.allow-crafting", enable);
                break;
                
            case "building":
                plugin.getConfig().set("behavior.adaptive-pathfinding", enable);
                break;
                
            case "pathfinding":
                plugin.getConfig().set("behavior.advanced-pathfinding", enable);
                break;
                
            default:
                sender.sendMessage(ChatColor.RED + "Unknown feature. Valid features: crafting, building, pathfinding");
                // Returning here skips saveConfig, so an unknown feature writes nothing.
                return;
        }
        
        plugin.saveConfig();
        sender.sendMessage(ChatColor.GREEN + "Feature '" + feature + "' has been " +
            (enable ? "enabled" : "disabled") + ".");
    }
}
