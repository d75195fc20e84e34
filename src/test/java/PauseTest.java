/*
 * Tests of the pause menu that the left soft key opens during play, checking its cursor limits,
 * which entry is drawn in red, the music and animation toggles, giving up, save-and-leave with
 * continue after a restart, and leaving without saving. pauseAt opens the menu and walks to an
 * entry, colour reads the flat colour of an image, and redEntry paints the canvas off screen and
 * finds the highlighted entry from the pixels. layout is a small board with a player piece to test
 * that the board ignores keys while paused.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseTest {
    /** Opens the pause menu and moves to the entry. */
    private static void pauseAt(GameCanvas canvas, int entry) {
        Emulator.press(canvas, Emulator.SOFT_LEFT);
        assertTrue(canvas.paused);
        for (int i = 0; i < entry; i++) {
            Emulator.press(canvas, Emulator.KEY_8);
        }
        // The walk counts from entry 0, so the menu must open at entry 0 for this to hold.
        assertEquals(entry, canvas.cursor);
    }

    /** The colour of a placeholder image, which is one flat colour. */
    private static int colour(Image image) {
        int[] pixel = new int[1];
        // Reads only the top-left pixel, as an ARGB int.
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0];
    }

    /** Paints the canvas into an image and tells which of the six entries has red in its line. */
    private static int redEntry(GameCanvas canvas) {
        // An off-screen image the size of the canvas, so the same paint code that draws the screen
        // draws into it.
        Image screen = Image.createImage(canvas.screenWidth, canvas.screenHeight);
        canvas.paint(screen.getGraphics());
        int lineHeight = GameCanvas.smallFont.getHeight();
        // Room for one band 100 pixels wide and one font line high.
        int[] line = new int[100 * lineHeight];
        int red = -1;
        for (int entry = 0; entry < 6; entry++) {
            // Entry n is taken to fill the rows from y = 50 + n * lineHeight, between x 40 and
            // 139; with a 12-pixel font, entry 3 covers rows 86 to 97.
            screen.getRGB(line, 0, 100, 40, 50 + entry * lineHeight, 100, lineHeight);
            for (int pixel : line) {
                // Red text, smoothed at its edges: a strong red part and little green or blue.
                if ((pixel >> 16 & 0xFF) > 0x80 && (pixel >> 8 & 0xFF) < 0x40 && (pixel & 0xFF) < 0x40) {
                    // A red pixel in two different bands fails the test.
                    assertTrue("one red entry", red == -1 || red == entry);
                    red = entry;
                }
            }
        }
        // Stays -1 when no band has red.
        return red;
    }

    private static int[][] layout() {
        int[][] rows = Boards.empty();
        // Two face-down cells, a player rank 3 piece at 2,1 and a computer piece at 7,2.
        rows[0][0] = 0;
        rows[2][1] = 3;
        rows[5][3] = 0;
        rows[7][2] = 13;
        return rows;
    }

    @Test
    public void pauseMenuStopsAtItsEndsAndBlocksTheBoard() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        Emulator.layBoard(canvas, layout());
        // The cursor rests on the player's own piece, so any fire press that reached the board
        // would select it.
        Emulator.cursorTo(canvas, 2, 1);
        pauseAt(canvas, 0);
        Emulator.press(canvas, Emulator.KEY_2);
        assertEquals(0, canvas.cursor);
        // Six presses from entry 0 stop at the last entry, 5, instead of wrapping.
        Emulator.press(canvas, Emulator.KEY_8, Emulator.KEY_8, Emulator.KEY_8, Emulator.KEY_8, Emulator.KEY_8, Emulator.KEY_8);
        assertEquals(5, canvas.cursor);
        assertEquals("the chosen entry is the red one", 5, redEntry(canvas));
        Emulator.press(canvas, Emulator.KEY_2, Emulator.KEY_2);
        assertEquals(3, redEntry(canvas));
        // Keys 4, 6 and 1 move the board cursor or drop a selection during play; here the column
        // stays at 1.
        Emulator.press(canvas, Emulator.KEY_4, Emulator.KEY_6, Emulator.KEY_1);
        assertEquals(1, canvas.cursorCol);
        // Five presses up return to entry 0, whose fire resumes the game.
        Emulator.press(canvas, Emulator.KEY_2, Emulator.KEY_2, Emulator.KEY_2, Emulator.KEY_2, Emulator.KEY_2);
        Emulator.press(canvas, Emulator.KEY_5);
        assertTrue("resume", !canvas.paused);
        assertFalse("the board took no input while paused", canvas.pieceSelected);
        // The row of the board cursor is unchanged by the presses of 2 and 8 made while paused.
        assertEquals(2, canvas.cursorRow);
    }

    @Test
    public void musicAndAnimationTogglesInThePauseMenu() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        Emulator.awaitPlayerTurn(canvas);
        // Entry 1 toggles music; the first fire turns it off and the second back on.
        pauseAt(canvas, 1);
        Emulator.press(canvas, Emulator.KEY_5);
        assertFalse(canvas.soundOn);
        // Kept to tell that turning music on opens a new stream.
        java.io.InputStream tune = GameCanvas.musicStream;
        Emulator.press(canvas, Emulator.KEY_5);
        assertTrue(canvas.soundOn);
        Emulator.await("the game tune is opened again", () -> GameCanvas.musicStream != tune);
        // Entry 2 turns animation off, and the menu stays open afterwards.
        Emulator.press(canvas, Emulator.KEY_8, Emulator.KEY_5);
        assertFalse(canvas.animated);
        assertTrue(canvas.paused);
    }

    @Test
    public void givingUpCountsALossAndLeadsThroughTheEndDialogue() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        Emulator.awaitPlayerTurn(canvas);
        // Entry 3 gives up, which ends the game as a loss.
        pauseAt(canvas, 3);
        Emulator.press(canvas, Emulator.KEY_5);
        assertTrue(canvas.gameOver);
        assertFalse(canvas.playerWon);
        assertEquals(1, canvas.losses);
        // Three fire presses take the end dialogue back to the title; the loss is still counted
        // once.
        Emulator.press(canvas, Emulator.KEY_5, Emulator.KEY_5, Emulator.KEY_5);
        Emulator.await("the title", () -> canvas.screen == 0 && canvas.startImg != null);
        assertEquals(1, canvas.losses);
    }

    @Test
    public void saveAndLeaveThenContinueRestoresTheGame() throws Exception {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int[][] rows = layout();
        Emulator.layBoard(canvas, rows);
        for (int code = 0; code < 15; code++) {
            // code % 6 gives the counts 0, 1, 2, 3, 4, 5, 0, ... so each code's saved value can be
            // told apart.
            canvas.turnedCount[code] = code % 6;
        }
        int player = canvas.charIndex;
        int opponent = canvas.opponentIndex;
        boolean firstArtSet = canvas.firstArtSet;
        // Each of these images is one flat colour, so a single pixel shows which art set was
        // loaded.
        int[] art = {colour(canvas.leftNameImage), colour(canvas.rightNameImage), colour(canvas.pieceImages[0])};
        // Entry 4 saves the game and leaves for the title.
        pauseAt(canvas, 4);
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("the title", () -> canvas.screen == 0 && canvas.startImg != null);

        // The restart keeps the in-memory record store that holds the save.
        GameCanvas next = Emulator.restart();
        // Key 6 moves to title entry 1, and fire on it continues the saved game.
        Emulator.press(next, Emulator.KEY_6, Emulator.KEY_5);
        Emulator.await("the saved game", () -> next.screen == 3 && next.overlayFrames >= 5);
        assertArrayEquals(rows, next.board);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2}, next.turnedCount);
        assertEquals(player, next.charIndex);
        assertEquals(opponent, next.opponentIndex);
        assertEquals(firstArtSet, next.firstArtSet);
        assertTrue(next.vsDialogue[4].length() > 0);
        assertArrayEquals("the names and pieces in the same art", art,
                new int[] {colour(next.leftNameImage), colour(next.rightNameImage), colour(next.pieceImages[0])});
        assertTrue("play goes on with the player", next.playerTurn);
        // The restored piece at 2,1 still answers the player's selection and steps one row down.
        Boards.move(next, 2, 1, 3, 1);
        assertEquals(3, next.board[3][1]);
    }

    @Test
    public void backToTheTitleStoresNothing() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        Emulator.awaitPlayerTurn(canvas);
        // Entry 5 goes back to the title without saving.
        pauseAt(canvas, 5);
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("the title", () -> canvas.screen == 0 && canvas.startImg != null);
        // Nothing saved leaves both strings empty.
        assertArrayEquals(new String[] {"", ""}, new PersistentStore().loadStrings());
        // Continue with no save goes to a new game's character choice.
        Emulator.press(canvas, Emulator.KEY_6, Emulator.KEY_5);
        Emulator.await("a new game's character choice", () -> canvas.screen == 1);
    }
}
