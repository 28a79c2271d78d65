/*
 * Runs missiles through World.update inside a fresh session per test and checks how they end:
 * onHit arguments, three spread headings, the Target hit flag and type 115's blinking.
 */
package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MissileTest {
    @Before
    public void setUp() {
        Session.start();
    }

    @After
    public void tearDown() {
        Session.stop();
    }

    private static void untilNoEffects() {
        // The 70-tick cap lets a missile that never ends fail the assertions instead of looping
        // forever.
        for (int i = 0; i < 70 && !Effect.activeEffects.isEmpty(); i++) {
            World.update();
        }
    }

    @Test
    public void fireEndsInOnHit() {
        final Object[] hit = new Object[1];
        Actor foe = new Actor() {
            public void onHit(int power, int range, boolean spread, int effectType) {
                hit[0] = power + " " + range + " " + spread + " " + effectType;
            }
        };
        foe.x = 150;
        foe.y = 40;
        foe.height = 30;
        // 7, 25 and 3 come back through onHit as effectType, power and range; false is spread.
        Missile.fire(40, 280, false, (short) 40, 7, 25, 3, foe);
        untilNoEffects();
        assertEquals("25 3 false 7", hit[0]);
        assertTrue(Effect.activeEffects.isEmpty());
    }

    @Test
    public void spreadMissilesLaunchAtThreeHeadings() {
        Actor foe = new Actor();
        foe.x = 120;
        foe.y = 0;
        for (int i = 0; i < 3; i++) {
            // Three identical spread shots must, after one update, sit at three different places.
            Missile.fire(120, 200, true, (short) 0, 114, 1, 1, foe);
        }
        World.update();
        Recorder g = new Recorder();
        World.draw(g);
        // Same frame and anchor, so three different calls mean three different places.
        assertEquals(3, new HashSet(g.calls).size());
    }

    @Test
    public void fireAtSetsTheTargetsHitFlag() {
        Target target = new Target();
        target.x = 60;
        target.y = 30;
        // Launched from (200, 250) toward the target; arrival sets hit.
        Missile.fireAt(200, 250, target);
        untilNoEffects();
        assertTrue(target.hit);
        assertTrue(Effect.activeEffects.isEmpty());
    }

    @Test
    public void spreadType115BlinksOnTheTick() {
        Missile.fire(100, 100, true, (short) 0, 115, 1, 1, new Actor());
        Recorder g = new Recorder();
        // Of the draws at tick 0 and tick 16, only one records a call, with transform 0 at the
        // launch point and anchor 3.
        World.tick = 0;
        World.draw(g);
        World.tick = 16;
        World.draw(g);
        assertEquals(1, g.calls.size());
        assertEquals(Recorder.region(1379) + " 0 100,100 3", g.calls.elementAt(0));
    }
}
