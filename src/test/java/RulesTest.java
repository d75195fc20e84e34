/*
 * Checks the rule methods of GameCanvas directly: each test builds a board, hands it to a
 * GameCanvas with no running thread, and calls private methods by name through reflection. The
 * class starts the emulator once so the MIDlet host exists when GameCanvas is created. takes
 * restates the rank table that the capture checks of both sides are compared with, for every pair
 * of ranks.
 */
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the game's jobs, called on a GameCanvas that runs no thread. */
public class RulesTest {
    private GameCanvas canvas;

    @BeforeClass
    public static void host() {
        // Runs once for the class; the canvases built below start no thread of their own.
        Emulator.start();
    }

    private GameCanvas canvas(int[][] rows) {
        canvas = new GameCanvas();
        // The array itself is shared, so later writes to rows in a test are seen by the canvas
        // without handing it over again.
        canvas.board = rows;
        return canvas;
    }

    /**
     * Picks the first declared method with a matching name and argument count; boxed Integer
     * arguments are unboxed by invoke for int parameters.
     */
    private Object call(String name, Object... args) throws Exception {
        for (Method method : GameCanvas.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(canvas, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Rank 1 (king) to 7 (pawn): a piece takes ranks at or below its own, the king no pawn, the pawn only king and pawn, the cannon all. */
    private static boolean takes(int moverRank, int targetRank) {
        // For example takes(3, 5) is true since 5 >= 3, takes(1, 7) is false and takes(7, 1) is
        // true.
        switch (moverRank) {
            case 1: return targetRank != 7;
            case 6: return true;
            case 7: return targetRank == 1 || targetRank == 7;
            default: return targetRank >= moverRank;
        }
    }

    @Test
    public void bothSidesCaptureByTheRankTable() throws Exception {
        int[][] rows = Boards.empty();
        canvas(rows);
        for (int mover = 1; mover <= 7; mover++) {
            for (int target = 1; target <= 7; target++) {
                rows[0][0] = mover;
                // Adding 7 turns a rank into the computer's code for it.
                rows[0][1] = target + 7;
                canvas.selectedRow = 0;
                canvas.selectedCol = 0;
                canvas.cursorRow = 0;
                canvas.cursorCol = 1;
                // isValidMove judges the move from the selected cell to the cursor cell, so both
                // are set just above.
                assertEquals("player " + mover + " on " + (target + 7), takes(mover, target), call("isValidMove"));
                rows[0][0] = mover + 7;
                rows[0][1] = target;
                // Same ranks with the sides swapped: the computer's piece at 0,0 and the player's
                // piece at 0,1.
                assertEquals("computer " + (mover + 7) + " on " + target, takes(mover, target), call("isCaptureLegal", 0, 1, 0, 0));
            }
            // An empty cell, a face-down cell or another computer piece (9) is never a capture for
            // the computer.
            for (int notPlayer : new int[] {-1, 0, 9}) {
                rows[0][1] = notPlayer;
                assertEquals("computer " + (mover + 7) + " on " + notPlayer, false, call("isCaptureLegal", 0, 1, 0, 0));
            }
        }
    }

    @Test
    public void theCannonNeedsExactlyOnePieceBetween() throws Exception {
        int[][] rows = Boards.empty();
        canvas(rows);
        assertFalse("adjacent", (Boolean) call("hasOneScreenBetween", 0, 0, 0, 1));
        assertFalse("nothing between", (Boolean) call("hasOneScreenBetween", 0, 0, 0, 3));
        rows[0][2] = 0;
        // The arguments are given the other way round, 0,3 before 0,0, and a face-down cell at 0,2
        // counts as the one screen.
        assertTrue("a face-down piece is a screen", (Boolean) call("hasOneScreenBetween", 0, 3, 0, 0));
        rows[0][1] = 9;
        assertFalse("two screens", (Boolean) call("hasOneScreenBetween", 0, 0, 0, 3));
        // Column 0 from row 7 to row 0 has only 4,0 filled, since row 0 ends at 0,0 itself.
        rows[4][0] = 3;
        assertTrue("in a column", (Boolean) call("hasOneScreenBetween", 7, 0, 0, 0));
        assertFalse("not in line", (Boolean) call("hasOneScreenBetween", 0, 0, 2, 2));
        assertFalse("the same cell", (Boolean) call("hasOneScreenBetween", 0, 0, 0, 0));
    }

    @Test
    public void judgeWaitsForTheLastFaceDownPieceThenCountsAWinOrALoss() throws Exception {
        int[][] rows = Boards.empty();
        canvas(rows);
        rows[0][0] = 0;
        rows[1][1] = 9;
        // The player has no piece left, but a face-down cell remains, so there is no result and no
        // loss yet.
        assertFalse((Boolean) call("judge"));
        assertEquals(0, canvas.losses);
        rows[0][0] = -1;
        assertTrue("no player piece left", (Boolean) call("judge"));
        assertFalse(canvas.playerWon);
        assertEquals(1, canvas.losses);
        // Swapping the computer's last piece for a player piece (2) gives a win, and the earlier
        // loss stays.
        rows[1][1] = 2;
        assertTrue("no computer piece left", (Boolean) call("judge"));
        assertTrue(canvas.playerWon);
        assertEquals(1, canvas.wins);
        assertEquals(1, canvas.losses);
    }

    @Test
    public void theComputerTakesAFreeCaptureBeforeItTurnsAPieceOver() throws Exception {
        int[][] rows = Boards.empty();
        canvas(rows);
        rows[0][0] = 0;
        rows[0][1] = 0;
        rows[4][1] = 12;
        // Computer rank 5 (12) beside player rank 6 (6); 6 >= 5, so a capture is on offer.
        rows[4][2] = 6;
        call("computerTurn");
        assertTrue(canvas.animating);
        assertEquals(4, canvas.chosenRow);
        assertEquals(2, canvas.chosenCol);
        // The face-down cells are untouched while a capture is available.
        assertEquals(0, rows[0][0]);
        assertEquals(0, rows[0][1]);
        rows[4][2] = -1;
        // Reset by hand so the second call can show that computerTurn hands the turn back.
        canvas.playerTurn = false;
        call("computerTurn");
        assertTrue("with no capture it turns a piece over", rows[0][0] > 0 || rows[0][1] > 0);
        assertTrue(canvas.playerTurn);
    }

    @Test
    public void thePushStepStartsOverWhenFewerTargetsRemainThanLastTurn() throws Exception {
        int[][] rows = Boards.empty();
        canvas(rows);
        // A player pawn at the top and two computer rank 4 pieces in row 5.
        rows[0][0] = 7;
        rows[5][0] = 11;
        rows[5][3] = 11;
        assertTrue((Boolean) call("tryPushPiece"));
        // The piece at 5,0 moves one row up, towards the player's piece.
        assertEquals(11, rows[4][0]);
        rows[5][3] = -1;
        assertTrue("the one target left still moves", (Boolean) call("tryPushPiece"));
        // With one target fewer than last time the step starts over, and the same piece moves up
        // again from 4,0 to 3,0.
        assertEquals(11, rows[3][0]);
    }

    @Test
    public void theComputerWeighsMoreThan32StepsOnACrowdedBoard() throws Exception {
        int[][] rows = Boards.empty();
        canvas(rows);
        for (int cell = 0; cell < 32; cell += 2) {
            // A checkerboard of 16 computer pieces: row r = cell / 4 gets columns cell % 4 + r %
            // 2, so row 0 holds columns 0 and 2 and row 1 columns 1 and 3; cell 6 lands at 1,3.
            rows[cell / 4][cell % 4 + cell / 4 % 2] = 9;
        }
        // One face-down cell goes in a gap, leaving no player piece that any step could capture.
        rows[0][1] = 0;
        assertFalse("no step captures", (Boolean) call("chooseBestMove"));
        // With no capture found, nothing moves: 7,1 still holds its piece.
        assertEquals(9, rows[7][1]);
    }
}
