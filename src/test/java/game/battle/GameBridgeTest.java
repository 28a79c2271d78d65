/*
 * Tests GameBridge through its static calls: start and stop, the enabled flag, command dispatch
 * and event routing. Effects, the tick count and the session are global, so tearDown stops the
 * session after every test.
 */
package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GameBridgeTest {
    @After
    public void tearDown() {
        // Stopping empties Effect.activeEffects, so effects that one test adds don't reach the
        // next one.
        GameBridge.stop();
    }

    @Test
    public void startStopAndStartAgain() {
        GameBridge.start();
        assertTrue(GameBridge.isActive());
        assertTrue(GameBridge.isLoaded());
        Effect.activeEffects.addElement(new Counter());

        GameBridge.stop();
        assertFalse(GameBridge.isActive());
        // Stop keeps the data loaded; only the active flag falls.
        assertTrue(GameBridge.isLoaded());
        assertTrue(Effect.activeEffects.isEmpty());

        // The second start must make Missile usable again after a stop; the hit below checks it.
        GameBridge.start();
        Actor foe = new Actor();
        foe.x = 100;
        foe.y = 50;
        foe.hp = 100;
        Missile.fire(100, 200, false, (short) 60, 0, 10, 1, foe);
        // The foe is 150 px straight above the launch point; 40 ticks must be enough for the hit.
        for (int i = 0; i < 40; i++) {
            GameBridge.handleEvent(EventHandler.TICK);
            World.draw(new Recorder());
        }
        // Power 10, the sixth argument to fire, lands once: 100 - 10 = 90.
        assertEquals(90, foe.hp);
    }

    @Test
    public void isEnabledFollowsSetEnabled() {
        GameBridge.setEnabled(true);
        assertTrue(GameBridge.isEnabled());
        GameBridge.setEnabled(false);
        assertFalse(GameBridge.isEnabled());
    }

    @Test
    public void dispatchRunsTheCommand() {
        final Object[] got = new Object[2];
        Payload payload = new Payload() {
        };
        GameBridge.dispatch(new Command() {
            public void execute(Payload p, int flags) {
                got[0] = p;
                got[1] = Integer.valueOf(flags);
            }
        }, payload, 7);
        assertSame(payload, got[0]);
        assertEquals(Integer.valueOf(7), got[1]);
    }

    @Test
    public void onlyTickAdvancesTheWorld() {
        GameBridge.start();
        Counter effect = new Counter();
        Effect.activeEffects.addElement(effect);
        int tick = World.tick;
        GameBridge.handleEvent(EventHandler.TICK);
        assertEquals(tick + 1, World.tick);
        assertEquals(1, effect.updates);
        // Any other id leaves both the tick count and the effect alone.
        GameBridge.handleEvent(EventHandler.TICK + 1);
        assertEquals(tick + 1, World.tick);
        assertEquals(1, effect.updates);
    }

    /**
     * An effect that only counts its updates.
     */
    static class Counter extends Effect {
        int updates;

        public void update() {
            updates++;
        }

        public void draw(GameGraphics g) {
        }
    }
}
