package Dino;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

/**
 * Starts the MIDlet the way the host does: MicroEmulator, headless, on a 128x128 screen, with the
 * record store in files. Keys go in through the canvas's keyPressed and keyReleased, while the
 * game thread runs at 10 frames a second.
 */
class Game {

    // MicroEmulator's key codes; SOFT is the right soft key, which chooses in menus
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, SOFT = -7, A = Canvas.KEY_NUM1;

    static final String[] ARGS = {"--usesystemclassloader", "--resizableDevice", "128", "128", "--rms", "file",
            "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "Dino.MainMidlet"};

    // the MIDlet's canvas, a HuntGame of the class loader that started it
    final Object canvas;

    Game(ClassLoader loader) throws Exception {
        loader.loadClass("org.microemu.app.Headless").getMethod("main", String[].class).invoke(null, (Object) ARGS);
        Field field = loader.loadClass("Dino.MainMidlet").getDeclaredField("gameCanvas");
        field.setAccessible(true);
        canvas = field.get(null);
        waitScreen(HuntGame.SCREEN_MAIN_MENU);
    }

    /** Starts the MIDlet on a new, empty record store. */
    static Game start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("dino").toString());
        return new Game(Game.class.getClassLoader());
    }

    /**
     * Starts the MIDlet again on the same record store, as after the game was closed: in a class
     * loader of its own, so that nothing but the record store is shared with the first start.
     */
    Game restart() throws Exception {
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = new File(paths[i]).toURI().toURL();
        }
        return new Game(new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent()));
    }

    /**
     * Starts the MIDlet and a new game (New Game, then A on the mission screen), and holds it in
     * play on a level where nothing is to come.
     */
    static Game play() throws Exception {
        Game game = start();
        game.press(A);
        game.waitScreen(HuntGame.SCREEN_MISSION);
        game.press(A);
        game.waitScreen(HuntGame.SCREEN_GAME);
        game.hold();
        startLevelWith(game.game(), new int[7]);
        return game;
    }

    /**
     * Starts the level again with no hunts, flies, pits, bridges or wall patterns to come, and
     * the given row as the next to scroll in.
     */
    static void startLevelWith(HuntGame game, int[] row) {
        game.HUNT_SPAWN_RATE = 0;
        game.PATTERN_START_RATE = 0;
        game.SPAWN_RATE_B = 0;
        game.SPAWN_SPACING = 0;
        game.FLY_SPAWN_RATE = 0;
        game.startLevel();
        game.mapGrid[1] = row;
    }

    /** Runs one frame of the held game with the key down. */
    static void frame(HuntGame game, int key) {
        game.keyPressed(key);
        game.updateGame();
        game.keyReleased(key);
    }

    HuntGame game() {
        return (HuntGame) canvas;
    }

    /** Reads a field of the canvas, its own or a static one. */
    Object get(String name) throws Exception {
        for (Class<?> type = canvas.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(canvas);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Presses and releases each key, holding it for two frames. */
    void press(int... keys) throws Exception {
        Method pressed = canvas.getClass().getSuperclass().getDeclaredMethod("keyPressed", int.class);
        Method released = canvas.getClass().getSuperclass().getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        for (int key : keys) {
            pressed.invoke(canvas, key);
            Thread.sleep(250);
            released.invoke(canvas, key);
            Thread.sleep(100);
        }
    }

    /** Waits until the screen is current, entered and past its transition. */
    void waitScreen(int screen) throws Exception {
        waitFor(() -> {
            try {
                return (Integer) get("currentScreen") == screen && ((boolean[]) get("screenInitialized"))[screen]
                        && !(Boolean) get("transitioning");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Thread.sleep(150);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Stops the game thread's updates, so that a test can run the game's frames (updateGame)
     * itself, one by one.
     */
    void hold() throws InterruptedException {
        HuntGame.gameReady = false;
        Thread.sleep(250);
    }
}
