// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/** An entity is in its world from its creation until remove(). */
public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private final Location location;
    private final int entityId;
    private boolean valid = true;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        this.entityId = location.getWorld().addEntity(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    /** A copy, so that the caller's changes do not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
        location.getWorld().removeEntity(this);
    }

    @Override
    public String toString() {
        return "#" + entityId + " " + type + " " + location;
    }
}
