package game.battle;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * The battle's data, read from the classpath by load().
 */
public final class Resources {
    public static Animation[] animations;
    public static SpriteFrame[] frames;
    public static BufferedImage frameImage;
    public static BufferedImage missileImage;
    public static Vector actors = new Vector();

    /**
     * /frames: short table size, short count, then per frame short id, x, y, width, height.
     * /anim: short table size, short count, then per animation short id, byte frame count, and per
     * frame short offsetX, offsetY, frameId. Then the images /frames.png and /missile.png.
     */
    public static void load() {
        try {
            DataInputStream in = Util.openResource("/frames");
            // Sized by the table size, not the count; slots no entry names stay null.
            frames = new SpriteFrame[in.readShort()];
            short count = in.readShort();
            for (int i = 0; i < count; i++) {
                // The index is read before the arguments, which go left to right: id, x, y, width,
                // height. An id outside the table throws ArrayIndexOutOfBoundsException.
                frames[in.readShort()] = new SpriteFrame(in.readShort(), in.readShort(), in.readShort(),
                        in.readShort());
            }
            in.close();

            in = Util.openResource("/anim");
            animations = new Animation[in.readShort()];
            count = in.readShort();
            for (int i = 0; i < count; i++) {
                Animation animation = new Animation();
                animation.id = in.readShort();
                // A signed byte, so at most 127 frames.
                animation.frames = new AnimationFrame[in.readByte()];
                for (int f = 0; f < animation.frames.length; f++) {
                    AnimationFrame frame = new AnimationFrame();
                    frame.offsetX = in.readShort();
                    frame.offsetY = in.readShort();
                    frame.frameId = in.readShort();
                    animation.frames[f] = frame;
                }
                // A later animation with the same id replaces the earlier one.
                animations[animation.id] = animation;
            }
            in.close();

            // A missing image makes openResource return null, and ImageIO.read throws
            // IllegalArgumentException for it, which is not caught here.
            frameImage = ImageIO.read(Util.openResource("/frames.png"));
            missileImage = ImageIO.read(Util.openResource("/missile.png"));
        } catch (IOException e) {
            // Printed, not thrown; tables read so far stay partly filled.
            e.printStackTrace();
        }
    }
}
