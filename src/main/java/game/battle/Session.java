package game.battle;

/**
 * The battle session that GameBridge starts and stops.
 */
public final class Session {
    public static boolean enabled;
    private static boolean loaded;
    private static boolean active;

    /**
     * Loads the battle's data and restores Missile's tables, which a previous stop() nulled.
     */
    public static void start() {
        // Runs on every start, so a restart rereads all data from the classpath.
        Resources.load();
        Missile.cinitclone();
        loaded = true;
        active = true;
    }

    /**
     * Drops every effect, with the block that animation 120 holds, and Missile's tables. The data
     * stays loaded.
     */
    public static void stop() {
        Effect.activeEffects.removeAllElements();
        // Reset here because removeAllElements runs no code of the dropped effects.
        World.blockingEffect = false;
        Missile.release();
        // loaded stays true, so isLoaded still holds after stop.
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
