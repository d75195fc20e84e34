import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Runs GameMidlet in MicroEmulator's Headless host inside the test's JVM, with an RMS held in
 * memory, and waits for what the game's own thread does.
 */
final class Emulator {
    static final int KEY_1 = 49, KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_8 = 56;
    static final int SOFT_LEFT = -6, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Emulator() {
    }

    /** Starts a new emulator with an empty record store and waits for the title menu. */
    static GameCanvas start() {
        return title(launch());
    }

    /** Starts a new emulator with an empty record store and returns the canvas on its splash. */
    static GameCanvas launch() {
        stopCanvas();
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
        await("the MIDlet starts", () -> GameMidlet.instance != null && GameMidlet.instance.mainScreen != null);
        return GameMidlet.instance.mainScreen;
    }

    /** Starts the MIDlet again in the same emulator, as its restart does, keeping the store. */
    static GameCanvas restart() throws Exception {
        stopCanvas();
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ((Common) instance.get(null)).initMIDlet(true);
        await("the MIDlet starts", () -> GameMidlet.instance != null && GameMidlet.instance.mainScreen != null);
        return title(GameMidlet.instance.mainScreen);
    }

    private static GameCanvas title(GameCanvas canvas) {
        await("the title menu", () -> canvas.screen == 0 && canvas.startImg != null);
        return canvas;
    }

    /** Ends the run loop of the canvas left over from an earlier test. */
    private static void stopCanvas() {
        if (GameMidlet.instance != null && GameMidlet.instance.mainScreen != null) {
            GameMidlet.instance.mainScreen.running = false;
        }
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hands the keys to the emulator's display, which queues them on its event thread as it does
     * a pressed button, and waits until that thread has handled them.
     */
    static void press(GameCanvas canvas, int... keys) {
        GameMidlet midlet = GameMidlet.instance;
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        }
        CountDownLatch handled = new CountDownLatch(1);
        midlet.display.callSerially(handled::countDown);
        await("the keys to be handled", () -> handled.getCount() == 0 || GameMidlet.instance != midlet);
    }

    /** From the title: new game, the first character, through the VS dialogue into play. */
    static void toGame(GameCanvas canvas) {
        press(canvas, KEY_5);
        await("character choice", () -> canvas.screen == 1);
        press(canvas, KEY_5);
        await("the VS screen", () -> canvas.screen == 2);
        press(canvas, KEY_5);
        for (int line = 0; line < 7; line++) {
            press(canvas, KEY_8);
        }
        press(canvas, KEY_5);
        await("the game screen", () -> canvas.screen == 3 && canvas.overlayFrames >= 5);
    }

    /** Waits until the player may act. */
    static void awaitPlayerTurn(GameCanvas canvas) {
        await("the player's turn", () -> canvas.playerTurn && !canvas.animating && canvas.captureCount == 0);
    }

    /** Lays out the board on the player's turn, rows top to bottom; no piece is left face down unless given. */
    static void layBoard(GameCanvas canvas, int[][] rows) {
        awaitPlayerTurn(canvas);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 4; col++) {
                canvas.board[row][col] = rows[row][col];
            }
        }
    }

    /** Moves the board cursor with the keys: 2 and 8 change the row, 4 and 6 the column. */
    static void cursorTo(GameCanvas canvas, int row, int col) {
        while (canvas.cursorRow > row) {
            press(canvas, KEY_2);
        }
        while (canvas.cursorRow < row) {
            press(canvas, KEY_8);
        }
        while (canvas.cursorCol > col) {
            press(canvas, KEY_4);
        }
        while (canvas.cursorCol < col) {
            press(canvas, KEY_6);
        }
    }
}
