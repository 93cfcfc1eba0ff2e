/*
 * A fresh start on an empty record store must open the main menu on the emulator's 128 by 128
 * screen with New Game selected.
 */
package Dino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startedTheGameShowsTheMainMenuOnA128By128Screen() throws Exception {
        Game game = Game.start();
        assertEquals(128, HuntGame.screenWidth);
        assertEquals(128, HuntGame.screenHeight);
        assertEquals(HuntGame.SCREEN_MAIN_MENU, HuntGame.currentScreen);
        // no saved game: New Game, Sound, High Scores, Help, Exit
        assertEquals(5, HuntGame.activeMenuCount);
        assertEquals(HuntGame.MENU_NEW_GAME, game.game().menuOrder[HuntGame.selectedMenuIndex]);
    }
}
