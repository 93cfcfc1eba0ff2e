/*
 * Moves four items down to Exit and chooses it, then waits until MicroEmulator's current MIDlet is
 * no longer this one and the game thread has been cleared.
 */
package Dino;

import static org.junit.Assert.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theMenusExitItemClosesTheMidlet() throws Exception {
        Game game = Game.start();
        MIDlet midlet = HuntGame.currentMidlet;
        game.press(Game.LEFT, Game.LEFT, Game.LEFT, Game.LEFT, Game.A);
        Game.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNull(HuntGame.gameThread);
    }
}
