// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Monster extends LivingEntity {
    private LivingEntity target;
    private Vector velocity = new Vector(0, 0, 0);

    public Monster(EntityType type, Location location) {
        super(type, location);
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /**
     * The vector is only stored and printed here; unlike Bukkit, nothing ever moves the monster.
     */
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public String toString() {
        return super.toString() + " target=" + (target instanceof Player player ? player.getName() : target)
            + " velocity=" + velocity;
    }
}
