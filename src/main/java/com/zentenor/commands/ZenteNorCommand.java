/*
 * Serves /zentenor. The info subcommand looks up a mob type's stored speed and damage multipliers
 * through the state manager, and reset rereads config.yml from disk and has the state manager load
 * its configuration again.
 */
package com.zentenor.commands;

import com.zentenor.ZenteNorPlugin;
import com.zentenor.data.MobState;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

/**
 * Handles /zentenor info and reset; always returns true so the server never prints its own
 * usage text.
 */
public class ZenteNorCommand implements CommandExecutor {
    private final ZenteNorPlugin plugin;
    
    public ZenteNorCommand(ZenteNorPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /zentenor <info|reset> [mobtype]");
            return true;
        }
        
        // Subcommands match ignoring case; args[1] is used only by info.
        switch (args[0].toLowerCase()) {
            case "info":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Please specify a mob type!");
                    return true;
                }
                
                try {
                    // Upper-casing lets players type zombie for ZOMBIE; a name with no EntityType
                    // constant makes valueOf throw IllegalArgumentException, which the catch below
                    // turns into a message.
                    EntityType entityType = EntityType.valueOf(args[1].toUpperCase());
                    MobState state = plugin.getMobStateManager().getMobState(entityType);
                    
                    // A valid type with no stored state yields null and a separate message rather
                    // than default multipliers.
                    if (state != null) {
                        sender.sendMessage(ChatColor.GREEN + "=== Mob State for " + entityType + " ===");
                        sender.sendMessage(ChatColor.YELLOW + "Speed Multiplier: " + state.getSpeedMultiplier());
                        sender.sendMessage(ChatColor.YELLOW + "Damage Multiplier: " + state.getDamageMultiplier());
                    } else {
                        sender.sendMessage(ChatColor.RED + "No state found for that mob type!");
                    }
                } catch (IllegalArgumentException e) {
                    sender.sendMessage(ChatColor.RED + "Invalid mob type!");
                }
                break;
                
            case "reset":
                // The file must be reread first so loadConfiguration sees the values now on disk;
                // any changes held only in memory are discarded.
                plugin.reloadConfig();
                plugin.getMobStateManager().loadConfiguration();
                sender.sendMessage(ChatColor.GREEN + "Plugin configuration and mob states have been reset!");
                break;
                
            default:
                sender.sendMessage(ChatColor.RED + "Unknown command. Use /zentenor <info|reset> [mobtype]");
                break;
        }
        
        return true;
    }
}
