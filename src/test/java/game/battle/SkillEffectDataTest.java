/*
 * Checks SkillEffectData on effect 1's data: which top and bottom parts paint where, how advance
 * steps through and wraps the frame order, how a looping effect waits, and how an id absent
 * locally is fetched from the folder in the effect.server property.
 */
package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkillEffectDataTest {
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    /** The top part that paintTop draws at (50, 60), as recorded. */
    private static String top(SkillEffectData effect) {
        // Records instead of drawing; null means paintTop drew nothing.
        Recorder g = new Recorder();
        effect.paintTop(g, 50, 60);
        return g.calls.isEmpty() ? null : (String) g.calls.elementAt(0);
    }

    @Test
    public void effectOnePaintsBothLayersClamped() {
        SkillEffectData effect = new SkillEffectData((short) 1, 0L, 0);
        Recorder g = new Recorder();
        effect.paintTop(g, 50, 60);
        effect.paintBottom(g, 50, 60);
        // Sprite 1 is x 90, 20 wide, on a 100 px image: only 10 px are drawn.
        assertEquals("90,0,10,30 0 40,20 0", g.calls.elementAt(0));
        // The bottom part follows: 40 by 30 at (30, 45), an offset of (-20, -15) from (50, 60).
        assertEquals("0,0,40,30 0 30,45 0", g.calls.elementAt(1));
        assertEquals(2, g.calls.size());
    }

    @Test
    public void advanceStepsThePlayOrderAndWraps() {
        SkillEffectData effect = new SkillEffectData((short) 1, 0L, 0);
        effect.advance();
        // The second frame draws the top part mirrored, transform 2, 10 px further right.
        assertEquals("90,0,10,30 2 50,20 0", top(effect));
        effect.advance();
        assertEquals("90,0,10,30 0 60,20 0", top(effect));
        assertFalse(effect.finished);
        effect.advance();
        // The third advance wraps back to the first frame and sets finished.
        assertEquals("90,0,10,30 0 40,20 0", top(effect));
        assertTrue(effect.finished);
    }

    @Test
    public void loopPausesForItsDuration() throws InterruptedException {
        SkillEffectData effect = new SkillEffectData((short) 1, -1L, 200);
        for (int i = 0; i < 3; i++) {
            effect.advance();
        }
        // After its three frames the looping effect paints nothing until 200 ms pass; the 250 ms
        // sleep gives margin.
        assertEquals(null, top(effect));
        effect.advance();
        assertEquals(null, top(effect));
        Thread.sleep(250);
        effect.advance();
        assertEquals("90,0,10,30 0 40,20 0", top(effect));
    }

    @Test
    public void missingEffectComesFromTheServer() throws Exception {
        Files.copy(getClass().getResourceAsStream("/effdata/1"), new File(server.getRoot(), "9").toPath());
        Files.copy(getClass().getResourceAsStream("/effdata/1.png"), new File(server.getRoot(), "9.png").toPath());
        System.setProperty("effect.server", server.getRoot().getPath());
        SkillEffectData effect = new SkillEffectData((short) 9, 0L, 0);
        // Construction alone fetches id 9 and caches it under "9".
        assertNotNull(EffectManager.cache.get("9"));
        // The first paint takes the cached entry; the next one draws.
        assertEquals(null, top(effect));
        // Three frames, as in effect 1, whose files were copied.
        assertEquals(3, effect.effects.size());
        assertEquals("90,0,10,30 0 40,20 0", top(effect));
    }
}
