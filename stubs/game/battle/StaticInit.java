package game.battle;

import java.util.Vector;

/**
 * Stand-in for the host's static-initialisation support, which is not part of this module: it only
 * keeps the ids that are initialised.
 */
public final class StaticInit {
    public static Vector initialized = new Vector();

    public static void init(int id) {
        initialized.addElement(Integer.valueOf(id));
    }
}
