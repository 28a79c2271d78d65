package game.battle;

/**
 * One sprite of a skill effect frame, placed at an offset. flip 1 draws it mirrored; layer 0 is
 * the top layer.
 */
public final class FramePart {
    public short offsetX;
    public short offsetY;
    public byte spriteIndex;
    public byte flip;
    public byte layer;

    /**
     * flip and layer stay 0, so a new part is unmirrored and in the top layer until set.
     */
    public FramePart(short offsetX, short offsetY, byte spriteIndex) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.spriteIndex = spriteIndex;
    }
}
