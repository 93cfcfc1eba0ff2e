/*
 * Ends a game at 600 points, which beats the lowest preset of 500, and spells a name on the entry
 * screen. The table then holds the name in fourth place, and a restart reads back the table and
 * the player name.
 */
package Dino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameEntryTest {

    @Test
    public void aScoreThatBeatsTheLowestAsksForANameAndKeepsIt() throws Exception {
        Game game = Game.play();
        HuntGame g = game.game();
        // the last death ends the game
        g.score = 600;
        // With one life left, 100 damage is the last death, so the game ends instead of restarting
        // the level.
        g.heroLives = 1;
        g.hurtHero(100);
        HuntGame.gameReady = true;
        game.waitScreen(HuntGame.SCREEN_NAME_ENTRY);
        assertEquals(0, g.savedProgress);
        assertEquals(600, g.finalScore);

        // b, c, delete the c, back to b, and A adds the letter under the cursor
        game.press(Game.UP, Game.FIRE, Game.UP, Game.FIRE, Game.DOWN, Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_HIGH_SCORES);
        String[] names = {"alper ", "selin ", "tolga ", "bb    ", "ceren "};
        int[] values = {10000, 5000, 1000, 600, 500};
        assertArrayEquals(names, HuntGame.highScoreNames);
        assertArrayEquals(values, HuntGame.highScoreValues);

        Game again = game.restart();
        assertArrayEquals(names, (String[]) again.get("highScoreNames"));
        assertArrayEquals(values, (int[]) again.get("highScoreValues"));
        assertEquals("bb    ", again.get("playerName"));
    }
}
