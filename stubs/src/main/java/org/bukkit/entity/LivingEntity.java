// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private double health = 20;
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
        for (Attribute attribute : Attribute.values()) {
            attributes.put(attribute, new AttributeInstance(attribute.getDefaultValue()));
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getHealth() {
        return health;
    }

    /**
     * Always 20 in this stub, whereas Bukkit returns the value of the max-health attribute.
     */
    public double getMaxHealth() {
        return 20;
    }

    public Player getKiller() {
        return killer;
    }

    /** Lowers the health, to 0 at the least; a player who brings it to 0 is the killer. */
    public void damage(double amount, Entity source) {
        // Unlike Bukkit, this fires no event and applies no armour.
        health = Math.max(0, health - amount);
        if (health == 0 && source instanceof Player player) {
            killer = player;
        }
    }

    /** Traces the segment to the other entity in tenths of a block; any block but AIR on it blocks the view. */
    public boolean hasLineOfSight(Entity other) {
        Location from = getLocation();
        Location to = other.getLocation();
        int steps = Math.max(1, (int) Math.ceil(from.distance(to) * 10));
        for (int i = 0; i <= steps; i++) {
            Location point = from.clone().add((to.getX() - from.getX()) * i / steps,
                (to.getY() - from.getY()) * i / steps, (to.getZ() - from.getZ()) * i / steps);
            if (point.getBlock().getType() != Material.AIR) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(super.toString() + " health=" + health);
        attributes.forEach((attribute, instance) -> text.append(String.format(" %s=%.3f", attribute, instance.getBaseValue())));
        return text.toString();
    }
}
