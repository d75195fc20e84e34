/*
 * End-to-end tests that run the game in the headless emulator and drive it only through key
 * presses, then read GameCanvas fields. Each test starts a fresh emulator, reaches play with
 * Emulator.toGame, and overwrites the board on the player's turn with layBoard. It then moves
 * pieces with Boards' cursor-and-fire helpers and uses Emulator.await for whatever the game's own
 * thread does later, such as capture animations and the computer's reply. Board codes follow
 * RulesTest: -1 is empty, 0 is face down, 1 to 7 are the player's ranks and 8 to 14 the same ranks
 * for the computer.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class GameTest {
    @Test
    public void characterChoiceWrapsAndGoesBackToTheTitle() {
        GameCanvas canvas = Emulator.start();
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("character choice", () -> canvas.screen == 1 && canvas.arrowImage != null);
        Emulator.press(canvas, Emulator.KEY_2);
        // Key 2 steps back from index 0 and wraps to the last character, 5.
        assertEquals(5, canvas.charIndex);
        // Key 8 wraps 5 to 0 and DOWN then moves to 1, so both step forward.
        Emulator.press(canvas, Emulator.KEY_8, Emulator.DOWN);
        assertEquals(1, canvas.charIndex);
        Emulator.press(canvas, Emulator.SOFT_LEFT);
        Emulator.await("the title", () -> canvas.screen == 0 && canvas.startImg != null);
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("character choice", () -> canvas.screen == 1);
        // Before leaving, the choice was 1; two steps now reach 2, not 3, so re-entering character
        // choice starts again from index 0.
        Emulator.press(canvas, Emulator.KEY_8, Emulator.KEY_8, Emulator.KEY_5);
        Emulator.await("the VS screen", () -> canvas.screen == 2);
        assertEquals(2, canvas.charIndex);
    }

    @Test
    public void vsScreenSlidesInRunsTheDialogueAndStartsTheGame() {
        GameCanvas canvas = Emulator.start();
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("character choice", () -> canvas.screen == 1);
        Emulator.press(canvas, Emulator.KEY_8, Emulator.KEY_5);
        Emulator.await("the VS screen", () -> canvas.screen == 2);
        // The player chose index 1 here, and the opponent is a different character.
        assertNotEquals(1, canvas.opponentIndex);
        assertTrue(canvas.vsDialogue[4].length() > 0);
        // The two portrait panels slide in and come to rest at x 14 and 111 before the keys below
        // are pressed.
        Emulator.await("the portraits at rest", () -> !canvas.panelSliding && canvas.leftPortraitX == 14 && canvas.rightPortraitX == 111);
        Emulator.press(canvas, Emulator.SOFT_LEFT);
        // Checked without waiting: the soft key goes back to character choice within the same key
        // handling.
        assertEquals(1, canvas.screen);
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("the VS screen", () -> canvas.screen == 2);
        Emulator.press(canvas, Emulator.KEY_5);
        // This fire press starts the dialogue rather than a slide.
        assertFalse(canvas.panelSliding);
        Emulator.await("the dialogue moves on by itself", () -> canvas.cursor == 1);
        while (canvas.cursor < 7) {
            Emulator.press(canvas, Emulator.KEY_8);
        }
        Emulator.press(canvas, Emulator.KEY_8);
        assertEquals(7, canvas.cursor);
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("the game screen", () -> canvas.screen == 3);
    }

    @Test
    public void aFaceDownPieceTurnsOverWithinTheCountsOfItsCode() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int turned = 0;
        for (int[] row : canvas.board) {
            for (int cell : row) {
                turned += cell == 0 ? 0 : 1;
            }
        }
        // Cells holding 0 are face down; one turned piece is allowed in case the computer moved
        // first.
        assertTrue("all 32 pieces start face down; the computer may have begun", turned <= 1);
        Emulator.awaitPlayerTurn(canvas);
        int[][] rows = Boards.empty();
        rows[2][2] = 0;
        // One face-down cell for the player to turn over and one computer piece, so the computer
        // has a reply afterwards.
        rows[7][0] = 8;
        Emulator.layBoard(canvas, rows);
        // Every code is used up but one pawn of each side.
        int[] full = {0, 1, 2, 2, 2, 2, 2, 5, 1, 2, 2, 2, 2, 2, 5};
        for (int code = 1; code < 15; code++) {
            canvas.turnedCount[code] = full[code];
        }
        // Code 7 at 4 is one short of its full count of 5, so the only code the turn-over can
        // reveal is 7, which the asserts below check.
        canvas.turnedCount[7] = 4;
        Emulator.cursorTo(canvas, 2, 2);
        Emulator.press(canvas, Emulator.FIRE);
        assertEquals(7, canvas.board[2][2]);
        // Turning a piece over adds one to the count for its code.
        assertEquals(5, canvas.turnedCount[7]);
        Emulator.await("turning a piece over ends the turn: the computer moves", () -> canvas.board[7][0] != 8);
    }

    @Test
    public void aSelectedPieceStepsOrthogonallyOnly() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int[][] rows = Boards.empty();
        // A player piece of code 3 and a single face-down cell left for the computer's turn.
        rows[3][1] = 3;
        rows[0][3] = 0;
        Emulator.layBoard(canvas, rows);
        Boards.select(canvas, 3, 1);
        Emulator.press(canvas, Emulator.KEY_5);
        assertFalse("fire again drops it", canvas.pieceSelected);
        Boards.select(canvas, 3, 1);
        Emulator.press(canvas, Emulator.KEY_1);
        assertFalse("key 1 drops it", canvas.pieceSelected);
        // From 3,1 the target 4,2 is diagonal, and the next target 5,1 is two rows down; neither
        // moves the piece.
        Boards.move(canvas, 3, 1, 4, 2);
        Boards.fireAt(canvas, 5, 1);
        assertTrue("a diagonal or farther target keeps the selection", canvas.pieceSelected);
        assertEquals(3, canvas.board[3][1]);
        Boards.fireAt(canvas, 4, 1);
        assertEquals(3, canvas.board[4][1]);
        assertEquals(-1, canvas.board[3][1]);
        // After the step the computer's only piece is face down, so its turn can only turn it
        // over, leaving code 0 behind.
        Emulator.await("the computer's turn turns over its only piece", () -> canvas.board[0][3] != 0);
    }

    @Test
    public void aCaptureFollowsTheRankTableAndMovesThePieceAtFrame39() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int[][] rows = Boards.empty();
        rows[3][1] = 5;
        // A computer rank 4 piece below the player's rank 5, and a rank 5 one to its right.
        rows[4][1] = 11;
        rows[3][2] = 12;
        rows[0][0] = 0;
        Emulator.layBoard(canvas, rows);
        // Rank 5 on rank 4 fails the rank table, since a piece takes only ranks at or below it (4
        // >= 5 is false), so nothing animates and the selection stays.
        Boards.move(canvas, 3, 1, 4, 1);
        assertFalse("a horse cannot take a chariot", canvas.animating);
        assertTrue(canvas.pieceSelected);
        // Rank 5 on rank 5 is allowed: 5 >= 5.
        Boards.fireAt(canvas, 3, 2);
        assertTrue(canvas.animating);
        assertEquals(5, canvas.movingPiece);
        Emulator.await("frame 39", () -> canvas.animationFrame >= 39);
        // The piece reaches its new cell only once the animation has reached frame 39.
        Emulator.await("the move", () -> canvas.board[3][2] == 5);
        assertEquals(-1, canvas.board[3][1]);
        Emulator.await("the turn passes", () -> !canvas.animating);
        // With the animation over, no capture is left pending.
        assertEquals(0, canvas.captureCount);
    }

    @Test
    public void theCannonCapturesOverExactlyOnePiece() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int[][] rows = Boards.empty();
        // The cannon (6) sits at 0,0 with a computer piece right beside it, one empty cell and a
        // computer piece at 0,3, and in column 0 two face-down cells ahead of a computer piece at
        // 3,0.
        rows[0][0] = 6;
        rows[0][1] = 13;
        rows[0][3] = 8;
        rows[1][0] = 0;
        rows[2][0] = 0;
        rows[3][0] = 9;
        Emulator.layBoard(canvas, rows);
        // The target 0,1 is adjacent, so there is no screen between them.
        Boards.move(canvas, 0, 0, 0, 1);
        Boards.fireAt(canvas, 3, 0);
        assertFalse("no screen or two screens: no capture", canvas.animating);
        // Only the piece at 0,1 lies between 0,0 and 0,3: exactly one screen.
        Boards.fireAt(canvas, 0, 3);
        assertTrue(canvas.animating);
        Emulator.await("the move", () -> canvas.board[0][3] == 6 && canvas.board[0][0] == -1);
    }

    @Test
    public void theComputerCapturesWithItsOwnAnimationAndHandsTheTurnBack() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int[][] rows = Boards.empty();
        // Computer rank 3 (code 10) stands above player rank 4 (code 4); 4 >= 3, so it may take
        // it.
        rows[5][2] = 10;
        rows[6][2] = 4;
        rows[0][3] = 7;
        rows[0][0] = 0;
        Emulator.layBoard(canvas, rows);
        // The player's pawn makes a plain step, which hands the turn to the computer.
        Boards.move(canvas, 0, 3, 1, 3);
        Emulator.await("the computer's capture", () -> canvas.animating);
        assertEquals(10, canvas.movingPiece);
        assertEquals(6, canvas.chosenRow);
        // chosenRow holds the captured cell's row, 6, and chosenFromRow the mover's row, 5.
        assertEquals(5, canvas.chosenFromRow);
        Emulator.await("the move", () -> canvas.board[6][2] == 10 && canvas.board[5][2] == -1);
        Emulator.awaitPlayerTurn(canvas);
    }

    @Test
    public void winningEndsTheGameAndTheEndDialogueLeadsToTheTitle() {
        GameCanvas canvas = Emulator.start();
        Emulator.toGame(canvas);
        int[][] rows = Boards.empty();
        rows[1][1] = 1;
        // Player king (1) beside a lone computer rank 2 piece (9); the king takes any rank but 7,
        // and nothing is left face down, so the capture ends the game.
        rows[1][2] = 9;
        Emulator.layBoard(canvas, rows);
        Boards.move(canvas, 1, 1, 1, 2);
        Emulator.await("the result", () -> canvas.gameOver);
        assertTrue(canvas.playerWon);
        // Wins go from 0 to 1 in the fresh record store.
        assertEquals(1, canvas.wins);
        Emulator.await("the end tune was tried", () -> canvas.musicStarted);
        // The left soft key, which pauses during play, does nothing once the game is over.
        Emulator.press(canvas, Emulator.SOFT_LEFT);
        assertFalse("no pause once the game is over", canvas.paused);
        Emulator.press(canvas, Emulator.KEY_5);
        // The first fire press on the result is counted in endPresses.
        assertEquals(1, canvas.endPresses);
        Emulator.press(canvas, Emulator.KEY_8);
        assertEquals(1, canvas.cursor);
        Emulator.press(canvas, Emulator.KEY_5);
        assertEquals(3, canvas.cursor);
        Emulator.press(canvas, Emulator.KEY_5);
        Emulator.await("the title", () -> canvas.screen == 0 && canvas.startImg != null);
        // Leaving through the end dialogue does not count the win again.
        assertEquals(1, canvas.wins);
    }
}
