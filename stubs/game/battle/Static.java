package game.battle;

import java.util.Vector;

/**
 * Stand-in for the host's static-registration support, which is not part of this module: it only
 * keeps the class ids that are registered.
 */
public final class Static {
    public static Vector classes = new Vector();

    public static void regClass(int id) {
        classes.addElement(Integer.valueOf(id));
    }
}
