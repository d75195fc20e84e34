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

    /** Selects the player's piece at row, col with the cursor and fire. */
    static void select(GameCanvas canvas, int row, int col) {
        Emulator.cursorTo(canvas, row, col);
        Emulator.press(canvas, Emulator.KEY_5);
        assertTrue(canvas.moveInvalid);
        assertEquals(row, canvas.selectedRow);
        assertEquals(col, canvas.selectedCol);
    }
}
