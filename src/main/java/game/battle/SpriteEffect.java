/*
 * Plays a frame animation from Resources.animations, either at a fixed point or following an
 * Actor, as one of Effect.activeEffects. update advances one frame per call and removes the effect
 * once its loop count runs out or, for timed effects, once the expiry time passes. draw places the
 * current frame at the point or anchor. Every removal path clears World.blockingEffect when the
 * animation id is 120.
 */
package game.battle;

/**
 * 精灵动画特效实现。
 * 支持多种生命周期管理：
 *  - 按播放次数自动销毁
 *  - 按时间自动销毁
 *  - 绑定到对象跟随显示
 */
public final class SpriteEffect extends Effect {
    private Animation data;

    private int x;
    private int y;
    private Actor anchor;

    private int frameIndex;

    private short loops = 0;
    private long expiryTime = 0L;

    /**
     * 1 draws unflipped; -1 mirrors the x offsets, and any value other than 1 selects transform 2.
     */
    private int direction = 1;

    public static void spawn(int dataId, int x, int y, int loops) {
        SpriteEffect effect = new SpriteEffect();
        effect.data = Resources.animations[dataId];
        effect.x = x;
        effect.y = y;
        // A loop count of 0 or 1 plays the animation once.
        effect.loops = (short) loops;
        Effect.activeEffects.addElement(effect);
    }

    public static void spawnWithDirection(int dataId, int x, int y, int loops, byte direction) {
        SpriteEffect effect = new SpriteEffect();
        effect.data = Resources.animations[dataId];
        effect.x = x;
        effect.y = y;
        effect.loops = (short) loops;
        effect.direction = direction;
        Effect.activeEffects.addElement(effect);
    }

    /**
     * 绑定到一个对象
     * @param loops 达到指定轮播数后自动销毁
     */
    public static void spawnOn(int dataId, Actor anchor, int loops) {
        SpriteEffect effect = new SpriteEffect();
        effect.data = Resources.animations[dataId];
        effect.anchor = anchor;
        effect.loops = (short) loops;
        Effect.activeEffects.addElement(effect);
    }

    /**
     * 绑定到一个对象持续显示
     * @param seconds 达到指定时间后自动销毁
     */
    public static void spawnTimed(int dataId, Actor anchor, int seconds) {
        SpriteEffect effect = new SpriteEffect();
        effect.data = Resources.animations[dataId];
        effect.anchor = anchor;
        // A nonzero expiryTime marks a timed effect, which loops its frames and ignores loops.
        effect.expiryTime = System.currentTimeMillis() + seconds * 1000;
        Effect.activeEffects.addElement(effect);
    }

    @Override
    public void draw(GameGraphics g) {
        if (anchor != null) {
            // An anchored effect follows the actor's current position on each draw.
            x = anchor.x;
            y = anchor.y;
        }

        int absX = x + data.frames[frameIndex].offsetX * direction;
        int absY = y + data.frames[frameIndex].offsetY;

        // Off-screen frames are skipped but still advance in update.
        if (World.isVisible(absX, absY)) {
            SpriteFrame.drawFrame(g, data.frames[frameIndex].frameId, absX, absY,
                    direction == 1 ? 0 : 2, 3);
        }
    }

    @Override
    public void update() {
        if (expiryTime != 0) {
            frameIndex++;
            if (frameIndex >= this.data.frames.length) {
                frameIndex = 0;
            }
            if (System.currentTimeMillis() - expiryTime > 0) {
                if (data.id == 120) {
                    World.blockingEffect = false;
                }
                Effect.activeEffects.removeElement(this);
            }
        } else {
            frameIndex++;
            if (frameIndex >= this.data.frames.length) {
                loops--;
                if (loops <= 0) {
                    if (data.id == 120) {
                        World.blockingEffect = false;
                    }
                    Effect.activeEffects.removeElement(this);
                } else {
                    frameIndex = 0;
                }
            }
        }

        // 定期检查绑定的对象是否仍然存在
        if (World.tick % 11 == 0) {
            // The player is never dropped this way; any other anchor missing from Resources.actors
            // ends the effect, checked only every 11 ticks.
            if (anchor != null && anchor != Actor.getPlayer()) {
                if (!Resources.actors.contains(anchor)) {
                    if (data.id == 120) {
                        World.blockingEffect = false;
                    }
                    Effect.activeEffects.removeElement(this);
                }
            }
        }
    }

}
