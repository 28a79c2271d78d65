package game.battle;

import java.io.DataInputStream;
import java.io.InputStream;

public final class Util {
    /**
     * Fixed point with 1024 as one.
     */
    public static int cos(int deg) {
        // E.g. cos(60) is 512 and sin(90) is 1024.
        return (int) Math.round(Math.cos(Math.toRadians(deg)) * 1024);
    }

    public static int sin(int deg) {
        return (int) Math.round(Math.sin(Math.toRadians(deg)) * 1024);
    }

    public static int abs(int value) {
        // Integer.MIN_VALUE stays negative, since its negation overflows.
        return value < 0 ? -value : value;
    }

    /**
     * The heading of (dx, dy) in whole degrees from 0 to 359, so that cos and sin of it point the
     * same way.
     */
    public static int angleOf(int dx, int dy) {
        // atan2 takes y first; e.g. (0, -1) gives -90, normalized to 270.
        return normalizeAngle((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
    }

    public static int normalizeAngle(int angle) {
        // Java's % keeps the sign, hence the added 360: -90 becomes 270.
        return (angle % 360 + 360) % 360;
    }

    /**
     * The classpath resource at path, or null where there is none.
     */
    public static DataInputStream openResource(String path) {
        InputStream in = Util.class.getResourceAsStream(path);
        return in == null ? null : new DataInputStream(in);
    }
}
