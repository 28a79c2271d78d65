package game.battle;

public final class EventHandler {
    public static final int TICK = 1;

    /**
     * TICK advances the world one tick; other ids are ignored.
     */
    public static void handle(int eventId) {
        // Other ids are dropped silently; the tick count stays unchanged.
        if (eventId == TICK) {
            World.update();
        }
    }
}
