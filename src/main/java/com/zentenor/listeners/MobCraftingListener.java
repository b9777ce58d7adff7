/*
 * Lets monsters pick up recipes by watching players craft, then later drop a crafted result.
 * onPlayerCraft adds the crafted recipe to the memory of each monster near the crafter that can
 * see the player. attemptCrafting, called from outside this listener, picks one learned recipe for
 * a monster and drops its result when matching ground items lie nearby. That path respects the
 * memory's crafting cooldown and restarts it after each successful craft.
 */
package com.zentenor.listeners;

import com.zentenor.ZenteNorPlugin;
import com.zentenor.data.MobMemory;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public class MobCraftingListener implements Listener {
    private final ZenteNorPlugin plugin;
    private static final double LEARNING_RANGE = 10.0;

    public MobCraftingListener(ZenteNorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR priority with ignoreCancelled means learning only happens for crafts still
     * uncancelled after the other handlers have run.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerCraft(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        Recipe recipe = event.getRecipe();
        Location craftingLocation = player.getLocation();

        // Find nearby monsters that can "learn" from the crafting event
        craftingLocation.getWorld().getNearbyEntities(craftingLocation, LEARNING_RANGE, LEARNING_RANGE, LEARNING_RANGE).stream()
            .filter(entity -> entity instanceof Monster)
            .map(entity -> (Monster) entity)
            .forEach(monster -> {
                // Only learn if the monster has line of sight
                if (monster.hasLineOfSight(player)) {
                    MobMemory memory = plugin.getMobMemoryManager().getMobMemory(monster.getUniqueId());
                    // Monsters without a registered memory are skipped.
                    if (memory != null) {
                        memory.learnRecipe(recipe);
                        if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                            plugin.getLogger().info(String.format("Mob %s learned recipe for %s from player %s",
                                monster.getType().name(), recipe.getResult().getType().name(), player.getName()));
                        }
                    }
                }
            });
    }

    public void attemptCrafting(Monster monster) {
        MobMemory memory = plugin.getMobMemoryManager().getMobMemory(monster.getUniqueId());
        if (memory == null || !memory.canCraft()) return;

        // Picks an arbitrary recipe in the set's iteration order, not necessarily the most recent
        // one.
        Recipe recipe = memory.getLearnedRecipes().stream().findAny().orElse(null);
        if (recipe == null) return;

        // Find materials in nearby ground
        Location mobLocation = monster.getLocation();
        List<ItemStack> requiredItems = getRequiredItems(recipe);
        
        // If nothing matches, the cooldown is not restarted, so the next call can try again.
        if (hasNearbyMaterials(mobLocation, requiredItems)) {
            // Craft item
            ItemStack result = recipe.getResult();
            // Drops the recipe's result at the mob's position; the ground items that matched are
            // left where they are.
            monster.getLocation().getWorld().dropItemNaturally(mobLocation, result);
            memory.recordCrafting();

            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info(String.format("Mob %s crafted %s",
                    monster.getType().name(), result.getType().name()));
            }
        }
    }

    private boolean hasNearbyMaterials(Location location, List<ItemStack> requiredItems) {
        // Returns true as soon as any single dropped item within 5 blocks shares a type with any
        // required ingredient; amounts and the other ingredients are not compared.
        return location.getWorld().getNearbyEntities(location, 5, 5, 5).stream()
            .filter(entity -> entity instanceof Item)
            .map(entity -> ((Item) entity).getItemStack())
            .anyMatch(item -> requiredItems.stream()
                .anyMatch(required -> required.getType() == item.getType()));
    }

    /**
     * Only shaped recipes yield ingredients, with empty and air slots removed; any other recipe
     * gives an empty list, so hasNearbyMaterials returns false for it.
     */
    private List<ItemStack> getRequiredItems(Recipe recipe) {
        if (recipe instanceof ShapedRecipe) {
            return ((ShapedRecipe) recipe).getIngredientMap().values().stream()
                .filter(item -> item != null && item.getType() != Material.AIR)
                .toList();
        }
        return List.of();
    }
}
