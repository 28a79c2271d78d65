package game.battle;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * Skill effects loaded from the game server, and every effect's image, both keyed by id + "".
 */
public final class EffectManager {
    public static Hashtable cache = new Hashtable();
    private static Hashtable images = new Hashtable();

    /**
     * Loads /effdata/<id>.png from the classpath, else <id>.png from the game server, once.
     */
    public static EffectImage getImage(short id) {
        EffectImage image = (EffectImage) images.get(id + "");
        // A failed or missing load is cached too, with a null image, so it is never tried again.
        if (image == null) {
            image = new EffectImage();
            try {
                // A missing classpath resource gives null and falls back to the server; an
                // IOException is printed and leaves the image null.
                DataInputStream in = Util.openResource("/effdata/" + id + ".png");
                if (in != null) {
                    image.image = ImageIO.read(in);
                } else {
                    // The server names the image <id>.png, while the effect data is just <id>.
                    byte[] data = EffectServer.fetch(id + ".png");
                    if (data != null) {
                        image.image = ImageIO.read(new ByteArrayInputStream(data));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            images.put(id + "", image);
        }
        return image;
    }

    /**
     * Asks the game server for the effect's data and puts it, parsed, into cache.
     */
    public static void requestLoad(short id) {
        // Nothing is cached when the server has no data, so a later call asks again.
        byte[] data = EffectServer.fetch(id + "");
        if (data != null) {
            SkillEffectData effect = new SkillEffectData();
            effect.id = id;
            effect.parse(data);
            cache.put(id + "", effect);
        }
    }
}
