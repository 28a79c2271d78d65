/*
 * One animation step: a Resources.frames index drawn at an offset.
 */
package game.battle;

public final class AnimationFrame {
    public short offsetX;
    public short offsetY;
    public int frameId;
}
