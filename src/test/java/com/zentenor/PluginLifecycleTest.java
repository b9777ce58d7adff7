/*
 * Checks config validation on enable, saving on stop, reloading across restarts and the 1.0
 * fallback of the multiplier lookups, reading both the log that start returns and the config file.
 */
package com.zentenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class PluginLifecycleTest extends StandInServerTest {
    @Test
    void enableCorrectsOutOfRangeValuesAndUnknownMobTypes() throws Exception {
        // The first pair raises the speed cap to 9.0, and the second adds a DRAGON entry under
        // mob-states, a type the plug-in is expected to reject.
        String log = start("  speed: 2.0", "  speed: 9.0", "mob-states:\n", "mob-states:\n  DRAGON:\n    speed-multiplier: 1.0\n");

        assertTrue(log.contains("Invalid value for max-multipliers.speed (9.00), reset to default (2.00)"), log);
        assertTrue(log.contains("Removing invalid mob type from config: DRAGON"));
        assertTrue(log.contains("ZenteNor plugin has been enabled!"));
        String config = config();
        assertFalse(config.contains("DRAGON"));
        // The corrected 2.0 is written back to the file, not only used in memory.
        assertTrue(config.contains("max-multipliers:\n  speed: 2.0"), config);
    }

    @Test
    void stopSavesEachTypesMultipliers() throws Exception {
        start("strength: 50", "strength: 1", "speed: 30", "speed: 1");
        // Steve joins as id 1, each zombie spawns at the next id (2, then 3), and a hit of 20
        // kills it.
        type("join Steve 0 64 0", "spawn ZOMBIE 3 64 0", "hit Steve 2 20", "spawn ZOMBIE 3 64 0", "hit Steve 3 20");

        // Stopping disables the plug-in, and that is when the multipliers reach the file.
        server.stop();

        assertTrue(config().contains("ZOMBIE:\n    speed-multiplier: 1.1\n    damage-multiplier: 1.1\n"), config());
        // The skeleton saw no kills and keeps 1.0 for both multipliers.
        assertTrue(config().contains("SKELETON:\n    speed-multiplier: 1.0\n    damage-multiplier: 1.0\n"));
    }

    @Test
    void loadedMultipliersStayTheSameAcrossRestarts() throws Exception {
        start("ZOMBIE:\n    speed-multiplier: 1.0\n    damage-multiplier: 1.0",
            "ZOMBIE:\n    speed-multiplier: 0.7\n    damage-multiplier: 1.1");
        // Each stop saves what was loaded, so two round trips must leave 0.7 and 1.1 untouched.
        restart();
        restart();

        String info = type("/zentenor info zombie");
        assertTrue(info.contains("Speed Multiplier: 0.7"), info);
        assertTrue(info.contains("Damage Multiplier: 1.1"), info);
    }

    @Test
    void multiplierLookupsFallBackToOneForATypeWithoutState() throws Exception {
        start("damage-multiplier: 1.0", "damage-multiplier: 1.5");

        assertEquals(1.5, plugin.getMobStrengthMultiplier(EntityType.ZOMBIE), 1e-9);
        // A player has no per-type state, so both lookups fall back to 1.0.
        assertEquals(1.0, plugin.getMobStrengthMultiplier(EntityType.PLAYER));
        assertEquals(1.0, plugin.getMobSpeedMultiplier(EntityType.PLAYER));
    }
}
