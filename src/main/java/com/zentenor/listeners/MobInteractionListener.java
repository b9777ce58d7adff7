/*
 * Connects Bukkit spawn, death and damage events to the memory and state managers. Spawn registers
 * each monster and scales its base speed and attack damage by its type's current multipliers.
 * Player kills update kill counts, trigger type adaptation and drop the mob's memory. Damage
 * between players and monsters is routed to the memory in both directions. Every handler catches
 * exceptions and logs only the message, so a failure never reaches the event caller.
 */
package com.zentenor.listeners;

import com.zentenor.ZenteNorPlugin;
import com.zentenor.data.MobState;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;

public class MobInteractionListener implements Listener {
    private final ZenteNorPlugin plugin;

    public MobInteractionListener(ZenteNorPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onMobSpawn(EntitySpawnEvent event) {
        if (!(event.getEntity() instanceof Monster)) return;

        try {
            Monster monster = (Monster) event.getEntity();
            // Register mob in memory manager
            plugin.getMobMemoryManager().registerMob(monster);
            
            // Apply adaptive attributes
            MobState mobState = plugin.getMobStateManager().getMobState(monster.getType());
            // Without a state for this type, the spawned monster keeps its default attributes.
            if (mobState == null) return;

            applyAttribute(monster, Attribute.GENERIC_MOVEMENT_SPEED, mobState.getSpeedMultiplier());
            applyAttribute(monster, Attribute.GENERIC_ATTACK_DAMAGE, mobState.getDamageMultiplier());
        } catch (Exception e) {
            plugin.getLogger().warning("Error applying attributes to spawned mob: " + e.getMessage());
        }
    }

    /**
     * Rescales the attribute's base value. Missing attributes are skipped, and a failure for one
     * attribute does not stop the other.
     */
    private void applyAttribute(Monster monster, Attribute attribute, double multiplier) {
        try {
            AttributeInstance attr = monster.getAttribute(attribute);
            if (attr != null) {
                double baseValue = attr.getBaseValue();
                double newValue = baseValue * multiplier;
                // Ensure the value stays within reasonable bounds
                newValue = Math.max(0.1, Math.min(newValue, baseValue * 2.0));
                attr.setBaseValue(newValue);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error setting " + attribute.name() + " for " + 
                monster.getType() + ": " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onMobDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Monster)) return;

        try {
            Monster monster = (Monster) event.getEntity();
            // getKiller is non-null only when a player is credited with the kill.
            Player killer = event.getEntity().getKiller();
            
            // Deaths without a player killer return here, so their memory is not removed on this
            // path.
            if (killer == null) return;

            plugin.getMobStateManager().incrementKillCount(monster.getType(), killer);
            // The kill is counted before adaptation runs, so adaptation sees the new total.
            plugin.getMobStateManager().adaptMobBehavior(monster.getType());

            // Clean up mob memory
            plugin.getMobMemoryManager().removeMobMemory(monster.getUniqueId());
        } catch (Exception e) {
            plugin.getLogger().warning("Error processing mob death: " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        try {
            // Only two pairings are handled: monster hitting player, and player hitting monster.
            // All other damager and victim combinations fall through and return.
            if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Monster)) {
                // If a monster is damaging a player, record it for the monster's memory
                if (event.getDamager() instanceof Monster && event.getEntity() instanceof Player) {
                    Monster monster = (Monster) event.getDamager();
                    // Final damage is truncated toward zero: 4.7 is recorded as 4, and hits below
                    // 1 add nothing.
                    int damage = (int) event.getFinalDamage();
                    plugin.getMobMemoryManager().recordDamageDealt(monster, damage);
                }
                return;
            }

            Player player = (Player) event.getDamager();
            Monster monster = (Monster) event.getEntity();
            int damage = (int) event.getFinalDamage();

            // The interaction is recorded even when the truncated damage is 0.
            plugin.getMobStateManager().recordCombatInteraction(monster.getType(), player);
            plugin.getMobMemoryManager().recordDamageTaken(monster, player, damage);
        } catch (Exception e) {
            plugin.getLogger().warning("Error recording combat interaction: " + e.getMessage());
        }
    }
}
