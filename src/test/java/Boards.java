import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Board layouts and moves for the game tests. */
final class Boards {
    private Boards() {
    }

    /** An 8 by 4 board of empty cells (-1). */
    static int[][] empty() {
        int[][] rows = new int[8][4];
        for (int[] row : rows) {
            java.util.Arrays.fill(row, -1);
        }
        return rows;
    }

    /** Moves the cursor to row, col and presses fire. */
    static void fireAt(GameCanvas canvas, int row, int col) {
        Emulator.cursorTo(canvas, row, col);
        Emulator.press(canvas, Emulator.KEY_5);
    }

    /** Selects the player's piece at row, col with the cursor and fire. */
    static void select(GameCanvas canvas, int row, int col) {
        fireAt(canvas, row, col);
        assertTrue(canvas.pieceSelected);
        assertEquals(row, canvas.selectedRow);
        assertEquals(col, canvas.selectedCol);
    }

    /** Selects the piece at fromRow, fromCol and fires at toRow, toCol. */
    static void move(GameCanvas canvas, int fromRow, int fromCol, int toRow, int toCol) {
        select(canvas, fromRow, fromCol);
        fireAt(canvas, toRow, toCol);
    }
}
