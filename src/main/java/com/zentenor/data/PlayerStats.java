/*
 * Counts, per entity type, how many kills and combat interactions are recorded. Types never
 * recorded read as 0.
 */
package com.zentenor.data;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.EntityType;

public class PlayerStats {
    private final Map<EntityType, Integer> killCounts;
    private final Map<EntityType, Integer> combatInteractions;

    public PlayerStats() {
        this.killCounts = new HashMap<>();
        this.combatInteractions = new HashMap<>();
    }

    public void incrementKills(EntityType entityType) {
        // Inserts 1 for a new type and otherwise adds 1 to the stored count.
        killCounts.merge(entityType, 1, Integer::sum);
    }

    public void recordCombatInteraction(EntityType entityType) {
        combatInteractions.merge(entityType, 1, Integer::sum);
    }

    public int getKills(EntityType entityType) {
        return killCounts.getOrDefault(entityType, 0);
    }

    public int getCombatInteractions(EntityType entityType) {
        return combatInteractions.getOrDefault(entityType, 0);
    }
}
