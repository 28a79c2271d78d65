package game.battle;

import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Records each drawRegion call as "x,y,w,h transform xDest,yDest anchor" instead of drawing.
 */
class Recorder extends GameGraphics {
    Vector calls = new Vector();

    Recorder() {
        // No Graphics behind it; every draw must go through the overridden drawRegion.
        super(null);
    }

    /** The source rectangle of Resources.frames[frameId], as recorded. */
    static String region(int frameId) {
        SpriteFrame f = Resources.frames[frameId];
        return f.x + "," + f.y + "," + f.width + "," + f.height;
    }

    public void drawRegion(BufferedImage src, int x, int y, int width, int height, int transform,
            int xDest, int yDest, int anchor) {
        // One string per call, so calls compare with equals and hash in a HashSet.
        calls.addElement(x + "," + y + "," + width + "," + height + " " + transform + " " + xDest + ","
                + yDest + " " + anchor);
    }
}
