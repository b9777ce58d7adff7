/*
 * Checks that a monster which watched a player craft an item, and has an ingredient dropped near
 * it, later drops the crafted result, but only while crafting is on and only when it had a clear
 * view.
 */
package com.zentenor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MobCraftingTest extends StandInServerTest {
    /**
     * The sword is expected at the zombie's own spot at x 3, not at the player's spot or at the
     * dropped planks.
     */
    private static final String SWORD = "DROPPED_ITEM 3.0 64.0 0.0 WOODEN_SWORD";

    @Test
    void monsterThatSawACraftDropsTheResultWhileCraftingIsOn() throws Exception {
        start();
        type("/mob features crafting off", "join Steve 0 64 0", "spawn ZOMBIE 3 64 0",
            "craft Steve WOODEN_SWORD OAK_PLANKS OAK_PLANKS STICK", "drop OAK_PLANKS 4 64 0");

        // With crafting off, 200 ticks pass and nothing is made.
        assertFalse(type("tick 200", "list").contains(SWORD));
        assertTrue(type("/mob features crafting on", "tick 200", "list").contains(SWORD));
    }

    @Test
    void monsterWithoutLineOfSightLearnsNothing() throws Exception {
        start();
        // The stone at x 1 blocks the view between Steve at x 0 and the zombie at x 3.
        type("join Steve 0 64 0", "spawn ZOMBIE 3 64 0", "block STONE 1 64 0",
            "craft Steve WOODEN_SWORD OAK_PLANKS OAK_PLANKS STICK", "drop OAK_PLANKS 4 64 0");

        assertFalse(type("tick 200", "list").contains(SWORD));
    }
}
