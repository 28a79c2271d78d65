import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import game.battle.Actor;
import game.battle.Command;
import game.battle.Effect;
import game.battle.EventHandler;
import game.battle.GameBridge;
import game.battle.GameGraphics;
import game.battle.Missile;
import game.battle.Payload;
import game.battle.Resources;
import game.battle.SkillEffectData;
import game.battle.SpriteEffect;
import game.battle.World;

/**
 * Example host: starts a battle, fires a missile from the player at a foe, plays a sprite effect
 * and skill effect 1 for 30 frames, and writes what was drawn as a PNG to args[0].
 */
public class Host {
    static Actor foe = new Actor();

    /** Fires a missile from the player at the foe, with flags as its power. */
    static class Shoot implements Command {
        public void execute(Payload payload, int flags) {
            Actor player = Actor.getPlayer();
            // Argument five reaches onHit as the effect type, six as the power and seven as the
            // range, so flags becomes the damage.
            Missile.fire(player.x, player.y, false, (short) 60, 0, flags, 1, foe);
        }
    }

    public static void main(String[] args) throws Exception {
        GameBridge.start();
        GameBridge.setEnabled(true);
        Actor player = Actor.getPlayer();
        player.x = 40;
        player.y = 290;
        foe.x = 190;
        foe.y = 90;
        foe.height = 40;
        foe.hp = 100;
        // Listed in Resources.actors so the sprite effect spawned on it below lasts; effects on an
        // actor end once it leaves that list.
        Resources.actors.addElement(foe);

        // Shoot ignores the payload, so null is passed; 25 is the power that onHit takes from hp.
        GameBridge.dispatch(new Shoot(), null, 25);
        SpriteEffect.spawnOn(1, foe, 3);
        SkillEffectData skill = new SkillEffectData((short) 1, 0L, 0);

        BufferedImage screen = new BufferedImage(World.width, World.height, BufferedImage.TYPE_INT_RGB);
        GameGraphics g = new GameGraphics(screen.getGraphics());
        // paintBottom runs before World.draw and paintTop after it, so the skill's bottom layer
        // lies under the other effects and its top layer over them.
        for (int i = 0; i < 30; i++) {
            GameBridge.handleEvent(EventHandler.TICK);
            skill.advance();
            skill.paintBottom(g, 120, 200);
            World.draw(g);
            skill.paintTop(g, 120, 200);
        }
        ImageIO.write(screen, "png", new File(args[0]));

        System.out.println("foe hp: " + foe.hp);
        System.out.println("effects left: " + Effect.activeEffects.size());
        System.out.println("active: " + GameBridge.isActive() + ", enabled: " + GameBridge.isEnabled());
        GameBridge.stop();
    }
}
