/*
 * Holds the adaptive speed and damage multipliers for one entity type, both starting at 1.0 and
 * clamped to 0.5–2.0. Increases refresh lastAdaptationTime, while decreases and decay do not. Once
 * 30 minutes pass without an increase, every decay call lowers both multipliers again.
 */
package com.zentenor.data;

import org.bukkit.entity.EntityType;

public class MobState {
    private final EntityType entityType;
    private double speedMultiplier;
    private double damageMultiplier;
    private long lastAdaptationTime;

    public MobState(EntityType entityType) {
        this.entityType = entityType;
        this.speedMultiplier = 1.0;
        this.damageMultiplier = 1.0;
        this.lastAdaptationTime = System.currentTimeMillis();
    }

    public void increaseSpeed(double amount) {
        // Capped at 2.0: 1.9 plus 0.3 gives 2.0.
        this.speedMultiplier = Math.min(speedMultiplier + amount, 2.0);
        this.lastAdaptationTime = System.currentTimeMillis();
    }

    public void increaseStrength(double amount) {
        this.damageMultiplier = Math.min(damageMultiplier + amount, 2.0);
        this.lastAdaptationTime = System.currentTimeMillis();
    }

    public void decreaseSpeed(double amount) {
        // Floored at 0.5; this does not refresh the adaptation time.
        this.speedMultiplier = Math.max(speedMultiplier - amount, 0.5);
    }

    public void decreaseStrength(double amount) {
        this.damageMultiplier = Math.max(damageMultiplier - amount, 0.5);
    }

    public void decay(long currentTime) {
        // Decay once 30 minutes have passed since the last adaptation
        if (currentTime - lastAdaptationTime > 1800000L) {
            // Because the timestamp stays put, repeated calls keep subtracting: 1.2 becomes 1.15,
            // then 1.1, until it reaches 0.5.
            decreaseSpeed(0.05);
            decreaseStrength(0.05);
        }
    }

    public double getSpeedMultiplier() {
        return speedMultiplier;
    }

    public double getDamageMultiplier() {
        return damageMultiplier;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public long getLastAdaptationTime() {
        return lastAdaptationTime;
    }
}
