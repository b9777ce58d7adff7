package com.zentenor.managers;

import com.zentenor.ZenteNorPlugin;
import com.zentenor.data.MobMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Manages memory and adaptive behavior of mobs
 */
public class MobMemoryManager {
    private final ZenteNorPlugin plugin;
    private final Map<UUID, MobMemory> mobMemories;
    private final Object memoryLock = new Object();
    private final int packRange;
    private final List<Material> breakableBlocks;

    public MobMemoryManager(ZenteNorPlugin plugin) {
        this.plugin = plugin;
        this.mobMemories = new ConcurrentHashMap<>();
        this.packRange = plugin.getConfig().getInt("behavior.pack-range", 16);
        // Only these three block types are ever broken by mobs; List.of makes the list fixed, so
        // it cannot grow at runtime.
        this.breakableBlocks = List.of(
            Material.GRASS_BLOCK,
            Material.DIRT,
            Material.TALL_GRASS
        );
    }

    /**
     * Register a new mob for memory tracking
     */
    public void registerMob(Monster monster) {
        // Check and insert sit under one lock so a mob registered twice keeps its first memory
        // instead of being reset.
        synchronized (memoryLock) {
            if (!mobMemories.containsKey(monster.getUniqueId())) {
                mobMemories.put(monster.getUniqueId(), new MobMemory(monster.getUniqueId()));
                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info("Registered new mob memory: " + monster.getType());
                }
            }
        }
    }

    /**
     * Get mob memory by UUID
     */
    public MobMemory getMobMemory(UUID uuid) {
        synchronized (memoryLock) {
            return mobMemories.get(uuid);
        }
    }

    /**
     * Record that a mob has taken damage
     */
    public void recordDamageTaken(Monster monster, Player attacker, int damage) {
        try {
            // Unregistered mobs get null here and are skipped, so damage to them is never recorded
            // or shared.
            MobMemory memory = getMobMemory(monster.getUniqueId());
            if (memory != null) {
                memory.recordDamageTaken(attacker, damage);
                adaptMobBehavior(monster, memory);
                
                // Share memory with nearby mobs
                if (plugin.getConfig().getBoolean("behavior.pack-behavior", true)) {
                    shareMemoryWithPack(monster, attacker);
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error recording damage taken: " + e.getMessage());
        }
    }

    /**
     * Record that a mob has dealt damage
     */
    public void recordDamageDealt(Monster monster, int damage) {
        try {
            MobMemory memory = getMobMemory(monster.getUniqueId());
            if (memory != null) {
                memory.recordDamageDealt(damage);
                adaptMobBehavior(monster, memory);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error recording damage dealt: " + e.getMessage());
        }
    }

    /**
     * Share mob memory with nearby mobs for coordinated pack behavior
     */
    private void shareMemoryWithPack(Monster source, Player target) {
        try {
            // The box spans packRange blocks each way on every axis, so reach is a cube, not a
            // sphere; only mobs of the same type as the source count.
            List<Monster> nearbyMobs = source.getLocation().getWorld()
                    .getNearbyEntities(source.getLocation(), packRange, packRange, packRange)
                    .stream()
                    .filter(e -> e instanceof Monster && e.getType() == source.getType())
                    .map(e -> (Monster) e)
                    .collect(Collectors.toList());

            for (Monster mob : nearbyMobs) {
                // The source already recorded real damage, so it is skipped to avoid counting the
                // hit twice.
                if (!mob.getUniqueId().equals(source.getUniqueId())) {
                    MobMemory memory = getMobMemory(mob.getUniqueId());
                    if (memory != null) {
                        // Zero damage marks the player as a threat for packmates while leaving
                        // their damage totals unchanged.
                        memory.recordDamageTaken(target, 0); // Share threat level without damage
                    }
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error sharing memory with pack: " + e.getMessage());
        }
    }

    /**
     * Check if mob should adapt its behavior based on memory
     */
    private void adaptMobBehavior(Monster monster, MobMemory memory) {
        try {
            // Behavior only adapts while the last recorded attacker is online; otherwise nothing
            // changes, including retreat.
            Player target = plugin.getServer().getPlayer(memory.getLastAttacker());
            if (target == null || !target.isOnline()) {
                return;
            }

            // Adaptive pathfinding
            if (plugin.getConfig().getBoolean("behavior.adaptive-pathfinding", true)) {
                Location mobLoc = monster.getLocation();
                Location targetLoc = target.getLocation();

                // Check if player is at higher elevation
                if (targetLoc.getY() > mobLoc.getY() + 2) {
                    buildPathToPlayer(monster, target);
                } else if (!hasLineOfSight(monster, target)) {
                    // Try breaking blocks if no line of sight
                    breakBlocksToPlayer(monster, target);
                }
            }

            // Adapt combat behavior
            if (memory.shouldRetreat(monster.getHealth(), monster.getMaxHealth())) {
                // Retreat is checked before aggression, so a weakened mob drops its target even
                // when it is aggressive.
                handleRetreat(monster, target);
            } else if (memory.isAggressive()) {
                monster.setTarget(target);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error adapting mob behavior: " + e.getMessage());
        }
    }

    /**
     * Check if mob has line of sight to player
     */
    private boolean hasLineOfSight(Monster monster, Player target) {
        return monster.hasLineOfSight(target);
    }

    /**
     * Attempt to break blocks to reach player
     */
    private void breakBlocksToPlayer(Monster monster, Player target) {
        Location mobLoc = monster.getLocation();
        Location targetLoc = target.getLocation();

        // Get blocks in direct path
        List<Block> blocksInPath = getBlocksInLine(mobLoc, targetLoc);
        
        for (Block block : blocksInPath) {
            if (breakableBlocks.contains(block.getType())) {
                // The pickaxe only sets the tool used for drops; one block at most is broken per
                // call because of the break below.
                block.breakNaturally(new ItemStack(Material.DIAMOND_PICKAXE));
                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info("Mob breaking block: " + block.getType());
                }
                break;
            }
        }
    }

    /**
     * Build a path to the player
     */
    private void buildPathToPlayer(Monster monster, Player target) {
        Location mobLoc = monster.getLocation();

        // Simple pillar building logic
        Location buildLoc = mobLoc.clone();
        // The block beneath the mob's feet is filled, and only if it is air (as while the mob
        // jumps), so existing blocks are never replaced.
        buildLoc.add(0, -1, 0);

        Block blockToReplace = buildLoc.getBlock();
        if (blockToReplace.getType() == Material.AIR) {
            blockToReplace.setType(Material.DIRT);
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Mob building block to reach player");
            }
        }
    }

    /**
     * Get list of blocks in a line between two points
     */
    private List<Block> getBlocksInLine(Location start, Location end) {
        List<Block> blocks = new ArrayList<>();
        // Truncated to whole blocks; a distance under 1 gives no samples and nothing is broken.
        int distance = (int) start.distance(end);
        
        // Get vector from start to end
        Vector direction = end.toVector().subtract(start.toVector()).normalize();
        
        // Check blocks along the line
        for (int i = 0; i < Math.min(distance, 5); i++) {
            Location loc = start.clone().add(direction.clone().multiply(i));
            blocks.add(loc.getBlock());
        }
        
        return blocks;
    }

    /**
     * Handle mob retreat behavior
     */
    private void handleRetreat(Monster monster, Player target) {
        monster.setTarget(null);
        // The push points straight away from the player at unit length; if both share a location,
        // normalize yields NaN components.
        monster.setVelocity(target.getLocation()
                .subtract(monster.getLocation())
                .toVector()
                .normalize()
                .multiply(-1));
    }

    /**
     * Remove mob from memory tracking
     */
    public void removeMobMemory(UUID mobId) {
        synchronized (memoryLock) {
            mobMemories.remove(mobId);
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Removed memory for mob: " + mobId);
            }
        }
    }

    /**
     * Remove memories of mobs that no longer exist
     */
    public void cleanupOldMemories(long cutoffTime) {
        // The lock keeps registrations and removals from interleaving with the sweep; cutoffTime
        // is not used, only entity existence decides.
        synchronized (memoryLock) {
            try {
                int initialSize = mobMemories.size();
                mobMemories.entrySet().removeIf(entry -> {
                    Entity entity = plugin.getServer().getEntity(entry.getKey());
                    // Entities that were unloaded or died are dropped, so a mob in an unloaded
                    // chunk loses its memory.
                    return entity == null || !entity.isValid();
                });
                
                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    int removedCount = initialSize - mobMemories.size();
                    if (removedCount > 0) {
                        plugin.getLogger().info("Cleaned up " + removedCount + " old mob memories");
                    }
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Error during memory cleanup: " + e.getMessage());
            }
        }
    }

    /**
     * Clear all memories
     */
    public void cleanup() {
        synchronized (memoryLock) {
            mobMemories.clear();
        }
    }

    /**
     * Get the number of active memories
     */
    public int getActiveMemories() {
        synchronized (memoryLock) {
            return mobMemories.size();
        }
    }
}
