package game.battle;

/**
 * One step of a missile's trail: sprite frame type, drawn centred on x, y.
 */
public final class TrailParticle {
    public int age;
    private int x;
    private int y;
    private int type;

    public TrailParticle(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public void update() {
        age++;
    }

    public void draw(GameGraphics g) {
        // type indexes Resources.frames; anchor 3 sets both centre bits.
        SpriteFrame.drawFrame(g, type, x, y, 0, 3);
    }
}
