package game.battle;

/**
 * The data that a Command carries; the host implements it.
 */
public interface Payload {
}
