package game.battle;

import java.util.Vector;

/**
 * The battle's loop: the tick count, the view, and the active effects' update and draw.
 */
public final class World {
    public static int tick;
    public static boolean blockingEffect;

    public static final int width = 240;
    public static final int height = 320;

    public static boolean isVisible(int x, int y) {
        // Right and bottom edges are exclusive: x 240 or y 320 is off screen.
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    /**
     * Runs over a copy, since effects remove themselves while they update.
     */
    public static void update() {
        tick++;
        // Effects added during this tick wait for the next; one removed mid-tick still gets this
        // update.
        Vector effects = (Vector) Effect.activeEffects.clone();
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update();
        }
    }

    public static void draw(GameGraphics g) {
        // Walks the live list, so an effect must not add or remove effects while drawing.
        for (int i = 0; i < Effect.activeEffects.size(); i++) {
            ((Effect) Effect.activeEffects.elementAt(i)).draw(g);
        }
    }
}
