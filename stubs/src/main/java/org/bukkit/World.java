// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** One world: its entities by short numeric id, and every block that is not AIR. */
public class World {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<List<Integer>, Material> blocks = new LinkedHashMap<>();
    private int lastId;

    /** Puts a new entity into the world and returns its numeric id. */
    public int addEntity(Entity entity) {
        entities.put(++lastId, entity);
        return lastId;
    }

    public void removeEntity(Entity entity) {
        entities.values().remove(entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    /** The entities in the box that reaches dx, dy and dz from the location on each side. */
    public Collection<Entity> getNearbyEntities(Location location, double dx, double dy, double dz) {
        return entities.values().stream().filter(entity -> {
            Location at = entity.getLocation();
            return Math.abs(at.getX() - location.getX()) <= dx && Math.abs(at.getY() - location.getY()) <= dy
                && Math.abs(at.getZ() - location.getZ()) <= dz;
        }).toList();
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item drops at exactly this location, whereas Bukkit's dropItemNaturally adds a small
        // random offset.
        return new Item(location, item);
    }

    public Material getBlockType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setBlockType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), type);
        }
    }

    public Map<List<Integer>, Material> getBlocks() {
        return blocks;
    }
}
