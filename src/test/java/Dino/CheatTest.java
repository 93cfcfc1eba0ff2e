/*
 * Drives the cheat key codes through a running game that is started once and shared by both tests.
 * Before each test the cheat state is cleared and the level is started again empty. The first test
 * presses keys in real time with Game.press. The second holds the game thread and feeds one key
 * per updateGame frame with Game.frame, so the combo tracker sees each key exactly once.
 */
package Dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CheatTest {

    static final int STAR = Canvas.KEY_STAR, HASH = Canvas.KEY_POUND;

    static Game game;
    static HuntGame g;

    @BeforeClass
    public static void play() throws Exception {
        game = Game.play();
        g = game.game();
    }

    /**
     * The combo step, the last key and both cheat flags are static, so without this reset a code
     * entered in one test would carry into the next.
     */
    @Before
    public void noCheats() {
        HuntGame.secretComboStep = 0;
        HuntGame.lastKeyState = 0;
        HuntGame.godMode = false;
        HuntGame.maskCheat = false;
        // startLevelWith zeroes every spawn rate, so nothing appears that could change health.
        // gameReady is set again because hold in the other test clears it.
        Game.startLevelWith(g, new int[7]);
        HuntGame.gameReady = true;
    }

    static int digit(int value) {
        return Canvas.KEY_NUM0 + value;
    }

    @Test
    public void theCodesGiveNoDamageTheMaskAndTheDinoAndHashClearsTheFirstTwo() throws Exception {
        game.press(STAR, digit(3), digit(5), digit(2), STAR);
        assertTrue(HuntGame.godMode);
        game.hold();
        // With godMode on, hurtHero(50) leaves health at the full 100.
        g.hurtHero(50);
        assertEquals(100, g.heroHealth);
        HuntGame.gameReady = true;
        game.press(HASH);
        assertFalse(HuntGame.godMode);

        // a star right after the star that ended a code counts as the same key again, so another
        // key comes between two codes
        game.press(digit(2), STAR, digit(5), digit(1), digit(6), digit(4), STAR);
        assertTrue(HuntGame.maskCheat);
        game.press(digit(0));
        assertTrue(g.maskActive);

        game.press(digit(2), STAR, digit(1), digit(3), digit(5), STAR);
        Game.waitFor(() -> g.onDino);

        // Hash clears the mask cheat, and the next frame's key 0 shows the mask is gone as well.
        game.press(HASH, digit(0));
        assertFalse(HuntGame.maskCheat);
        assertFalse(g.maskActive);
    }

    @Test
    public void aKeyOutOfOrderResetsTheCodeToAFreshStar() throws Exception {
        game.hold();
        // Star, 3, then 2 breaks the 3-5-2 order, so godMode stays off even after the closing
        // star.
        int[] keys = {STAR, digit(3), digit(2), digit(5), digit(2), STAR};
        for (int key : keys) {
            Game.frame(g, key);
        }
        assertFalse(HuntGame.godMode);
        // the last star began the code anew
        for (int key : new int[] {digit(3), digit(5), digit(2), STAR}) {
            Game.frame(g, key);
        }
        assertTrue(HuntGame.godMode);
    }
}
