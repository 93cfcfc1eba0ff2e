/*
 * Checks that quitting with Yes saves the level and score. A second start in a fresh class loader,
 * sharing only the record store, must list Continue first and resume both values.
 */
package Dino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueAfterARestartResumesTheSavedLevelAndScore() throws Exception {
        Game first = Game.play();
        HuntGame game = first.game();
        game.currentLevel = 1;
        game.score = 300;
        HuntGame.gameReady = true;

        // pause, Quit, Yes
        first.press(Game.SOFT);
        first.waitScreen(HuntGame.SCREEN_PAUSE);
        first.press(Game.LEFT, Game.LEFT, Game.A);
        first.waitScreen(HuntGame.SCREEN_CONFIRM_QUIT);
        first.press(Game.A);
        first.waitScreen(HuntGame.SCREEN_MAIN_MENU);

        // The restarted MIDlet lives in another class loader, so its fields are read by name
        // through Game.get rather than through this test's HuntGame type.
        Game again = first.restart();
        assertEquals(HuntGame.MENU_CONTINUE, ((int[]) again.get("menuOrder"))[0]);
        again.press(Game.A);
        again.waitScreen(HuntGame.SCREEN_MISSION);
        assertEquals(1, again.get("currentLevel"));
        assertEquals(300, again.get("score"));
        again.press(Game.A);
        again.waitScreen(HuntGame.SCREEN_GAME);
        assertEquals(1, again.get("currentLevel"));
        assertEquals(300, again.get("score"));
        // Resumed play refills the target count of level 1 rather than keeping any earlier count.
        assertEquals(game.levelTargetCounts[1], again.get("remainingBonuses"));
    }
}
