/*
 * A fighter's position, height, action and hit points, with one shared player; onHit subtracts
 * only power from hp.
 */
package game.battle;

/**
 * A fighter on the battle screen.
 */
public class Actor {
    private static final Actor player = new Actor();

    public int x;
    public int y;
    public int height;
    public int action;
    public int hp;

    public static Actor getPlayer() {
        return player;
    }

    public void onHit(int power, int range, boolean spread, int effectType) {
        hp -= power;
    }
}
