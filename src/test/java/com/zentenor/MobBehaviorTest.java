/*
 * Plays out spawns, fights, block layouts and ticks on the test server, then reads each monster's
 * printed health, attributes, target and velocity to check how the plug-in adapts monsters. World
 * ids only grow, so with Steve joined first, the first monster spawned is id 2 and each later one
 * takes the next id.
 */
package com.zentenor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MobBehaviorTest extends StandInServerTest {
    @Test
    void spawnedMonsterIsRememberedAndGetsItsTypesMultipliers() throws Exception {
        // String.replace changes every "damage-multiplier: 1.0" in the bundled config to 1.5, not
        // only the first one.
        start("damage-multiplier: 1.0", "damage-multiplier: 1.5");

        // 4.500 is the base attack damage of 3.0 times 1.5, and 0.250 is the base speed of 0.25
        // times 1.0.
        assertTrue(type("spawn ZOMBIE 3 64 0").contains("GENERIC_MOVEMENT_SPEED=0.250 GENERIC_ATTACK_DAMAGE=4.500"));
        assertTrue(type("/mob status").contains("Active Mob Memories: 1"));
    }

    @Test
    void killsPastTheThresholdsMakeNewMonstersStrongerAndFaster() throws Exception {
        start("strength: 50", "strength: 1", "speed: 30", "speed: 2");
        type("join Steve 0 64 0");
        // Each pass spawns one zombie, which takes the next id (2, 3, then 4), and a hit of 20
        // kills it: a new monster starts at 20 health, since 20 − 1 − 14 − 1 leaves 4.0 in the
        // retreat test below.
        for (int id = 2; id <= 4; id++) {
            type("spawn ZOMBIE 3 64 0", "hit Steve " + id + " 20");
        }

        String info = type("/zentenor info zombie");
        assertTrue(info.contains("Speed Multiplier: 1.1") && info.contains("Damage Multiplier: 1.2"), info);
        // The three kills lift the zombie multipliers, so the next zombie gets 0.25 × 1.1 = 0.275
        // speed and 3.0 × 1.2 = 3.600 damage.
        assertTrue(type("spawn ZOMBIE 3 64 0").contains("GENERIC_MOVEMENT_SPEED=0.275 GENERIC_ATTACK_DAMAGE=3.600"));
        // The three dead zombies leave no memory behind; only the newly spawned one is counted.
        assertTrue(type("/mob status").contains("Active Mob Memories: 1"));
    }

    @Test
    void hitMonsterBuildsUpTowardsAPlayerAboveIt() throws Exception {
        start();

        // Steve stands six blocks above the zombie, and the dirt lands at y 63, directly under the
        // zombie's feet at y 64.
        assertTrue(type("join Steve 0 70 0", "spawn ZOMBIE 3 64 0", "hit Steve 2 1", "list").contains("DIRT [3, 63, 0]"));
    }

    @Test
    void hitMonsterBreaksADirtWallBetweenThemUnlessBuildingIsOff() throws Exception {
        start();
        // The dirt with stone on top of it at x 1 stands between Steve at x 0 and the zombie at x
        // 3.
        type("join Steve 0 64 0", "spawn ZOMBIE 3 64 0", "block DIRT 1 64 0", "block STONE 1 65 0");

        type("/mob features building off", "hit Steve 2 1");
        assertTrue(type("list").contains("DIRT [1, 64, 0]"));

        type("/mob features building on", "hit Steve 2 1");
        String world = type("list");
        assertFalse(world.contains("DIRT [1, 64, 0]"), world);
        // The broken dirt drops as an item at the block's corner, and the stone above it is left
        // standing.
        assertTrue(world.contains("DROPPED_ITEM 1.0 64.0 0.0 DIRT") && world.contains("STONE [1, 65, 0]"));
    }

    @Test
    void weakMonsterDropsItsTargetAndRetreats() throws Exception {
        start();
        // The bite gives the zombie damage of its own against Steve before he hits back.
        type("join Steve 0 64 0", "spawn ZOMBIE 3 64 0", "bite 2 Steve 5");
        assertTrue(type("hit Steve 2 1").contains("target=Steve"));
        // After this hit the zombie has 20 − 1 − 14 = 5 health left.
        type("hit Steve 2 14");

        // One more point brings it to 4.0: the zombie drops Steve as its target and moves off
        // along +x, away from him at x 0, while its attributes stay at base.
        assertTrue(type("hit Steve 2 1").contains("health=4.0 GENERIC_MOVEMENT_SPEED=0.250 GENERIC_ATTACK_DAMAGE=3.000 target=null velocity=(1.00"));
    }

    @Test
    void monsterThatOutdamagesItsAttackerTargetsItAndItsPackSharesTheThreat() throws Exception {
        start();
        type("join Steve 0 64 0", "spawn ZOMBIE 3 64 0", "spawn ZOMBIE 5 64 0", "spawn SKELETON 4 64 0", "spawn ZOMBIE 30 64 0");
        // Steve has dealt 2 and the zombie nothing yet, so it does not target him.
        assertTrue(type("hit Steve 2 2").contains("target=null"));

        // For a bite the server prints the biting monster, so each of these lines shows the
        // biter's state; zombie 2 has now dealt 4, more than Steve's 2.
        assertTrue(type("bite 2 Steve 4").contains("target=Steve"));
        assertTrue(type("bite 3 Steve 1").contains("target=Steve"));
        // The skeleton, a different type, and the zombie far off at x 30 are expected to stay
        // without a target, while the nearby zombie 3 takes on Steve.
        assertTrue(type("bite 4 Steve 1").contains("target=null"));
        assertTrue(type("bite 5 Steve 1").contains("target=null"));
    }

    @Test
    void memoryOfADespawnedMonsterIsCleanedUp() throws Exception {
        start();
        type("spawn ZOMBIE 3 64 0", "spawn ZOMBIE 5 64 0", "despawn 1");

        // The despawned zombie's memory outlasts 11999 ticks and is cleared on tick 12000, when
        // the cleanup first runs.
        assertTrue(type("tick 11999", "/mob status").contains("Active Mob Memories: 2"));
        assertTrue(type("tick 1", "/mob status").contains("Active Mob Memories: 1"));
    }
}
