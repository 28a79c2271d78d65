/*
 * A homing projectile kept in Effect.activeEffects. fire and fireAt build one and register it.
 * update runs each tick to steer, move and detect arrival, and draw renders it. An Actor-targeted
 * missile calls onHit on arrival, while a Target-aimed one only sets the target's hit flag; either
 * is removed once it is within 16 units on both axes or its age passes 60. level, transform, trail
 * and the lookup tables are class-wide, so initTables must have run before any missile is used,
 * and release or clears undoes it.
 */
package game.battle;

import java.util.Vector;

public final class Missile extends Effect {
    /**
     * Counts update calls; past 60 the missile is treated as arrived even if it has not reached
     * the target.
     */
    private int age;
    /**
     * Heading in degrees; setAngle and the steering code keep vx and vy in step with it.
     */
    private int angle;
    private Actor target;
    private int effectType;
    /**
     * level, transform and trail are static. Every live missile shares one trail list, one
     * draw transform and the level set by the latest fire().
     */
    private static Vector trail;
    private static int spreadIndex = 1;
    private boolean spread;
    private static int transform;
    /**
     * Velocity scale; the homing pass in update raises it by 1024 per tick while it is below 8192,
     * so from 256 it stops at 8448 after eight ticks.
     */
    private short speed = 256;
    private static int level;
    private int x;
    private int y;
    private int vx;
    private int vy;
    private int power;
    private int range;
    /**
     * 0 chases the Actor in target and hits it through onHit; 1 chases otherTarget and only sets
     * its hit flag.
     */
    private int targetKind;
    /**
     * Source row per sprite frame for the largest missile sprite; draw multiplies it by 23 to get
     * the source y.
     */
    private static byte[] frameColumns;
    /**
     * Draw transform per sprite frame; update copies the chosen entry into the shared transform
     * field.
     */
    private static int[] frameTable;
    /**
     * Ascending degree limits; update finds the pair that brackets the movement angle and uses the
     * lower index as the sprite frame.
     */
    private static int[] angleBounds;
    private int column = 0;
    private Target otherTarget;
    private int currentFrame;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public static void cinitclone() {
        StaticInit.init(53);
        initTables();
    }

    public static void initTables() {

        trail = new Vector();
        transform = 0;
        // The 0, 1, 2, 1 pattern repeats every four entries; update only indexes it with frames 0
        // to 15.
        byte[] columns = new byte[25];

        columns[1] = 1;
        columns[2] = 2;
        columns[3] = 1;

        columns[5] = 1;
        columns[6] = 2;
        columns[7] = 1;

        columns[9] = 1;
        columns[10] = 2;
        columns[11] = 1;

        columns[13] = 1;
        columns[14] = 2;
        columns[15] = 1;

        columns[17] = 1;
        columns[18] = 2;
        columns[19] = 1;

        columns[21] = 1;
        columns[22] = 2;
        columns[23] = 1;
        frameColumns = columns;

        // Entries 0 to 2 stay 0.
        int[] frames = new int[16];

        frames[3] = 7;
        frames[4] = 6;
        frames[5] = 6;
        frames[6] = 6;
        frames[7] = 2;
        frames[8] = 2;

        frames[9] = 3;
        frames[10] = 3;
        frames[11] = 4;
        frames[12] = 5;
        frames[13] = 5;
        frames[14] = 5;
        frames[15] = 1;
        frameTable = frames;

        // Bound 0 stays 0, so the first pair covers 0 to 15 degrees; the last pair, 345 to 370,
        // maps to frame 0 because b is 16 there.
        int[] bounds = new int[18];

        bounds[1] = 15;
        bounds[2] = 37;
        bounds[3] = 52;
        bounds[4] = 75;
        bounds[5] = 105;
        bounds[6] = 127;
        bounds[7] = 142;
        bounds[8] = 165;
        bounds[9] = 195;
        bounds[10] = 217;
        bounds[11] = 232;
        bounds[12] = 255;
        bounds[13] = 285;
        bounds[14] = 307;
        bounds[15] = 322;
        bounds[16] = 345;
        bounds[17] = 370;
        angleBounds = bounds;
    }
 
    /**
     * Recomputes the velocity from the heading: cos and sin scaled by speed and shifted right by
     * 10.
     */
    private void setAngle(int newAngle) {
        this.angle = newAngle;
        this.vx = (Util.cos(newAngle) * this.speed >> 10);
        this.vy = (Util.sin(newAngle) * this.speed >> 10);
    }

  
    /**
     * level is static, so each call changes the trail and sprite size of every missile already in
     * flight.
     */
    public static void fire(int x, int y, boolean spread, short newLevel, int effectType, int power, int range, Actor target) {
        level = newLevel;
        Effect.activeEffects.addElement(new Missile(x, y, spread, effectType, power, range, target));
    }

    public static void fireAt(int x, int y, Target target) {
        Effect.activeEffects.addElement(new Missile(x, y, target));
    }

    private Missile(int x, int y, boolean spread, int effectType, int power, int range, Actor target) {

        // 0 marks a missile that chases the Actor in target.
        this.targetKind = 0;

        this.x = x;
        this.y = y;
        this.spread = spread;
        this.effectType = effectType;
        this.power = power;
        this.range = range;
        this.target = target;
        // spreadIndex is shared, so successive spread missiles launch at 90, 180 and 270, then
        // wrap.
        if (spread) {
            setAngle(spreadIndex * 90);
            spreadIndex += 1;
            if (spreadIndex > 3) {
                spreadIndex = 1;
            }

        } else if (x > target.x) {
            // Non-spread shots start at 240 degrees when the target has a smaller x than the
            // launch point, otherwise at 300.
            setAngle(240);
        } else {
            setAngle(300);
        }
    }

    private Missile(int x, int y, Target target) {

        this.targetKind = 1;

        this.x = x;
        this.y = y;
        this.otherTarget = target;
        if (x > target.x) {
            setAngle(240);
        } else {
            setAngle(300);
        }
        // These lines run after setAngle, so this missile launches at 180 degrees with speed 256
        // whichever side the target is on.
        this.speed = 256;
        this.angle = 180;
        this.vx = (Util.cos(this.angle) * this.speed >> 10);
        this.vy = (Util.sin(this.angle) * this.speed >> 10);
    }
 
    public final void update() {
        // Each tick adds one trail particle whose third argument follows the level tier; a level
        // of 0 or below adds none.
        if (level > 100) {
            trail.addElement(new TrailParticle(this.x, this.y, 2));
        } else if ((level > 50) && (level <= 100)) {
            trail.addElement(new TrailParticle(this.x, this.y, 5));
        } else if ((level > 30) && (level <= 50)) {
            trail.addElement(new TrailParticle(this.x, this.y, 4));
        } else if ((level > 0) && (level <= 30)) {
            trail.addElement(new TrailParticle(this.x, this.y, 3));
        }

        // Homing pass for Actor-targeted missiles: it ages the missile, and while the missile is
        // 16 or more units away on at least one axis and no older than 60, it turns, speeds up,
        // moves and picks a sprite frame.
        if (this.target != null) {
            int dx = this.target.x - this.x;
            // Aims at the target's vertical middle: y minus half its height.
            int dy = this.target.y - (this.target.height >> 1) - this.y;
            this.age += 1;
            if (((Util.abs(dx) >= 16) || (Util.abs(dy) >= 16)) && (this.age <= 60)) {
                int targetAngle = Util.angleOf(dx, dy);
                // Turning happens only when the target is within 90 degrees of the heading or
                // farther than 64 units, since 64 squared is 4096.
                if ((Math.abs(targetAngle - this.angle) < 90) || (dx * dx + dy * dy > 4096)) {
                    // Within 15 degrees the heading snaps to the target angle; otherwise it turns
                    // by 15 degrees per tick.
                    if (Math.abs(targetAngle - this.angle) < 15) {
                        this.angle = targetAngle;
                    } else if (((targetAngle - this.angle < 0) || (targetAngle - this.angle >= 180)) && (targetAngle - this.angle >= -180)) {
                        this.angle = Util.normalizeAngle(this.angle - 15);
                    } else {
                        this.angle = Util.normalizeAngle(this.angle + 15);
                    }
                }

                if (this.speed < 8192) {
                    this.speed = (short) (this.speed + 1024);
                }
                this.vx = (Util.cos(this.angle) * this.speed >> 10);
                this.vy = (Util.sin(this.angle) * this.speed >> 10);

                // The shift applies to the sum, so dx 2048 with vx 256 moves (2304 >> 10) = 2
                // units; both the distance and the velocity feed the step.
                int stepX = dx + this.vx >> 10;
                this.x += stepX;
                int stepY = dy + this.vy >> 10;
                this.y += stepY;

                // pick the sprite frame from the direction of movement
                int moveAngle = Util.angleOf(stepX, -stepY);
                int frame = 0;
                // Example: a movement angle of 100 lies between bounds 75 and 105, so frame 4,
                // column 0 and transform 6 are chosen.
                for (int b = 0; b < angleBounds.length - 1; b++) {
                    if ((moveAngle >= angleBounds[b]) && (moveAngle <= angleBounds[(b + 1)])) {
                        if (b < 16) {
                            frame = b;
                        } else {
                            frame = 0;
                        }

                        break;
                    }
                }

                this.currentFrame = frame;
                this.column = frameColumns[this.currentFrame];
                // transform is static, so the last missile to update sets the transform every
                // missile draws with.
                transform = frameTable[this.currentFrame];
            }
        }

        // Second pass, run for every missile: an arrival check against a point 10 units above the
        // target, then another turn and move.
        int dx = 0;
        int dy = 0;

        if (this.targetKind != 0) {
            if (this.targetKind == 1) {
                dx = this.otherTarget.x - this.x;
                dy = this.otherTarget.y - 10 - this.y;
                // Reaching the target or passing age 60 ends the missile without further movement.
                this.age += 1;
                if (((Util.abs(dx) < 16) && (Util.abs(dy) < 16)) || (this.age > 60)) {
                    this.otherTarget.hit = true;
                    Effect.activeEffects.removeElement(this);
                    return;
                }
            }
        } else {
            dx = this.target.x - this.x;
            dy = this.target.y - 10 - this.y;
            // For Actor targets, age has also risen in the homing pass, so the 60 limit ends the
            // missile after 31 updates.
            this.age += 1;
            // When the target's action is 5 or 14, the missile closes half the remaining distance
            // each tick.
            if ((this.target.action == 5) || (this.target.action == 14)) {
                this.x += (this.target.x - this.x) / 2;
                this.y += (this.target.y - this.y) / 2;
            }
            if (((Util.abs(dx) < 16) && (Util.abs(dy) < 16)) || (this.age > 60)) {
                this.target.onHit(this.power, this.range, this.spread, this.effectType);
                Effect.activeEffects.removeElement(this);
                return;
            }
        }

        int targetAngle = Util.angleOf(dx, dy);
        // Same steering rule as the homing pass, with the turn direction tested the other way
        // round.
        if ((Math.abs(targetAngle - this.angle) < 90) || (dx * dx + dy * dy > 4096)) {
            if (Math.abs(targetAngle - this.angle) < 15) {
                this.angle = targetAngle;
            }
            else if (((targetAngle - this.angle >= 0) && (targetAngle - this.angle < 180)) || (targetAngle - this.angle < -180)) 
                this.angle = Util.normalizeAngle(this.angle + 15);
            else {
                this.angle = Util.normalizeAngle(this.angle - 15);
            }
        }
 
        int stepX = dx + this.vx >> 10;
        this.x += stepX;
        int stepY = dy + this.vy >> 10;
        this.y += stepY;

        // trail is static, so each missile's update advances every trail particle. Particles
        // older than 3 are dropped.
        for (int i = 0; i < trail.size(); i++) {
            TrailParticle effect = (TrailParticle)trail.elementAt(i);
            effect.update();
            if (effect.age > 3)
                trail.removeElementAt(i--);
        }
    }

    /**
     * Non-spread missiles pick a sprite size by level, and only the largest uses the frame row and
     * shared transform. Spread missiles cycle frames from World.tick by effectType, and other
     * effect types draw nothing.
     */
    public final void draw(GameGraphics g) {
        int phase = 0;
        // phase cycles 0 to 6, so effect 114 shows its first frame for 4 ticks and its second for
        // 3.
        if (this.spread)
            phase = World.tick % 7;
        if (!this.spread) {
            if (level > 100) {
                g.drawRegion( Resources.missileImage, 0, this.column * 23, 31, 23, transform, this.x, this.y, 0);
            }
            else if ((level > 50) && (level <= 100))
                g.drawRegion( Resources.missileImage, 0, 0, 14, 14, transform, this.x, this.y, 0);
            else if ((level > 30) && (level <= 50))
                g.drawRegion( Resources.missileImage, 0, 0, 8, 8, transform, this.x, this.y, 0);
            else if ((level > 0) && (level <= 30))
                g.drawRegion( Resources.missileImage, 0, 0, 8, 8, transform, this.x, this.y, 0);
            // The shared trail is drawn by every non-spread missile, so it is drawn once per such
            // missile each frame.
            for (int i = 0; i < trail.size(); i++) {
                TrailParticle effect = (TrailParticle) trail.elementAt(i);
                if (effect != null)
                    effect.draw(g);
            }
        }
        else if (this.effectType == 114) {
            if (phase < 4)
                SpriteFrame.drawFrame(g, 1299, this.x, this.y, 0, 3);
            else {
                SpriteFrame.drawFrame(g, 1307, this.x, this.y, 0, 3);
            }

        }
        else if (this.effectType == 115) {
            // Four 4-tick frames; steps 16 to 19 of the 20-tick cycle draw nothing, so the sprite
            // blinks off.
            int step = World.tick % 20;
            if (step < 4)
                SpriteFrame.drawFrame(g, 1379, this.x, this.y, 0, 3);
            else if (step < 8)
                SpriteFrame.drawFrame(g, 1380, this.x, this.y, 0, 3);
            else if (step < 12)
                SpriteFrame.drawFrame(g, 1379, this.x, this.y, 0, 3);
            else if (step < 16)
                SpriteFrame.drawFrame(g, 1382, this.x, this.y, 0, 3);
        }
        else if (this.effectType == 116) {
            // Cycle of 17, so only step 16 draws nothing.
            int step = World.tick % 17;
            if (step < 4)
                SpriteFrame.drawFrame(g, 1399, this.x, this.y, 0, 3);
            else if (step < 8)
                SpriteFrame.drawFrame(g, 1400, this.x, this.y, 0, 3);
            else if (step < 12)
                SpriteFrame.drawFrame(g, 1401, this.x, this.y, 0, 3);
            else if (step < 16)
                SpriteFrame.drawFrame(g, 1402, this.x, this.y, 0, 3);
        }
        else if (this.effectType == 139) {
            int step = World.tick % 20;
            if (step < 4)
                SpriteFrame.drawFrame(g, 1459, this.x, this.y, 0, 3);
            else if (step < 8)
                SpriteFrame.drawFrame(g, 1380, this.x, this.y, 0, 3);
            else if (step < 12)
                SpriteFrame.drawFrame(g, 1461, this.x, this.y, 0, 3);
            else if (step < 16)
                SpriteFrame.drawFrame(g, 1382, this.x, this.y, 0, 3);
        }
        else if ((this.effectType == 144) || (this.effectType == 163)) {
            // Same frames and timing as effect 139.
            int step = World.tick % 20;
            if (step < 4)
                SpriteFrame.drawFrame(g, 1459, this.x, this.y, 0, 3);
            else if (step < 8)
                SpriteFrame.drawFrame(g, 1380, this.x, this.y, 0, 3);
            else if (step < 12)
                SpriteFrame.drawFrame(g, 1461, this.x, this.y, 0, 3);
            else if (step < 16)
                SpriteFrame.drawFrame(g, 1382, this.x, this.y, 0, 3);
        }
    }

    /**
     * Clears the shared state; initTables has to run again before any missile updates or draws,
     * since trail and the tables are null afterwards.
     */
    public static void release() {
        level = 0;

        trail = null;
        transform = 0;

        frameColumns = null;

        frameTable = null;

        angleBounds = null;
    }

    /**
     * Same resets as release.
     */
    public static void clears() {
        level = 0;

        trail = null;
        transform = 0;

        frameColumns = null;

        frameTable = null;

        angleBounds = null;
    }
}
