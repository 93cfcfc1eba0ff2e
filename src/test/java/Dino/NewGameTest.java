/*
 * Starts a new game and checks the mission screen for level 0 with score 0 and its target text.
 * Pressing A then begins play with ten targets, two lives and full health.
 */
package Dino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void theMissionScreenShowsLevelOneAndItsBonusesThenAStartsPlay() throws Exception {
        Game game = Game.start();
        HuntGame g = game.game();
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_MISSION);
        assertEquals(0, g.currentLevel);
        assertEquals(0, g.score);
        assertEquals("10 yesil tüy ", g.levelTargetCounts[g.currentLevel] + " " + g.bonusNames[g.currentLevel]);

        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_GAME);
        assertEquals(10, g.remainingBonuses);
        assertEquals(2, g.heroLives);
        assertEquals(100, g.heroHealth);
    }
}
