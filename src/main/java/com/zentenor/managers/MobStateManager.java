/*
 * Keeps per-entity-type speed and damage multipliers loaded from the plugin config, plus
 * per-player kill and combat tallies, and raises a type's multipliers as kills pile up.
 * loadConfiguration rebuilds the type map at construction and can be called again to reload.
 * adaptMobBehavior sums kills across all players to decide whether to step a type up. saveAll
 * writes the current multipliers back under the same keys that loading reads. The type map is
 * guarded by mobStateLock, while the player map is a concurrent map used without that lock.
 */
package com.zentenor.managers;

import com.zentenor.ZenteNorPlugin;
import com.zentenor.data.MobState;
import com.zentenor.data.PlayerStats;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class MobStateManager {
    private final ZenteNorPlugin plugin;
    /**
     * EnumMap is not thread-safe, which is why every read and write of it here sits inside
     * mobStateLock.
     */
    private final Map<EntityType, MobState> mobStates;
    /**
     * Entries are created lazily on a player's first recorded kill or combat interaction and are
     * never removed in this class.
     */
    private final Map<UUID, PlayerStats> playerStats;
    private final Object mobStateLock = new Object();

    public MobStateManager(ZenteNorPlugin plugin) {
        this.plugin = plugin;
        this.mobStates = new EnumMap<>(EntityType.class);
        this.playerStats = new ConcurrentHashMap<>();
        loadConfiguration();
    }

    /**
     * Load mob configurations from the config file
     */
    public void loadConfiguration() {
        synchronized (mobStateLock) {
            try {
                FileConfiguration config = plugin.getConfig();
                // Clearing first means a type deleted from the config is gone after a reload, and
                // getMobState then returns null for it.
                mobStates.clear(); // Clear existing states before loading new ones
                
                // Load mob state multipliers
                ConfigurationSection mobSection = config.getConfigurationSection("mob-states");
                if (mobSection != null) {
                    for (String key : mobSection.getKeys(false)) {
                        try {
                            // valueOf needs the exact constant name; an unknown key throws
                            // IllegalArgumentException, caught below so only that key is skipped
                            // with a warning.
                            EntityType type = EntityType.valueOf(key);
                            if (!type.isAlive() || !type.isSpawnable()) {
                                continue; // Skip non-mob entities
                            }

                            // Load multipliers
                            double speedMult = mobSection.getDouble(key + ".speed-multiplier", 1.0);
                            double damageMult = mobSection.getDouble(key + ".damage-multiplier", 1.0);
                            
                            // Create and store the mob state
                            MobState state = new MobState(type);
                            
                            // Clamp multipliers to the configured bounds
                            speedMult = Math.max(0.1, Math.min(speedMult, config.getDouble("max-multipliers.speed", 2.0)));
                            // Clamping keeps each value between 0.1 and the configured maximum,
                            // for example 3.5 becomes 2.0 and 0.02 becomes 0.1 with the default
                            // maximum.
                            damageMult = Math.max(0.1, Math.min(damageMult, config.getDouble("max-multipliers.damage", 2.0)));
                            
                            // Set multipliers through the step methods, counting whole 0.1 steps from 1.0
                            for (int i = 0; i < Math.round((speedMult - 1.0) / 0.1); i++) {
                                state.increaseSpeed(0.1);
                            }
                            // For 0.5, (1.0 - 0.5) / 0.1 rounds to 5, giving five decrease steps.
                            for (int i = 0; i < Math.round((1.0 - speedMult) / 0.1); i++) {
                                state.decreaseSpeed(0.1);
                            }
                            for (int i = 0; i < Math.round((damageMult - 1.0) / 0.1); i++) {
                                state.increaseStrength(0.1);
                            }
                            for (int i = 0; i < Math.round((1.0 - damageMult) / 0.1); i++) {
                                state.decreaseStrength(0.1);
                            }
                            
                            mobStates.put(type, state);
                            
                        } catch (IllegalArgumentException e) {
                            plugin.getLogger().warning("Invalid entity type in config: " + key);
                        }
                    }
                }
                
                // The count covers only living, spawnable types that parsed, not every key in the
                // section.
                plugin.getLogger().info("Successfully loaded configuration for " + mobStates.size() + " mob types");
            } catch (Exception e) {
                // A failure here can leave the map partly rebuilt, since it was already cleared.
                plugin.getLogger().severe("Error loading configuration: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void incrementKillCount(EntityType entityType, Player player) {
        try {
            // computeIfAbsent on the concurrent map creates at most one PlayerStats per player
            // even if two first kills arrive together.
            PlayerStats stats = playerStats.computeIfAbsent(player.getUniqueId(), k -> new PlayerStats());
            stats.incrementKills(entityType);
            
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info(String.format("Player %s killed %s. Total kills: %d",
                    player.getName(), entityType.name(), stats.getKills(entityType)));
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error incrementing kill count: " + e.getMessage());
        }
    }

    /**
     * Interactions are kept apart from kills; adaptMobBehavior reads only kills.
     */
    public void recordCombatInteraction(EntityType entityType, Player player) {
        try {
            PlayerStats stats = playerStats.computeIfAbsent(player.getUniqueId(), k -> new PlayerStats());
            stats.recordCombatInteraction(entityType);
        } catch (Exception e) {
            plugin.getLogger().warning("Error recording combat interaction: " + e.getMessage());
        }
    }

    /**
     * Only types loaded from config adapt, and each call adds at most one 0.1 step to each
     * multiplier; since kill totals never drop here, repeated calls keep raising them. With 40
     * total kills and the default thresholds of 50 and 30, only speed rises.
     */
    public void adaptMobBehavior(EntityType entityType) {
        synchronized (mobStateLock) {
            try {
                MobState state = mobStates.get(entityType);
                if (state == null) return;

                // Calculate total kills across all players
                int totalKills = playerStats.values().stream()
                    .mapToInt(stats -> stats.getKills(entityType))
                    .sum();

                FileConfiguration config = plugin.getConfig();
                int strengthThreshold = config.getInt("adaptation-thresholds.strength", 50);
                int speedThreshold = config.getInt("adaptation-thresholds.speed", 30);
                
                // Increase mob strength if kill count exceeds threshold
                if (totalKills > strengthThreshold) {
                    state.increaseStrength(0.1);
                }
                
                // Increase mob speed if kill count exceeds threshold
                if (totalKills > speedThreshold) {
                    state.increaseSpeed(0.1);
                }

                if (config.getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info(String.format("Adapted %s - Speed: %.2f, Damage: %.2f",
                        entityType.name(), state.getSpeedMultiplier(), state.getDamageMultiplier()));
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Error adapting mob behavior: " + e.getMessage());
            }
        }
    }

    /**
     * Returns null for types that were not loaded, and otherwise the same MobState object that
     * adaptMobBehavior changes.
     */
    public MobState getMobState(EntityType entityType) {
        synchronized (mobStateLock) {
            return mobStates.get(entityType);
        }
    }

    /**
     * Values go into the in-memory config before saveConfig writes it out, so the next
     * loadConfiguration clamps them and rebuilds them from 0.1 steps again.
     */
    public void saveAll() {
        synchronized (mobStateLock) {
            try {
                for (Map.Entry<EntityType, MobState> entry : mobStates.entrySet()) {
                    String path = "mob-states." + entry.getKey().name();
                    plugin.getConfig().set(path + ".speed-multiplier", entry.getValue().getSpeedMultiplier());
                    plugin.getConfig().set(path + ".damage-multiplier", entry.getValue().getDamageMultiplier());
                }
                plugin.saveConfig();
                plugin.getLogger().info("Successfully saved all mob states");
            } catch (Exception e) {
                plugin.getLogger().severe("Error saving mob states: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
