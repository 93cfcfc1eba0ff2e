/*
 * Opens High Scores from the third menu item on a fresh record store and expects the five preset
 * scores in descending order. It then inserts a new best and checks that both the in-memory table
 * and a restarted MIDlet hold the shifted list.
 */
package Dino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighScoreTest {

    @Test
    public void theFiveBestAreShownInOrderAndKeptAfterARestart() throws Exception {
        Game game = Game.start();
        game.press(Game.LEFT, Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_HIGH_SCORES);
        assertArrayEquals(new int[] {10000, 5000, 1000, 500, 100}, HuntGame.highScoreValues);
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_MAIN_MENU);

        // a new best goes on top, and the lowest drops off
        HuntGame.insertHighScore("ece", 20000);
        int[] values = {20000, 10000, 5000, 1000, 500};
        // Stored names come back padded with spaces to six characters.
        String[] names = {"ece   ", "alper ", "selin ", "tolga ", "ceren "};
        assertArrayEquals(values, HuntGame.highScoreValues);
        assertArrayEquals(names, HuntGame.highScoreNames);

        Game again = game.restart();
        assertArrayEquals(values, (int[]) again.get("highScoreValues"));
        assertArrayEquals(names, (String[]) again.get("highScoreNames"));
        assertEquals(HuntGame.SCREEN_MAIN_MENU, again.get("currentScreen"));
    }
}
