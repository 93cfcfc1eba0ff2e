/*
 * Plays in real time to check movement and the jump. It then holds the game, throws the boomerang
 * at a hunt placed 80 pixels above the hero, and steps frames until the hunt is captured.
 */
package Dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    @Test
    public void theHeroRunsJumpsAndThrowsTheBoomerangThatCapturesAHunt() throws Exception {
        Game game = Game.play();
        HuntGame g = game.game();
        HuntGame.gameReady = true;

        // The asserts pin down the key mapping: UP lowers posY, LEFT raises it, DOWN lowers posX
        // and FIRE raises it.
        int y = g.hero.posY;
        game.press(Game.UP);
        assertTrue(g.hero.posY < y);
        y = g.hero.posY;
        game.press(Game.LEFT);
        assertTrue(g.hero.posY > y);
        int x = g.hero.posX;
        game.press(Game.DOWN);
        assertTrue(g.hero.posX < x);
        x = g.hero.posX;
        game.press(Game.FIRE);
        assertTrue(g.hero.posX > x);

        y = g.hero.posY;
        game.press(Canvas.KEY_NUM6);
        // Key 6 jumps; the wait ends when the hero's state is back to ground.
        Game.waitFor(() -> g.hero.history[2] == HuntGame.HERO_STATE_GROUND);
        assertTrue(g.hero.posY < y);

        // a hunt ahead of the hero, and the boomerang thrown at it, frame by frame
        game.hold();
        // A fixed randomSeed makes any random choices during the throw repeat on every run.
        g.randomSeed = 1;
        g.spawnHunt(HuntGame.HUNT_RESPAWN, 0, g.hero.posX, g.hero.posY - 80);
        Game.frame(g, Game.A);
        assertTrue(g.boomerangFlying);
        for (int frame = 0; frame < 30 && g.huntSprites[0].history[2] != HuntGame.HUNT_PHASE_DEAD; frame++) {
            g.updateGame();
        }
        assertEquals(HuntGame.HUNT_PHASE_DEAD, g.huntSprites[0].history[2]);
        // One capture scores 50 from a score of zero.
        assertEquals(50, g.score);
        assertEquals(1, g.bonusSprites[0].history[0]);
    }
}
