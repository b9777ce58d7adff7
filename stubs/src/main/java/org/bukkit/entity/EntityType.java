// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(true, true), SKELETON(true, true), SPIDER(true, true), CREEPER(true, true),
    PLAYER(true, false), DROPPED_ITEM(false, false);

    private final boolean alive;
    private final boolean spawnable;

    EntityType(boolean alive, boolean spawnable) {
        this.alive = alive;
        this.spawnable = spawnable;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return spawnable;
    }
}
