/*
 * Checks SpriteEffect lifetimes on the animations Session.start loads: loop counts, a timed
 * deadline, ending when the actor leaves Resources.actors, and release of World.blockingEffect by
 * animation 120; then drawRegion's transforms and anchors on real pixels. tearDown also empties
 * Resources.actors so one test's actors don't reach the next.
 */
package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SpriteEffectTest {
    @Before
    public void setUp() {
        Session.start();
    }

    @After
    public void tearDown() {
        Session.stop();
        Resources.actors.removeAllElements();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            World.update();
        }
    }

    @Test
    public void loopCountEffectEndsAfterItsPlays() {
        // Animation 1 has three frames: two plays take six ticks.
        SpriteEffect.spawn(1, 100, 100, 2);
        // Five ticks leave one frame unplayed; the sixth finishes the second play and removes the
        // effect.
        ticks(5);
        assertEquals(1, Effect.activeEffects.size());
        ticks(1);
        assertTrue(Effect.activeEffects.isEmpty());
    }

    @Test
    public void directionMinusOneDrawsMirrored() {
        // Direction -1 gives transform 2 and negates the x offset: x = 100 - offsetX, y = 100 +
        // offsetY, centred by anchor 3.
        SpriteEffect.spawnWithDirection(1, 100, 100, 1, (byte) -1);
        Recorder g = new Recorder();
        World.draw(g);
        AnimationFrame frame = Resources.animations[1].frames[0];
        assertEquals(Recorder.region(frame.frameId) + " 2 " + (100 - frame.offsetX) + ","
                + (100 + frame.offsetY) + " 3", g.calls.elementAt(0));
    }

    @Test
    public void timedEffectStaysUntilItsDeadline() throws InterruptedException {
        SpriteEffect.spawnTimed(1, Actor.getPlayer(), 1);
        // Ten ticks don't end it; after more than a second of wall time one tick does.
        ticks(10);
        assertEquals(1, Effect.activeEffects.size());
        Thread.sleep(1100);
        ticks(1);
        assertTrue(Effect.activeEffects.isEmpty());
    }

    @Test
    public void effectEndsWhenItsActorLeaves() {
        Actor foe = new Actor();
        Resources.actors.addElement(foe);
        SpriteEffect.spawnOn(1, foe, 100);
        SpriteEffect.spawnOn(1, Actor.getPlayer(), 100);
        // Both effects outlast 11 ticks while both actors are listed.
        ticks(11);
        assertEquals(2, Effect.activeEffects.size());
        Resources.actors.removeElement(foe);
        // With foe gone, 11 ticks end its effect and leave the player's.
        ticks(11);
        assertEquals(1, Effect.activeEffects.size());
    }

    @Test
    public void removingAnimation120ReleasesTheBlock() {
        World.blockingEffect = true;
        SpriteEffect.spawn(120, 0, 0, 1);
        // One full play of animation 120 ends it and clears the block.
        ticks(Resources.animations[120].frames.length);
        assertTrue(Effect.activeEffects.isEmpty());
        assertFalse(World.blockingEffect);

        // Also when its actor leaves before the effect ends.
        Actor foe = new Actor();
        Resources.actors.addElement(foe);
        World.blockingEffect = true;
        SpriteEffect.spawnOn(120, foe, 100);
        Resources.actors.removeElement(foe);
        // Losing its actor ends it, which must clear the block too.
        ticks(11);
        assertTrue(Effect.activeEffects.isEmpty());
        assertFalse(World.blockingEffect);

        // And when the session stops.
        World.blockingEffect = true;
        SpriteEffect.spawn(120, 0, 0, 100);
        // Stopping clears the block with the effect still running.
        Session.stop();
        assertFalse(World.blockingEffect);
    }

    @Test
    public void drawRegionTurnsAndAnchors() {
        // A red pixel left of a blue one.
        BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        src.setRGB(0, 0, 0xff0000);
        src.setRGB(1, 0, 0x0000ff);
        // 3 by 3 is large enough that no placement below covers an earlier one.
        BufferedImage dst = new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB);
        GameGraphics g = new GameGraphics(dst.getGraphics());

        // Transform 2 mirrors: blue now left of red at (0, 0).
        g.drawRegion(src, 0, 0, 2, 1, 2, 0, 0, 0);
        assertEquals(0x0000ff, dst.getRGB(0, 0) & 0xffffff);
        assertEquals(0xff0000, dst.getRGB(1, 0) & 0xffffff);

        // Rotated 90 clockwise and centred on (2, 2): red above blue in column 2.
        g.drawRegion(src, 0, 0, 2, 1, 5, 2, 2, 3);
        // Anchor 3 centres the 1 by 2 result: x = 2 - 1/2 = 2, y = 2 - 2/2 = 1.
        assertEquals(0xff0000, dst.getRGB(2, 1) & 0xffffff);
        assertEquals(0x0000ff, dst.getRGB(2, 2) & 0xffffff);

        // Rotated 270 with its bottom right at (1, 3): blue above red in column 0.
        g.drawRegion(src, 0, 0, 2, 1, 6, 1, 3, 8 | 32);
        // Anchors 8 and 32 subtract the full size: x = 1 - 1 = 0, y = 3 - 2 = 1.
        assertEquals(0x0000ff, dst.getRGB(0, 1) & 0xffffff);
        assertEquals(0xff0000, dst.getRGB(0, 2) & 0xffffff);
    }
}
