package game.battle;

import java.awt.image.BufferedImage;

/**
 * A skill effect's image; image is null where none could be had.
 */
public final class EffectImage {
    /**
     * Also null when decoding failed or the bytes were no image; callers must check.
     */
    public BufferedImage image;
}
