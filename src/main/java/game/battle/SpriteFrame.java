/*
 * A rectangle of Resources.frameImage, and a helper that looks one up by id and passes it to
 * GameGraphics.drawRegion with the caller's transform and anchor.
 */
package game.battle;

/**
 * A source rectangle in an image.
 */
public final class SpriteFrame {
    public short x;
    public short y;
    public int width;
    public int height;

    public SpriteFrame(int x, int y, int width, int height) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = width;
        this.height = height;
    }

    /**
     * Draws frame frameId of Resources.frames from Resources.frameImage.
     */
    public static void drawFrame(GameGraphics g, int frameId, int x, int y, int transform, int anchor) {
        // Needs Resources.load first; ids that /frames did not list are null here.
        SpriteFrame frame = Resources.frames[frameId];
        g.drawRegion(Resources.frameImage, frame.x, frame.y, frame.width, frame.height, transform, x, y,
                anchor);
    }
}
