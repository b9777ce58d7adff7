// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {
    public HumanEntity(EntityType type, Location location) {
        super(type, location);
    }
}
