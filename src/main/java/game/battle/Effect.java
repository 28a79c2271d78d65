package game.battle;

import java.util.Vector;

/**
 * Something on the battle screen that World updates and draws every tick.
 */
public abstract class Effect {
    /**
     * A raw Vector shared by all effects; World.update runs over a copy, Session.stop empties it.
     */
    public static Vector activeEffects = new Vector();

    public abstract void update();

    public abstract void draw(GameGraphics g);
}
