/*
 * Starts an UnlockServer on a free port and captures standard output, then lets the started game's
 * lock_gprs receive the refusal while staying locked. After the server stops, onStart sends
 * another request, whose failed connection is recorded while the lock stays locked and the main
 * menu stays current.
 */
package Dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unlock.UnlockServer;

public class UnlockTest {

    @Test
    public void theStartedGameAsksTheStandInAboutItsIdAndStaysLocked() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        HttpServer server = UnlockServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        HuntGame game = Game.start().game();
        lock_gprs lock = game.gprsLock;
        // The request does not finish within start, so the test polls until an answer is stored.
        Game.waitFor(() -> lock.response != null);
        assertTrue(printed.toString().contains("unlock request for ID dev-0001: refused"));
        assertTrue(printed.toString().contains("msg: " + UnlockServer.REFUSED));
        assertTrue(lock.locked);

        // with nothing listening, the start hook's request records the failed connection
        server.stop(0);
        game.onStart();
        lock_gprs next = game.gprsLock;
        Game.waitFor(() -> next.connectionFailed);
        assertTrue(next.locked);
        assertEquals(HuntGame.SCREEN_MAIN_MENU, HuntGame.currentScreen);
    }
}
