/*
 * Tests of the title menu: moving between its six entries and the pass frames that each move
 * restarts, the music and animation toggles, the help pages, quitting with the store written, and
 * continuing with nothing saved. Each test starts from a fresh emulator; the quit test then
 * restarts the MIDlet to check what was stored.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TitleMenuTest {
    @Test
    public void menuWrapsAtBothEndsAndShowsThePassImageAfterEachMove() {
        GameCanvas canvas = Emulator.start();
        Emulator.await("two pass frames", () -> canvas.introFrames == 2);
        // From entry 0, key 4 wraps to the last entry, 5.
        Emulator.press(canvas, Emulator.KEY_4);
        assertEquals(5, canvas.cursor);
        assertTrue("moving starts the pass frames again", canvas.introFrames < 2);
        Emulator.await("two pass frames", () -> canvas.introFrames == 2);
        // From entry 5, RIGHT wraps to 0; keys 4 and LEFT step back, 6 and RIGHT step forward.
        Emulator.press(canvas, Emulator.RIGHT);
        assertEquals(0, canvas.cursor);
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_6);
        assertEquals(2, canvas.cursor);
        Emulator.press(canvas, Emulator.LEFT);
        assertEquals(1, canvas.cursor);
    }

    @Test
    public void musicToggleStopsAndRestartsTheMenuTune() {
        GameCanvas canvas = Emulator.start();
        Emulator.await("the menu tune was tried", () -> canvas.musicStarted);
        // Three steps right reach entry 3, the music toggle.
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_6, Emulator.KEY_6, Emulator.KEY_5);
        assertFalse(canvas.soundOn);
        // Kept to tell that turning music on opens a new stream.
        java.io.InputStream tune = GameCanvas.musicStream;
        Emulator.press(canvas, Emulator.KEY_5);
        assertTrue(canvas.soundOn);
        Emulator.await("the menu tune is opened again", () -> GameCanvas.musicStream != tune);
    }

    @Test
    public void animationOffMakesEveryCaptureJumpToFrame39() {
        GameCanvas canvas = Emulator.start();
        // Two steps left from 0 reach entry 4, the animation toggle; the two steps right below
        // return to new game.
        Emulator.press(canvas, Emulator.KEY_4, Emulator.KEY_4, Emulator.KEY_5);
        assertEquals(4, canvas.cursor);
        assertFalse(canvas.animated);
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_6);
        Emulator.toGame(canvas);
        // Repeated, since a skipped or doubled frame 39 once depended on thread timing.
        for (int round = 0; round < 4; round++) {
            int[][] rows = Boards.empty();
            // Player rank 4 takes computer rank 4 (4 >= 4), then the computer king (8) below takes
            // it back, since a king takes any rank but 7.
            rows[3][1] = 4;
            rows[4][1] = 11;
            rows[5][1] = 8;
            rows[0][0] = 0;
            Emulator.layBoard(canvas, rows);
            Boards.move(canvas, 3, 1, 4, 1);
            assertTrue(canvas.animating);
            Emulator.await("the player's move", () -> canvas.board[4][1] == 4 || canvas.board[4][1] == 8);
            // With animation off, the strip is already at full screen width by the time the piece
            // has moved.
            assertEquals("the strip was skipped", canvas.screenWidth, canvas.stripWidth);
            assertEquals(-1, canvas.board[3][1]);
            Emulator.awaitPlayerTurn(canvas);
            assertEquals("the computer's piece took the cell", 8, canvas.board[4][1]);
            assertEquals(-1, canvas.board[5][1]);
        }
    }

    @Test
    public void helpHasThreePagesAndGoesBackToTheTitle() {
        GameCanvas canvas = Emulator.start();
        // Entry 2 opens help, screen 4.
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_6, Emulator.KEY_5);
        assertEquals(4, canvas.screen);
        // Key 2 on the first page stays there.
        Emulator.press(canvas, Emulator.KEY_2);
        assertEquals(0, canvas.helpIndex);
        Emulator.press(canvas, Emulator.KEY_8);
        assertEquals(1, canvas.helpIndex);
        Emulator.await("the second page drawn through TextResources", () -> canvas.textBox != null);
        // DOWN moves to page 2, the last page, and the following 8 leaves it there.
        Emulator.press(canvas, Emulator.DOWN, Emulator.KEY_8);
        assertEquals(2, canvas.helpIndex);
        Emulator.press(canvas, Emulator.UP);
        assertEquals(1, canvas.helpIndex);
        Emulator.press(canvas, Emulator.SOFT_LEFT);
        assertEquals(0, canvas.screen);
    }

    @Test
    public void quitStoresTheSettingsAndCountersWhichTheNextStartShows() throws Exception {
        GameCanvas canvas = Emulator.start();
        // The counters are set directly, above the 99 that the screen shows.
        canvas.wins = 3;
        canvas.losses = 120;
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_6, Emulator.KEY_6, Emulator.KEY_5);
        // Two more steps right from entry 3 reach entry 5, quit.
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_6);
        // Drawing the title caps losses at 99.
        Emulator.await("the capped counter drawn", () -> canvas.losses == 99);
        Emulator.press(canvas, Emulator.KEY_5);
        assertNull("the MIDlet was told it is destroyed", GameMidlet.instance);
        // Slot order: music-off flag 1, animation-off flag 0, wins 3, losses 99.
        assertArrayEquals(new int[] {1, 0, 3, 99}, new PersistentStore().loadQuad());

        GameCanvas next = Emulator.restart();
        assertFalse(next.soundOn);
        assertTrue(next.animated);
        assertEquals(3, next.wins);
        assertEquals(99, next.losses);
    }

    @Test
    public void continueWithNothingSavedStartsANewGame() {
        GameCanvas canvas = Emulator.start();
        // Entry 1, continue, with an empty store starts a new game at the first character.
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_5);
        Emulator.await("character choice", () -> canvas.screen == 1);
        assertEquals(0, canvas.charIndex);
    }
}
