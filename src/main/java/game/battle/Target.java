package game.battle;

/**
 * A point that fireAt() missiles chase; hit is set when one arrives.
 */
public final class Target {
    public int x;
    public int y;
    /**
     * Nothing here clears hit; a reused target keeps it from an earlier missile.
     */
    public boolean hit;
}
