/*
 * Runs a command at once, passing payload and flags through unchanged.
 */
package game.battle;

public final class Dispatcher {
    public static void dispatch(Command command, Payload payload, int flags) {
        command.execute(payload, flags);
    }
}
