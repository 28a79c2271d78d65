/*
 * An animation id with its frames, each an offset sprite frame.
 */
package game.battle;

public final class Animation {
    public int id;
    public AnimationFrame[] frames;
}
