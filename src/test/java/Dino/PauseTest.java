/*
 * Pauses with the right soft key and walks the pause menu. Continue keeps the score, New Game
 * resets score and level, Quit then No returns to the pause menu, and Quit then Yes saves and
 * shows a main menu that starts with Continue.
 */
package Dino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

    /**
     * The first three entries of menuOrder while paused, compared after coming back from the quit
     * prompt.
     */
    static final int[] PAUSE_MENU = {HuntGame.MENU_CONTINUE, HuntGame.MENU_NEW_GAME, 5};

    @Test
    public void aSoftKeyPausesAndQuitAsksBeforeSavingAndLeaving() throws Exception {
        Game game = Game.play();
        HuntGame g = game.game();
        g.score = 70;
        HuntGame.gameReady = true;

        game.press(Game.SOFT);
        game.waitScreen(HuntGame.SCREEN_PAUSE);
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_GAME);
        assertEquals(70, g.score);

        // New Game starts over
        game.press(Game.SOFT);
        game.waitScreen(HuntGame.SCREEN_PAUSE);
        game.press(Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_GAME);
        assertEquals(0, g.score);
        assertEquals(0, g.currentLevel);

        // Quit, then No, returns to the pause menu
        game.press(Game.SOFT);
        game.waitScreen(HuntGame.SCREEN_PAUSE);
        game.press(Game.LEFT, Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_CONFIRM_QUIT);
        game.press(Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_PAUSE);
        assertArrayEquals(PAUSE_MENU, java.util.Arrays.copyOf(g.menuOrder, 3));
        // Answering No has saved nothing.
        assertEquals(0, g.savedProgress);

        // Quit, then Yes, saves and returns to the menu, which offers Continue
        game.press(Game.LEFT, Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_CONFIRM_QUIT);
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_MAIN_MENU);
        assertEquals(1, HuntGame.settings[HuntGame.SAVE_KEY_PROGRESS]);
        assertEquals(HuntGame.MENU_CONTINUE, g.menuOrder[0]);
        // Six items: the five of a fresh start plus Continue.
        assertEquals(6, HuntGame.activeMenuCount);
    }
}
