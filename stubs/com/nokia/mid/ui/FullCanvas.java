/*
 * Stand-in for the phone's Nokia UI API, which no registry serves. It keeps only what the game
 * uses: a Canvas that fills the whole screen, so the soft keys reach keyPressed as on the phone.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
