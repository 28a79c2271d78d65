package game.battle;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Draws image regions onto a java.awt.Graphics, with MIDP Sprite's transforms and anchors.
 */
public class GameGraphics {
    /**
     * Per transform, the factors of x' = a*u + b*v and y' = c*u + d*v, in MIDP's order: none,
     * mirror and rotate 180, mirror, rotate 180, mirror and rotate 270, rotate 90, rotate 270,
     * mirror and rotate 90.
     */
    private static final int[][] transforms = {
        {1, 0, 0, 1}, {1, 0, 0, -1}, {-1, 0, 0, 1}, {-1, 0, 0, -1},
        {0, 1, 1, 0}, {0, -1, 1, 0}, {0, 1, -1, 0}, {0, -1, -1, 0}
    };

    private Graphics graphics;

    public GameGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /**
     * Anchor bits: 1 horizontal centre, 2 vertical centre, 8 right, 32 bottom; 0 is top left.
     */
    public void drawRegion(BufferedImage src, int x, int y, int width, int height, int transform,
            int xDest, int yDest, int anchor) {
        // transform must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException.
        int[] t = transforms[transform];
        // Rotations by 90 or 270 swap width and height.
        int w = t[0] == 0 ? height : width;
        int h = t[0] == 0 ? width : height;
        // Anchors use the turned size, and centre wins over right or bottom. E.g. a 2 by 1 region
        // turned 90 degrees and centred on (2, 2) covers 1 by 2 and starts at (2, 1).
        if ((anchor & 1) != 0) {
            xDest -= w / 2;
        } else if ((anchor & 8) != 0) {
            xDest -= w;
        }
        if ((anchor & 2) != 0) {
            yDest -= h / 2;
        } else if ((anchor & 32) != 0) {
            yDest -= h;
        }
        // A copy, so the translate and transform do not stay on the caller's Graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(xDest, yDest);
        // A negative factor is taken from the far edge of the region.
        g.transform(new AffineTransform(t[0], t[2], t[1], t[3],
                (t[0] < 0 ? width : 0) + (t[1] < 0 ? height : 0),
                (t[2] < 0 ? width : 0) + (t[3] < 0 ? height : 0)));
        // Drawn at the origin and placed by the transform; e.g. mirror (2) on width 2 maps u to 2
        // - u.
        g.drawImage(src, 0, 0, width, height, x, y, x + width, y + height, null);
        g.dispose();
    }
}
