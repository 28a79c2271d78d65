package game.battle;

import unnamed.ListBase;

/**
 * One frame of a skill effect: its FrameParts split into the top and bottom layers.
 */
public final class EffectFrame {
    public ListBase top;
    public ListBase bottom;

    /**
     * Keeps the given lists themselves, so later changes to them show through.
     */
    public EffectFrame(ListBase top, ListBase bottom) {
        this.top = top;
        this.bottom = bottom;
    }
}
