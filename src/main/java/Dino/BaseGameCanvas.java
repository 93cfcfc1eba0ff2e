/*
 * Abstract full-screen game canvas whose static state is shared by the game: a double-buffered
 * render loop, bit-mask key tracking, a named image cache, and record-store persistence of high
 * scores and settings. attachMidlet sizes the screen and creates the back buffer, and run() then
 * loops forever. Each frame it resets the clip, calls the subclass's updateGame only once
 * startGame has reset the image cache, run initGame and set gameReady, then repaints and sleeps
 * out the rest of a 100 ms frame. keyPressed and keyReleased set and clear bits in keyState, which
 * the is...Pressed queries read. High scores live in store "hs" as five fixed-width name-and-score
 * records plus one player-name record, and settings live in store "s" as one decimal-text record
 * each.
 */
package Dino;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public abstract class BaseGameCanvas extends FullCanvas implements Runnable {

    public static final String APP_NAME = "Dino";
    public static final boolean DEBUG = false;

    //game camera position
    public static int cameraX = 0;
    /**
     * Sprite.draw subtracts cameraX and cameraY from sprite positions, so together they are the
     * world point shown at the screen's top-left corner.
     */
    public static int cameraY = 0;

    //Image Anchor Constants
    public static final int ANCHOR_TOP_LEFT = Graphics.LEFT | Graphics.TOP;
    public static final int ANCHOR_TOP_HCENTER = Graphics.HCENTER | Graphics.TOP;
    public static final int ANCHOR_TOP_RIGHT = Graphics.RIGHT | Graphics.TOP;


    // The MIDlet running this app 
    public static MainMidlet currentMidlet = null;

    //Game paused and not ready until it is started
    public static boolean paused = true;
    /**
     * run() calls updateGame only while this is true, and startGame sets it after initGame
     * returns, so the first update sees initialised state.
     */
    public static boolean gameReady = false;

    // This image serves as the double-buffer
    // for the graphics
    protected static Image backBuffer = null;

    // The dimensions of the screen
    public static int screenWidth = 0,
            screenHeight = 0;

    // A handle to the graphics object
    // of the back buffer
    public static Graphics backGraphics = null;

    // The thread that the game runs in
    protected static Thread gameThread = null;

    // 100ms per frame = 10fps
    public static final int FRAME_MILLIS = 100;

    /**
     * Bit mask of the keys currently held, one bit per KEY_ constant below: keyPressed ORs bits
     * in, keyReleased clears them and clearKeyState zeroes the whole mask.
     */
    public static int keyState = 0;

    // Constants for the interpreted keys
    public static final int KEY_UP = 0x0002;
    public static final int KEY_DOWN = 0x0004;
    public static final int KEY_LEFT = 0x0008;
    public static final int KEY_RIGHT = 0x0010;
    public static final int KEY_FIRE = 0x0020;
    public static final int KEY_GAME_A = 0x0040;
    public static final int KEY_GAME_B = 0x0080;
    public static final int KEY_GAME_C = 0x0100;
    public static final int KEY_GAME_D = 0x0200;
    public static final int KEY_DIGIT_0 = 0x0400;
    public static final int KEY_DIGIT_1 = 0x0800;
    public static final int KEY_DIGIT_2 = 0x1000;
    public static final int KEY_DIGIT_3 = 0x2000;
    public static final int KEY_DIGIT_4 = 0x4000;
    public static final int KEY_DIGIT_5 = 0x8000;
    public static final int KEY_DIGIT_6 = 0x10000;
    public static final int KEY_DIGIT_7 = 0x20000;
    public static final int KEY_DIGIT_8 = 0x40000;
    public static final int KEY_DIGIT_9 = 0x80000;
    public static final int KEY_STAR = 0x100000;
    public static final int KEY_HASH = 0x200000;
    public static final int KEY_SOFT_RIGHT = 0x400000;
    public static final int KEY_SOFT_LEFT = 0x800000;
    /**
     * Each key constant is a distinct single bit, and KEY_SELECT at 0x1000000 is the highest one
     * used, so several keys can be held at once and keyState never reaches the sign bit.
     */
    public static final int KEY_SELECT = 0x1000000;

    //Log state
    protected static boolean logEnabled = true;
    //Bitmaps
    public static final int MAX_IMAGES = 30;
    /**
     * images[i] is the cached image whose name is imageNames[i], and a null image marks a free
     * slot; both arrays stay null until resetImageCache allocates them, so lookups need startGame
     * or resetImageCache first.
     */
    public static Image[] images = null;
    public static String imageNames[] = null;
    //Sound
    public static final int MAX_SOUNDS = 10;
    public static Sound[] sounds = new Sound[MAX_SOUNDS];
    public static String[] soundNames = new String[MAX_SOUNDS];

    /**
     * Defaults indexed by the SETTING_ constants; loadSettings replaces them from record i+1 of
     * store "s", or writes these values when the store is empty.
     */
    public static int settings[] = {1, 1, 1, 0, 0, 0, 0};
    public static final int SETTING_SOUND = 0;
    public static final int SETTING_MUSIC = 1;
    public static final int SETTING_VIBRATION = 2;

    /**
     * Seed of the simple linear congruential generator used by nextRandom()
     */
    int randomSeed = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);

    /**
     * Steps the seed as seed*10421+1 modulo 65536 and returns the seed divided by 10, made
     * non-negative, so results lie in 0..6553. For seed 1: 10422 stays under 65536, giving 1042.
     * If the product overflows into a negative int the remainder is negative too, and Math.abs
     * folds it back into the same range.
     */
    protected int nextRandom() {
        randomSeed = (randomSeed * 10421 + 1) % 65536;
        return Math.abs(randomSeed / 10);
    }
    // context to store highscores
    public static final int PLAYER_NAME_LENGTH = 6;
    /**
     * Last name entered; insertHighScore replaces it, and saveHighScores stores it in the record
     * after the scores.
     */
    public static String playerName = "Oyuncu";
    /**
     * Paired index for index with highScoreValues and kept in descending score order, so the last
     * entry holds the lowest score.
     */
    public static String[] highScoreNames = {
                "alper",
                "selin", "tolga", "ceren", "okan"
            };
    public static int[] highScoreValues = {10000, 5000, 1000, 500, 100};

    /**
     * Writes every entry to store "hs": with _addRecord true the records are appended, which on an
     * empty store gives ids 1 to 5 for the scores and 6 for the player name; with false those same
     * ids are overwritten, so they must already exist. Any exception, such as a missing record id,
     * makes it return false.
     */
    protected static boolean saveHighScores(boolean _addRecord) {
        try {
            //make all 6 chars

            for (int i = 0; i < highScoreNames.length; i++) {
                // Shorter names get trailing spaces and longer ones keep their first six
                // characters, e.g. "ab" becomes "ab" plus four spaces, so every record has the
                // same layout.
                if (highScoreNames[i].length() < PLAYER_NAME_LENGTH) {
                    int len = PLAYER_NAME_LENGTH - highScoreNames[i].length();
                    for (int j = 0; j < len; j++) {
                        highScoreNames[i] += " ";
                    }
                } else if (highScoreNames[i].length() > PLAYER_NAME_LENGTH) {
                    String temp = "";
                    for (int j = 0; j < PLAYER_NAME_LENGTH; j++) {
                        temp += String.valueOf(highScoreNames[i].charAt(j));
                    }
                    highScoreNames[i] = temp;
                }
            }

            RecordStore rs = RecordStore.openRecordStore("hs", true);

            //save scores
            for (int i = 0; i < highScoreNames.length; i++) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // writeChars emits two bytes per char, so each score record is 12 bytes of name
                // followed by a 4-byte int, matching the readChar and readInt calls in
                // loadHighScores.
                dos.writeChars(highScoreNames[i]);
                dos.writeInt(highScoreValues[i]);
                byte[] scoreBytes = baos.toByteArray();
                if (_addRecord) {
                    rs.addRecord(scoreBytes, 0, scoreBytes.length);
                } else {
                    // Record ids start at 1, so entry i lives at id i+1.
                    rs.setRecord(i + 1, scoreBytes, 0, scoreBytes.length);
                }

                baos.close();
                dos.close();
            }

            //save player name too
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeChars(playerName);
            // six chars, as loadHighScores reads them
            for (int j = playerName.length(); j < PLAYER_NAME_LENGTH; j++) {
                dos.writeChar(' ');
            }
            byte[] playerNameBytes = baos.toByteArray();
            if (_addRecord) {
                rs.addRecord(playerNameBytes, 0, playerNameBytes.length);
            } else {
                // The player name follows the score records, at id highScoreNames.length + 1,
                // which is 6 with five entries.
                rs.setRecord(highScoreNames.length + 1, playerNameBytes, 0, playerNameBytes.length);
            }

            baos.close();
            dos.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Reads the score and player-name records back into the static fields. On a first run, with an
     * empty store, it writes the current defaults instead and returns that save's result. Any
     * failure returns false, and entries read before the failure keep their new values.
     */
    public static boolean loadHighScores() {
        try {
            /*
             * Open depot
             */
            RecordStore rs = RecordStore.openRecordStore("hs", true);
            /*
             * Check if store is first time openned.
             * If so, save default key-values into it.
             */
            if (rs.getNumRecords() == 0) {
                rs.closeRecordStore();
                // The store is closed before saving because saveHighScores opens it again;
                // appending puts the defaults at ids 1 to 6, where the next load looks for them.
                return saveHighScores(true);
            }

            for (int i = 0; i < highScoreNames.length; i++) {
                byte[] scoreBytes = rs.getRecord(i + 1);
                ByteArrayInputStream bais = new ByteArrayInputStream(scoreBytes);
                DataInputStream dis = new DataInputStream(bais);
                highScoreNames[i] = "";
                // Reads exactly PLAYER_NAME_LENGTH chars, the width saveHighScores pads or trims
                // to; padding spaces stay in the loaded name.
                for (int j = 0; j < PLAYER_NAME_LENGTH; j++) {
                    highScoreNames[i] = highScoreNames[i] + String.valueOf(dis.readChar());
                }
                highScoreValues[i] = dis.readInt();
                bais.close();
                dis.close();
            }

            byte[] playerNameBytes = rs.getRecord(highScoreNames.length + 1);
            ByteArrayInputStream bais = new ByteArrayInputStream(playerNameBytes);
            DataInputStream dis = new DataInputStream(bais);
            playerName = "";
            // The player name is read as six chars too, so any trailing spaces written by the save
            // are kept.
            for (int j = 0; j < PLAYER_NAME_LENGTH; j++) {
                playerName = playerName + String.valueOf(dis.readChar());
            }
            bais.close();
            dis.close();

            rs.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Relies on the descending order that insertHighScore keeps, so the last slot holds the
     * smallest score.
     */
    public static int getLowestHighScore() {
        return highScoreValues[highScoreValues.length - 1];
    }

    /**
     * Inserts the score above the first entry it strictly beats, shifts lower entries down one and
     * drops the last, then sets playerName and overwrites the stored records. Ties go below
     * existing equal scores. Callers must pass a score above getLowestHighScore(): otherwise no
     * entry is beaten, index ends at the array length and the write to tempValues throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean insertHighScore(String _name, int _score) {
        int index = 0;
        int[] tempValues = new int[highScoreValues.length];
        String[] tempNames = new String[highScoreNames.length];

        // With values 10000, 5000, 1000, 500, 100 and score 2000, the loop stops at index 2,
        // because 2000 > 1000 is the first true test.
        for (index = 0; index < highScoreValues.length; index++) {
            if (_score > highScoreValues[index]) {
                break;
            }
        }
        //copy those scores coming higher than new input
        for (int i = 0; i < index; i++) {
            tempValues[i] = highScoreValues[i];
            tempNames[i] = highScoreNames[i];
        }
        //now place the new score
        tempValues[index] = _score;
        tempNames[index] = _name;

        //now fill rest of array
        for (int i = index + 1; i < tempValues.length; i++) {
            // Continuing the example, slots 3 and 4 take the old 1000 and 500, and the old 100
            // falls off the end.
            tempValues[i] = highScoreValues[i - 1];
            tempNames[i] = highScoreNames[i - 1];
        }

        //now override original
        System.arraycopy(tempNames, 0, highScoreNames, 0, highScoreNames.length);
        System.arraycopy(tempValues, 0, highScoreValues, 0, highScoreValues.length);

        //update player name as wel
        playerName = _name;

        // Saving with _addRecord false overwrites ids 1 to 6, and saveHighScores also pads or
        // trims the new name to six chars in the array.
        return saveHighScores(false);
    }

    /**
     * Opens store "s". When it is empty, one record per settings entry is written from the
     * defaults (ids 1 to 7); otherwise each record is parsed back into settings. Any exception,
     * e.g. a record whose text is not a decimal integer, returns false.
     */
    protected static boolean loadSettings() {
        byte[] data;
        try {
            //load settings
            RecordStore rs = RecordStore.openRecordStore("s", true);
            if (rs.getNumRecords() == 0) {
                for (int i = 0; i < settings.length; i++) {
                    // a setting is kept whole, as its decimal digits
                    data = String.valueOf(settings[i]).getBytes();
                    rs.addRecord(data, 0, data.length);
                }
            } else {
                for (int i = 0; i < settings.length; i++) {
                    data = rs.getRecord(i + 1);
                    // Reverses the String.valueOf encoding used when writing, so a record holding
                    // the text "1" becomes 1.
                    settings[i] = Integer.parseInt(new String(data));
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Loads first so the store is seeded and the record ids exist, since setRecord fails on an id
     * that was never added. E.g. saveSetting(SETTING_MUSIC, 0) sets settings[1] and writes the
     * text "0" to record 2. An out-of-range _index throws inside the try and returns false.
     */
    public static boolean saveSetting(int _index, int _value) {
        if (loadSettings()) {
            try {
                settings[_index] = _value;
                byte[] data = String.valueOf(_value).getBytes();

                RecordStore rs = RecordStore.openRecordStore("s", true);
                // Record id _index+1 matches the order in which loadSettings added the records.
                rs.setRecord(_index + 1, data, 0, data.length);
                rs.closeRecordStore();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public BaseGameCanvas() {
    }

    /**
     * This function must be called by the MIDlet that creates
     * the canvas to let it know the midlet that launched it
     */
    public void attachMidlet(MainMidlet _midlet) {
        // Must run before the loop draws, because run(), paint and Sprite.draw use backBuffer,
        // backGraphics and the screen size set here.
        currentMidlet = _midlet;

        // Initialize the screen dimensions
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // Create the back buffer image as large as the screen
        backBuffer = Image.createImage(screenWidth, screenHeight);

        // Get a handle to its graphics object
        backGraphics = backBuffer.getGraphics();
    }

    /**
     * Order matters: the cache is allocated before initGame so that initGame can load images, and
     * gameReady is set only after initGame so a loop that is already running never calls
     * updateGame on an uninitialised game.
     */
    public void startGame() {
        resetImageCache();//cache table: images and names
        initGame();
        gameReady = true;
        paused = false;
    }

    /**
     * Fixed-step loop that never returns: each pass updates once ready, repaints, then sleeps
     * whatever is left of FRAME_MILLIS. A 30 ms frame sleeps 70 ms; a 120 ms frame does not sleep
     * at all, so the game slows down rather than skipping updates.
     */
    public void run() {
        while (true) {
            frameStartTime = System.currentTimeMillis();//get frame start time

            // Restores the full-screen clip so that drawing in updateGame starts from the whole
            // screen, whatever clip the previous frame left.
            backGraphics.setClip(0, 0, screenWidth, screenHeight);

            if (gameReady) {
                updateGame();
            }

            // Flush the back buffer onto the screen
            repaint();
            // serviceRepaints blocks until paint has copied the back buffer, so the measured
            // duration covers the whole frame and the next update does not draw into the buffer
            // mid-copy.
            serviceRepaints();
            // amount of time (in milliseconds) the game loop took to execute
            frameDuration = System.currentTimeMillis() - frameStartTime;
            //if remaining, put to sleep
            if (frameDuration < FRAME_MILLIS) {
                try {
                    //sleep the remaining time
                    synchronized (this) {
                        // Only the remainder is slept; an exception such as an interrupt is
                        // ignored and the loop carries on.
                        Thread.sleep(FRAME_MILLIS - frameDuration);
                    }
                } catch (Exception _ex) {
                }
            }
        }
    }

    // This method should be overriden and all the
    // initialisation procedures should be implemented in it
    protected abstract void initGame();

    /**
     * Only copies the back buffer to the screen; game drawing goes into backGraphics, for example
     * through Sprite.drawToBuffer.
     */
    protected void paint(Graphics g) {
        g.drawImage(backBuffer, 0, 0, ANCHOR_TOP_LEFT);
    }

    // This method should be overriden and all of the non-drawing code
    // of the game should be implemented inside of it. That includes
    // the artificial intelligence, the collision detection, the 
    // game play ... etc.
    protected abstract void updateGame();

    /**
     * Drops the thread reference and asks the MIDlet to quit, which calls destroyApp and
     * notifyDestroyed; currentMidlet must already have been set by attachMidlet.
     */
    public static void exitGame() {
        gameThread = null;
        System.gc();
        currentMidlet.quit();

    }

    /**
     * Called when the canvas leaves the screen; showNotify clears the flag again when the canvas
     * returns.
     */
    protected void hideNotify() {
        paused = true;
    }

    protected void showNotify() {
        paused = false;
    }

    /**
     * Two independent lookups: the raw key code sets a digit, star, hash, soft-key or select bit,
     * and getGameAction then sets a direction or game bit. One key can therefore set two bits,
     * e.g. a digit key that the device maps to UP sets both its digit bit and KEY_UP.
     */
    protected void keyPressed(int keyCode) {

        switch (keyCode) {
            case KEY_NUM0:
                keyState |= KEY_DIGIT_0;
                break;
            case KEY_NUM1:
                keyState |= KEY_DIGIT_1;
                break;
            case KEY_NUM2:
                keyState |= KEY_DIGIT_2;
                break;
            case KEY_NUM3:
                keyState |= KEY_DIGIT_3;
                break;
            case KEY_NUM4:
                keyState |= KEY_DIGIT_4;
                break;
            case KEY_NUM5:
                keyState |= KEY_DIGIT_5;
                break;
            case KEY_NUM6:
                keyState |= KEY_DIGIT_6;
                break;
            case KEY_NUM7:
                keyState |= KEY_DIGIT_7;
                break;
            case KEY_NUM8:
                keyState |= KEY_DIGIT_8;
                break;
            case KEY_NUM9:
                keyState |= KEY_DIGIT_9;
                break;
            case Canvas.KEY_STAR:
                keyState |= KEY_STAR;
                break;
            case KEY_POUND:
                keyState |= KEY_HASH;
                break;
            // Raw codes -6, -7 and -5 are mapped here to the left soft key, right soft key and
            // select bits.
            case -6:
                keyState |= KEY_SOFT_LEFT;
                break;
            case -7:
                keyState |= KEY_SOFT_RIGHT;
                break;
            case -5:
                keyState |= KEY_SELECT;
                break;
        }

        switch (getGameAction(keyCode)) {
            case UP:
                keyState |= KEY_UP;
                break;
            case LEFT:
                keyState |= KEY_LEFT;
                break;
            case DOWN:
                keyState |= KEY_DOWN;
                break;
            case FIRE:
                keyState |= KEY_FIRE;
                break;
            case GAME_A:
                keyState |= KEY_GAME_A;
                break;
            case GAME_B:
                keyState |= KEY_GAME_B;
                break;
            case GAME_C:
                keyState |= KEY_GAME_C;
                break;
            case GAME_D:
                keyState |= KEY_GAME_D;
                break;
            case RIGHT:
                keyState |= KEY_RIGHT;
        }
    }

    /**
     * Mirrors keyPressed, clearing with &= ~bit the same bits that the press of this code set, so
     * a held key's bits remain until its release arrives.
     */
    protected void keyReleased(int keyCode) {

        switch (keyCode) {
            case KEY_NUM0:
                keyState &= ~KEY_DIGIT_0;
                break;
            case KEY_NUM1:
                keyState &= ~KEY_DIGIT_1;
                break;
            case KEY_NUM2:
                keyState &= ~KEY_DIGIT_2;
                break;
            case KEY_NUM3:
                keyState &= ~KEY_DIGIT_3;
                break;
            case KEY_NUM4:
                keyState &= ~KEY_DIGIT_4;
                break;
            case KEY_NUM5:
                keyState &= ~KEY_DIGIT_5;
                break;
            case KEY_NUM6:
                keyState &= ~KEY_DIGIT_6;
                break;
            case KEY_NUM7:
                keyState &= ~KEY_DIGIT_7;
                break;
            case KEY_NUM8:
                keyState &= ~KEY_DIGIT_8;
                break;
            case KEY_NUM9:
                keyState &= ~KEY_DIGIT_9;
                break;
            case Canvas.KEY_STAR:
                keyState &= ~KEY_STAR;
                break;
            case KEY_POUND:
                keyState &= ~KEY_HASH;
                break;
            case -6:
                keyState &= ~KEY_SOFT_LEFT;
                break;
            case -7:
                keyState &= ~KEY_SOFT_RIGHT;
                break;
            case -5:
                keyState &= ~KEY_SELECT;
                break;
        }

        switch (getGameAction(keyCode)) {
            case UP:
                keyState &= ~KEY_UP;
                break;
            case LEFT:
                keyState &= ~KEY_LEFT;
                break;
            case DOWN:
                keyState &= ~KEY_DOWN;
                break;
            case FIRE:
                keyState &= ~KEY_FIRE;
                break;
            case GAME_A:
                keyState &= ~KEY_GAME_A;
                break;
            case GAME_B:
                keyState &= ~KEY_GAME_B;
                break;
            case GAME_C:
                keyState &= ~KEY_GAME_C;
                break;
            case GAME_D:
                keyState &= ~KEY_GAME_D;
                break;
            case RIGHT:
                keyState &= ~KEY_RIGHT;
        }
    }

    /**
     * Allocates fresh slot arrays, which drops every cached image and name at once.
     */
    protected static void resetImageCache() {
        images = new Image[MAX_IMAGES];
        imageNames = new String[MAX_IMAGES];

        for (int i = 0; i < MAX_IMAGES; i++) {
            images[i] = null;
            imageNames[i] = null;
        }

    }
    /*
     * usage: to add images to the LUT
     */

    public static void loadImage(String _imageName) {
        // Adds one image to the cache if its name is not there yet. The path is "/" + APP_NAME +
        // "/res/img/" + name + ".png", so "hero" loads /Dino/res/img/hero.png. A failed load is
        // logged and leaves the slot null, so a later call retries it.
        int i;
        //Find if it exists
        for (i = 0; i < MAX_IMAGES; i++) {
            if (images[i] != null && imageNames[i].compareTo(_imageName) == 0) {
                return;//Image already exists in the LUT.
            }
        }
        //Try to add the bitmap
        for (i = 0; i < MAX_IMAGES; i++) {
            // Claims the first free slot. The break ends the loop after one attempt whether or not
            // the load worked, which keeps i below MAX_IMAGES, so the full-cache error below is
            // reported only when no slot is null.
            if (images[i] == null) {
                try {
                    log("imageLoading: " + _imageName);
                    images[i] = Image.createImage("/" + APP_NAME + "/res/img/" + _imageName + ".png"); //imagename plus extension
                    // add to name table
                    imageNames[i] = _imageName;
                    log("imageLoading: " + _imageName);

                } catch (Exception e) {
                    log("imageLoading: " + _imageName + " -> Problem..)");
                    logException(e);
                }
                break;
            }
        }
        //No free slot left in the bitmap cache
        if (i == MAX_IMAGES) {
            reportError("maximum number of bitmaps reached");
            return;
        }
    }

    /**
     * Empties every slot; names become "" rather than null, which the lookups tolerate because
     * they test images[i] for null before reading the name.
     */
    public static void clearImageCache() {
        for (int i = 0; i < MAX_IMAGES; i++) {
            images[i] = null;
            imageNames[i] = "";
        }
        log("All bitmaps cleared. (hopefully..)");
        runGarbageCollector();
        log("Mem Cleared (hopefully..)");
    }

    /**
     * Lazy lookup: returns the cached image, or else loads it through loadImage and searches
     * again. Returns null when the file cannot be loaded or the cache has no free slot.
     */
    public static Image getImage(String _imageName) {
        int i = 0;
        //Find if it exists
        for (i = 0; i < MAX_IMAGES; i++) {
            if (images[i] != null) {
                if (imageNames[i].compareTo(_imageName) == 0) {
                    return images[i];
                }
            }
        }
        log("Image not found.. trying to create...");
        loadImage(_imageName);
        // look once more; null if it could not be loaded
        for (i = 0; i < MAX_IMAGES; i++) {
            if (images[i] != null && imageNames[i].compareTo(_imageName) == 0) {
                return images[i];
            }
        }
        return null;
    }

    public static void runGarbageCollector() {
        try {
            System.gc();
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Output goes to standard out only while logEnabled is set, and it starts true.
     */
    public static void log(String _message) {
        if (logEnabled) {
            System.out.println(_message);
        }
    }

    public static void logException(Exception _ex) {
        if (logEnabled) {
            System.out.println("[Exception: " + _ex.toString() + "] " + _ex.getMessage());
        }
    }

    /**
     * Wraps the message in an exception only to print it in logException's format, e.g.
     * "[Exception: java.lang.Exception: msg] msg".
     */
    public static void reportError(String message) {
        try {
            /*
             * Report exception
             */
            throw new Exception(message);
        } catch (Exception e) {
            logException(e);
        }
    }
    // Stores the time at which the last frame was started
    // in order to compute how long to sleep if any time remains
    long frameStartTime;
    // This variable stores the frame duration
    // if it is less than FRAME_MILLIS, we can
    // sleep for the remaining milliseconds
    long frameDuration;

    /**
     * Zeroes every bit; a key that is still physically held then reads as released until its next
     * keyPressed event.
     */
    public static void clearKeyState() {
        keyState = 0;
    }

    public static boolean isAnyKeyPressed() {
        return hasKeyState();
    }

    /**
     * Any set bit makes keyState positive, because no key constant uses the sign bit.
     */
    public static boolean hasKeyState() {
        if (keyState > 0) {
            return true;
        }
        return false;
    }

    /**
     * Each is...Pressed method tests one bit, so it stays true for as long as the key is held, not
     * only on the frame when it went down.
     */
    public static boolean isUpPressed() {
        if ((keyState & KEY_UP) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDownPressed() {
        if ((keyState & KEY_DOWN) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isLeftPressed() {
        if ((keyState & KEY_LEFT) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isRightPressed() {
        if ((keyState & KEY_RIGHT) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isFirePressed() {
        if ((keyState & KEY_FIRE) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isGameAPressed() {
        if ((keyState & KEY_GAME_A) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isSoftRightPressed() {
        if ((keyState & KEY_SOFT_RIGHT) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isSoftLeftPressed() {
        if ((keyState & KEY_SOFT_LEFT) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit0Pressed() {
        if ((keyState & KEY_DIGIT_0) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit1Pressed() {
        if ((keyState & KEY_DIGIT_1) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit2Pressed() {
        if ((keyState & KEY_DIGIT_2) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit3Pressed() {
        if ((keyState & KEY_DIGIT_3) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit4Pressed() {
        if ((keyState & KEY_DIGIT_4) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit5Pressed() {
        if ((keyState & KEY_DIGIT_5) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit6Pressed() {
        if ((keyState & KEY_DIGIT_6) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDigit7Pressed() {
        if ((keyState & KEY_DIGIT_7) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isStarPressed() {
        if ((keyState & KEY_STAR) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isHashPressed() {
        if ((keyState & KEY_HASH) > 0) {
            return true;
        }
        return false;
    }
}
