package Dino;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet {

    // Reference to the canvas that will run the game
    protected static HuntGame gameCanvas;
    protected boolean started = false;

    public void startGame() {
        if (!started) {
            gameCanvas = new HuntGame();

            // Attach the midlet
            gameCanvas.attachMidlet(this);

            // Attach the reference to the display
            Display.getDisplay(this).setCurrent(gameCanvas);

            // Start the game thread
            HuntGame.gameThread = new Thread(gameCanvas);
            try {
                HuntGame.gameThread.start();
            } catch (Exception _ignore) {
            }

            // Initialize the game
            gameCanvas.startGame();

            started = true;
        }

    }

    /**
     * This method is called when the application
     * is launched
     */
    protected void startApp() throws MIDletStateChangeException {
        startGame();

        HuntGame.paused = false;
    }

    protected void pauseApp() {
        HuntGame.paused = true;
        notifyPaused();
    }

    protected void destroyApp(boolean conditional) throws MIDletStateChangeException {
        // We don't do anything on destroyApp
    }

    public void quit() {
        try {
            destroyApp(true);
            notifyDestroyed();
        } catch (Exception ex) {
        }
    }
}
