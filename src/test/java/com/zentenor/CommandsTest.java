/*
 * Drives the plug-in's two console commands through the test server and checks their printed
 * answers and the config file they write. Each test gets a fresh temporary plugins folder, so no
 * config carries over from one test to the next.
 */
package com.zentenor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends StandInServerTest {
    @Test
    void zentenorInfoShowsATypesMultipliersAndRefusesAnUnknownType() throws Exception {
        start();

        // The type name is typed in lower case, and the lookup is still expected to find the
        // zombie's entry.
        String info = type("/zentenor info zombie");
        assertTrue(info.contains("Speed Multiplier: 1.0") && info.contains("Damage Multiplier: 1.0"), info);
        assertTrue(type("/zentenor info dragon").contains("Invalid mob type!"));
        assertTrue(type("/zentenor").contains("Usage: /zentenor <info|reset> [mobtype]"));
    }

    @Test
    void mobStatusIsForOperatorsOnly() throws Exception {
        start();

        // Steve joins without the trailing "op" word, so he is not an operator, and his reply
        // comes back with his name in front; the plain line after it runs as the console, which is
        // always an operator.
        assertTrue(type("join Steve 0 64 0", "as Steve /mob status").contains("[Steve] This command is only available to server operators."));
        String status = type("/mob status");
        assertTrue(status.contains("Active Mob Memories: 0") && status.contains("Crafting Enabled: true")
            && status.contains("Building Enabled: true") && status.contains("Memory Usage: "), status);
    }

    @Test
    void mobFeaturesWritesTheFlagAndRefusesAnUnknownFeature() throws Exception {
        start();

        // Turning building off is expected to store false under adaptive-pathfinding, the key that
        // this flag is written to.
        type("/mob features building off");
        assertTrue(config().contains("adaptive-pathfinding: false"));
        assertTrue(type("/mob status").contains("Building Enabled: false"));
        assertTrue(type("/mob features flying on").contains("Unknown feature."));
    }

    @Test
    void mobOptimizeWithNobodyOnlineKeepsValidCacheSize() throws Exception {
        start();

        assertTrue(type("/mob optimize").contains("Performance settings optimized"));
        // The trailing newline pins the whole value, so a longer number such as 1000 would not
        // pass.
        assertTrue(config().contains("max-cached-players: 100\n"), config());
        assertTrue(config().contains("memory-cleanup-interval: 600\n"));
        // The restart reads back what optimize wrote; no "Invalid value" line means each written
        // setting passes the range checks that run on enable.
        assertFalse(restart().contains("Invalid value"));
    }
}
