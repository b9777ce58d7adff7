/*
 * Bootstraps the plugin. On enable it writes the default config if absent, checks and repairs
 * config values, builds the state and memory managers, wires the two listeners and two command
 * executors, and schedules two timers: a periodic memory cleanup and a crafting pass over every
 * monster in every world. Other classes reach the managers and the per-type speed and damage
 * multipliers through the getters here. On disable the timers are cancelled first, then mob states
 * are saved and memory data is cleared.
 */
package com.zentenor;

import com.zentenor.commands.ZenteNorCommand;
import com.zentenor.commands.MobCommand;
import com.zentenor.data.MobState;
import com.zentenor.listeners.MobCraftingListener;
import com.zentenor.listeners.MobInteractionListener;
import com.zentenor.managers.MobMemoryManager;
import com.zentenor.managers.MobStateManager;
import com.zentenor.tasks.MemoryCleanupTask;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ZenteNorPlugin extends JavaPlugin {
    private MobStateManager mobStateManager;
    private MobMemoryManager mobMemoryManager;
    private MemoryCleanupTask cleanupTask;
    /**
     * Kept so onDisable can cancel the timer; it stays null if enabling failed before the timer
     * was scheduled.
     */
    private BukkitRunnable craftingTask;
    
    @Override
    public void onEnable() {
        // Any exception during start-up is logged and the plugin disables itself, which runs
        // onDisable; that is why onDisable checks each field for null.
        try {
            // Save default config
            saveDefaultConfig();
            
            // Validate configuration
            validateConfiguration();
            
            // Initialize managers
            mobStateManager = new MobStateManager(this);
            mobMemoryManager = new MobMemoryManager(this);
            
            // Register mob interaction listener
            getServer().getPluginManager().registerEvents(
                new MobInteractionListener(this), this);
            // Held in a local so the crafting timer below calls into the same instance that is
            // registered for events.
            MobCraftingListener craftingListener = new MobCraftingListener(this);
            getServer().getPluginManager().registerEvents(craftingListener, this);
            
            // Register commands
            getCommand("zentenor").setExecutor(new ZenteNorCommand(this));
            getCommand("mob").setExecutor(new MobCommand(this));
            
            // Start memory cleanup task
            int cleanupInterval = getConfig().getInt("performance.memory-cleanup-interval", 600) * 20; // Convert seconds to ticks
            cleanupTask = new MemoryCleanupTask(this);
            cleanupTask.runTaskTimer(this,
                cleanupInterval, // Initial delay in ticks
                cleanupInterval  // Period in ticks
            );
            
            // Monsters craft what they learned every 200 ticks, the crafting cooldown in MobMemory;
            // the flag is read at each run so that /mob features crafting takes effect at once.
            craftingTask = new BukkitRunnable() {
                @Override
                public void run() {
                    if (getConfig().getBoolean("behavior.allow-crafting", true)) {
                        // Scans every loaded entity in every world on each run, so the cost grows
                        // with entity count; only Monster instances are passed to attemptCrafting.
                        getServer().getWorlds().forEach(world -> world.getEntities().stream()
                            .filter(entity -> entity instanceof Monster)
                            .forEach(entity -> craftingListener.attemptCrafting((Monster) entity)));
                    }
                }
            };
            // First run after 200 ticks, then every 200 ticks, about every 10 seconds at 20 ticks
            // per second.
            craftingTask.runTaskTimer(this, 200, 200);
            
            getLogger().info("ZenteNor plugin has been enabled!");
        } catch (Exception e) {
            getLogger().severe("Error enabling ZenteNor: " + e.getMessage());
            e.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
        }
    }
    
    private void validateConfiguration() {
        FileConfiguration config = getConfig();
        // Set only by the checks written inline in this method; values reset by the helper methods
        // below change the in-memory config without setting it, so they reach disk only when some
        // later step saves the config.
        boolean configNeedsUpdate = false;

        try {
            // Validate adaptation thresholds
            if (config.getInt("adaptation-thresholds.strength", 50) < 1) {
                config.set("adaptation-thresholds.strength", 50);
                configNeedsUpdate = true;
                getLogger().warning("Invalid strength threshold, reset to default (50)");
            }
            
            if (config.getInt("adaptation-thresholds.speed", 30) < 1) {
                config.set("adaptation-thresholds.speed", 30);
                configNeedsUpdate = true;
                getLogger().warning("Invalid speed threshold, reset to default (30)");
            }
            
            // Validate multipliers
            validateMultiplierRange(config, "max-multipliers.speed", 0.1, 5.0, 2.0);
            validateMultiplierRange(config, "max-multipliers.damage", 0.1, 5.0, 2.0);
            validateMultiplierRange(config, "min-multipliers.speed", 0.1, 1.0, 0.1);
            validateMultiplierRange(config, "min-multipliers.damage", 0.1, 1.0, 0.1);
            
            // Validate memory configuration
            if (config.getDouble("memory.retreat-health-threshold", 0.3) < 0.1 ||
                config.getDouble("memory.retreat-health-threshold", 0.3) > 0.9) {
                config.set("memory.retreat-health-threshold", 0.3);
                configNeedsUpdate = true;
                getLogger().warning("Invalid retreat health threshold, reset to default (0.3)");
            }
            
            // The third argument is only a lower bound, not a ceiling: a timeout of 30 becomes
            // 3600, while any value of 60 or more stays.
            validatePositiveInteger(config, "memory.memory-timeout", 60, 3600);
            validatePositiveInteger(config, "memory.max-memories", 100, 1000);
            
            // Validate performance settings
            validatePositiveInteger(config, "performance.save-interval", 60, 300);
            validatePositiveInteger(config, "performance.max-cached-players", 100, 1000);
            validatePositiveInteger(config, "performance.memory-cleanup-interval", 60, 600);
            
            // Validate mob states
            ConfigurationSection mobSection = config.getConfigurationSection("mob-states");
            if (mobSection != null) {
                // Each key must spell an EntityType constant exactly, since valueOf is
                // case-sensitive: ZOMBIE passes, zombie is removed.
                for (String key : mobSection.getKeys(false)) {
                    try {
                        EntityType.valueOf(key);
                        validateMultiplierRange(config, "mob-states." + key + ".speed-multiplier", 0.1, 2.0, 1.0);
                        validateMultiplierRange(config, "mob-states." + key + ".damage-multiplier", 0.1, 2.0, 1.0);
                    } catch (IllegalArgumentException e) {
                        getLogger().warning("Removing invalid mob type from config: " + key);
                        // Setting the key to null deletes that subsection from the in-memory
                        // config.
                        mobSection.set(key, null);
                        configNeedsUpdate = true;
                    }
                }
            }
            
            // Validate behavior settings
            validateBoolean(config, "behavior.allow-retreat", true);
            validateBoolean(config, "behavior.allow-ambush", true);
            validateBoolean(config, "behavior.pack-behavior", true);
            validateBoolean(config, "behavior.memory-sharing", true);
            validateBoolean(config, "behavior.adaptive-pathfinding", true);
            
            // Save changes if needed
            if (configNeedsUpdate) {
                saveConfig();
                getLogger().info("Configuration has been updated with validated values");
            }
            
        } catch (Exception e) {
            getLogger().severe("Error validating configuration: " + e.getMessage());
            getLogger().severe("Using default configuration values");
            // Overwrites config.yml in the data folder with the copy bundled in the plugin jar;
            // the config already loaded in memory is not reloaded here.
            saveResource("config.yml", true);
        }
    }
    
    /**
     * An absent path reads as defaultValue, and every call here passes a default inside [min,
     * max], so only a present out-of-range number is replaced and logged.
     */
    private void validateMultiplierRange(FileConfiguration config, String path, double min, double max, double defaultValue) {
        double value = config.getDouble(path, defaultValue);
        if (value < min || value > max) {
            config.set(path, defaultValue);
            getLogger().warning(String.format("Invalid value for %s (%.2f), reset to default (%.2f)",
                path, value, defaultValue));
        }
    }
    
    /**
     * Checks only the lower bound, and the floor is min rather than 1; for example
     * memory.max-memories needs at least 100 and is otherwise set to 1000.
     */
    private void validatePositiveInteger(FileConfiguration config, String path, int min, int defaultValue) {
        int value = config.getInt(path, defaultValue);
        if (value < min) {
            config.set(path, defaultValue);
            getLogger().warning(String.format("Invalid value for %s (%d), reset to default (%d)",
                path, value, defaultValue));
        }
    }
    
    /**
     * isBoolean is false both for a non-boolean value and for a missing path, so absent behavior
     * keys are written in with their default.
     */
    private void validateBoolean(FileConfiguration config, String path, boolean defaultValue) {
        if (!config.isBoolean(path)) {
            config.set(path, defaultValue);
            getLogger().warning(String.format("Invalid value for %s, reset to default (%b)",
                path, defaultValue));
        }
    }
    
    @Override
    public void onDisable() {
        try {
            // Cancel cleanup task
            if (cleanupTask != null) {
                cleanupTask.cancel();
            }
            if (craftingTask != null) {
                craftingTask.cancel();
            }
            
            // Save all mob states before shutting down
            if (mobStateManager != null) {
                mobStateManager.saveAll();
            }
            
            // Clear all memory data
            if (mobMemoryManager != null) {
                mobMemoryManager.cleanup();
            }
            
            getLogger().info("ZenteNor plugin has been disabled!");
        } catch (Exception e) {
            getLogger().severe("Error disabling ZenteNor: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public MobStateManager getMobStateManager() {
        return mobStateManager;
    }
    
    public MobMemoryManager getMobMemoryManager() {
        return mobMemoryManager;
    }
    
    /**
     * Reads the damage multiplier. It returns the neutral factor 1.0 when no state exists or any
     * lookup fails, including when mobStateManager is still null because enabling failed.
     */
    public double getMobStrengthMultiplier(EntityType entityType) {
        try {
            MobState state = mobStateManager.getMobState(entityType);
            return state != null ? state.getDamageMultiplier() : 1.0;
        } catch (Exception e) {
            getLogger().warning("Error getting strength multiplier: " + e.getMessage());
            return 1.0;
        }
    }
    
    /**
     * Uses the same fallback as getMobStrengthMultiplier but returns the speed multiplier.
     */
    public double getMobSpeedMultiplier(EntityType entityType) {
        try {
            MobState state = mobStateManager.getMobState(entityType);
            return state != null ? state.getSpeedMultiplier() : 1.0;
        } catch (Exception e) {
            getLogger().warning("Error getting speed multiplier: " + e.getMessage());
            return 1.0;
        }
    }
}
