// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

/** A recipe whose ingredients stand under the letters of its shape. */
public class ShapedRecipe implements Recipe {
    private final ItemStack result;
    private final Map<Character, ItemStack> ingredients;

    public ShapedRecipe(ItemStack result, Map<Character, ItemStack> ingredients) {
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        return new LinkedHashMap<>(ingredients);
    }
}
