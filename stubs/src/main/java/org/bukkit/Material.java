// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit;

public enum Material {
    /**
     * There are far fewer values here than in Bukkit's Material.
     */
    AIR, STONE, GRASS_BLOCK, DIRT, TALL_GRASS, DIAMOND_PICKAXE, OAK_PLANKS, STICK, WOODEN_SWORD
}
