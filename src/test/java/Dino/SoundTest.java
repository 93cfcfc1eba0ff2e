/*
 * Turns the Sound item, second in the menu, off, on and off again, checking that its sprite row
 * follows. Leaving it off lets the restart read 0 back from the record store.
 */
package Dino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest {

    @Test
    public void theSoundItemFlipsAndKeepsItsStateAfterARestart() throws Exception {
        Game game = Game.start();
        HuntGame g = game.game();
        assertEquals(1, g.soundOn);
        game.press(Game.LEFT, Game.A);
        assertEquals(0, g.soundOn);
        assertEquals(6, g.menuSprites[5].frameRow);
        game.press(Game.A);
        assertEquals(1, g.soundOn);
        assertEquals(5, g.menuSprites[5].frameRow);
        game.press(Game.A);

        Game again = game.restart();
        assertEquals(0, again.get("soundOn"));
    }
}
