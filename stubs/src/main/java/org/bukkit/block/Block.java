// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getBlockType(x, y, z);
    }

    public void setType(Material type) {
        world.setBlockType(x, y, z, type);
    }

    /** Turns the block to AIR and drops it as an item; the tool changes nothing here. */
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type == Material.AIR) {
            return false;
        }
        setType(Material.AIR);
        // The item drops at the block's corner, whereas Bukkit drops it near the block's centre.
        world.dropItemNaturally(new Location(world, x, y, z), new ItemStack(type));
        return true;
    }
}
