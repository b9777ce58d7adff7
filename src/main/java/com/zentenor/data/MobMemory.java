/*
 * Keeps one mob's combat and crafting history: per-player damage received (keyed by player UUID),
 * total damage taken and dealt, the last attacker and combat time, plus learned recipes.
 * recordDamageTaken and recordDamageDealt update the counters and then recompute the aggressive
 * flag, which shouldRetreat, shouldAmbush and the getters read. Crafting is gated by a 10 s clock
 * that only recordCrafting resets. Pack sharing is gated by a 5 s clock that canShareMemory both
 * checks and resets.
 */
package com.zentenor.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public class MobMemory {
    private final UUID mobId;
    /**
     * Cumulative damage each player has dealt to this mob; shouldAmbush reads it.
     */
    private final Map<UUID, AtomicInteger> playerInteractions;
    private final AtomicInteger totalDamageTaken;
    private final AtomicInteger totalDamageDealt;
    /**
     * Set to construction time, so a fresh memory counts as recently in combat for shouldRetreat's
     * first 5 seconds.
     */
    private volatile long lastCombatTime;
    private volatile boolean isAggressive;
    private volatile UUID lastAttacker;
    private volatile long lastPackShareTime;
    private Set<Recipe> learnedRecipes;
    /**
     * Starts at 0, so the first canCraft call passes.
     */
    private long lastCraftingTime;
    private static final long PACK_SHARE_COOLDOWN = 5000; // 5 seconds
    private static final long CRAFTING_COOLDOWN = 10000; // 10 seconds

    public MobMemory(UUID mobId) {
        this.mobId = mobId;
        this.playerInteractions = new HashMap<>();
        this.totalDamageTaken = new AtomicInteger(0);
        this.totalDamageDealt = new AtomicInteger(0);
        this.lastCombatTime = System.currentTimeMillis();
        this.lastPackShareTime = 0;
        this.isAggressive = false;
        this.learnedRecipes = new HashSet<>();
        this.lastCraftingTime = 0;
    }

    public void learnRecipe(Recipe recipe) {
        learnedRecipes.add(recipe);
    }

    public boolean canCraft() {
        return System.currentTimeMillis() - lastCraftingTime > CRAFTING_COOLDOWN;
    }

    public Set<Recipe> getLearnedRecipes() {
        return Collections.unmodifiableSet(learnedRecipes);
    }

    public void recordCrafting() {
        this.lastCraftingTime = System.currentTimeMillis();
    }

    public void recordDamageTaken(Player player, int damage) {
        // The counter is created at 0 on a player's first hit, then the damage is added.
        playerInteractions.computeIfAbsent(player.getUniqueId(), k -> new AtomicInteger(0))
                         .addAndGet(damage);
        totalDamageTaken.addAndGet(damage);
        lastAttacker = player.getUniqueId();
        lastCombatTime = System.currentTimeMillis();
        updateAggressiveness();
    }

    /**
     * Unlike recordDamageTaken, this leaves lastCombatTime and lastAttacker unchanged.
     */
    public void recordDamageDealt(int damage) {
        totalDamageDealt.addAndGet(damage);
        updateAggressiveness();
    }

    private void updateAggressiveness() {
        // Aggressive only when dealt exceeds 1.5 times taken: taken 10 with dealt 16 gives true,
        // while dealt 15 gives false.
        isAggressive = totalDamageDealt.get() > totalDamageTaken.get() * 1.5;
    }

    public boolean shouldRetreat(double currentHealth, double maxHealth) {
        // True only below 30% health within 5 s of the last hit taken: with max 20, health 5
        // qualifies and health 6 does not.
        return currentHealth < maxHealth * 0.3 && 
               System.currentTimeMillis() - lastCombatTime < 5000;
    }

    public boolean shouldAmbush(Player target) {
        // A strict threshold: exactly 50 damage from that player does not trigger an ambush.
        return playerInteractions.containsKey(target.getUniqueId()) && 
               playerInteractions.get(target.getUniqueId()).get() > 50;
    }

    public boolean canShareMemory() {
        long currentTime = System.currentTimeMillis();
        // Checks and consumes the cooldown in one call, so a second call within 5 s returns false
        // even if the first result went unused.
        if (currentTime - lastPackShareTime > PACK_SHARE_COOLDOWN) {
            lastPackShareTime = currentTime;
            return true;
        }
        return false;
    }

    public boolean isAggressive() {
        return isAggressive;
    }

    public UUID getLastAttacker() {
        return lastAttacker;
    }

    public UUID getMobId() {
        return mobId;
    }

    public long getLastCombatTime() {
        return lastCombatTime;
    }

    public int getTotalDamageTaken() {
        return totalDamageTaken.get();
    }

    public int getTotalDamageDealt() {
        return totalDamageDealt.get();
    }
}
