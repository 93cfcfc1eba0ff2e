/*
 * Opens Help from the fourth main-menu item and pages through its text: LEFT and FIRE go forward
 * and UP goes back. Paging is first done in real time, then frame by frame with the game held, and
 * A returns to the main menu.
 */
package Dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class HelpTest {

    @Test
    public void theHelpTextIsWrappedAndPagedAndAReturnsToTheMenu() throws Exception {
        Game game = Game.start();
        HuntGame g = game.game();
        game.press(Game.LEFT, Game.LEFT, Game.LEFT, Game.A);
        game.waitScreen(HuntGame.SCREEN_HELP);
        game.press(Game.LEFT);
        assertEquals(1, game.get("currentPage"));
        game.press(Game.FIRE);
        assertEquals(2, game.get("currentPage"));
        game.press(Game.UP);
        assertEquals(1, game.get("currentPage"));
        game.press(Game.DOWN, Game.UP);
        assertEquals(0, game.get("currentPage"));

        // to the last page and back: it stops at both ends, and every page starts a word
        game.hold();
        // A hundred frames with FIRE held is more than the page count, so ending on the last page
        // shows that forward paging stops there.
        for (int frame = 0; frame < 100; frame++) {
            Game.frame(g, Game.FIRE);
        }
        Vector pages = (Vector) game.get("pageBreaks");
        int last = pages.size() - 1;
        assertEquals(last, game.get("currentPage"));
        assertTrue(last > 5);
        // Each stored break is a string index into helpText, and the character before it must be a
        // space, so no page starts in the middle of a word.
        for (int page = 1; page <= last; page++) {
            int start = Integer.parseInt((String) pages.elementAt(page));
            assertEquals(' ', g.helpText.charAt(start - 1));
        }
        for (int frame = 0; frame < 100; frame++) {
            Game.frame(g, Game.UP);
        }
        assertEquals(0, game.get("currentPage"));
        // Paging forward again over pages already seen must not add their breaks twice, so the
        // list keeps last + 1 entries.
        for (int frame = 0; frame < 100; frame++) {
            Game.frame(g, Game.LEFT);
        }
        assertEquals(last + 1, pages.size());

        // The game thread has to run again for the real-time press of A to be handled.
        HuntGame.gameReady = true;
        game.press(Game.A);
        game.waitScreen(HuntGame.SCREEN_MAIN_MENU);
    }
}
