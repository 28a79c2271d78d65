package game.battle;

/**
 * A command that the host implements and hands to GameBridge.dispatch.
 */
public interface Command {
    /**
     * GameBridge.dispatch passes payload and flags through unchanged; payload may be null.
     */
    void execute(Payload payload, int flags);
}
