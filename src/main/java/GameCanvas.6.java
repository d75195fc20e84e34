import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {
  int selectedIndex = -1;
  static InputStream soundStream;
  static Player soundPlayer;
  final int[] slotOffsets = {31, 60, 89, 118, 147, 175};
  int posX;
  int posY;
  int stepCount = 0;
  int frameIndex = 0;
  /**
   * Indexed [row][col] as 8 rows by 4 columns; scans walk tiles 0..31 with row = index / 4 and col
   * = index % 4, so tile 13 is row 3, col 1.
   */
  int[][] board = new int[8][4];

  // Collects every threatened piece (ranked by value) and reports whether one of them can
  // step to an empty neighbouring cell where it is no longer exposed.
  private boolean hasAvailableMove() {
    int[] sideLookup = {0, 0, 0, 0};
    int type = 0;
    // Three ints per entry (value, row, col). Each tile adds at most one entry, so 32 entries
    // always fit.
    int[] moveIndex = new int[32 * 3];

    for (int tileIndex = 0; tileIndex < 32; tileIndex++) {
      int tileRow = tileIndex / 4;
      int tileCol = tileIndex % 4;

      if (this.board[tileRow][tileCol] == 6) {
        // The flag must be cleared before each call because only a 1 in slot 0 marks a hit. Slots
        // 2 and 3 carry the cell in and out.
        sideLookup[0] = 0;
        sideLookup[2] = tileRow;
        sideLookup[3] = tileCol;
        // The returned array is stored back so that slots 1 to 3 are read from whatever the scan
        // returned.
        sideLookup = this.scanThreatTargets(sideLookup);
        if (sideLookup[0] == 1) {
          type++;
          moveIndex[(type - 1) * 3 + 0] = sideLookup[1];
          moveIndex[(type - 1) * 3 + 1] = sideLookup[2];
          moveIndex[(type - 1) * 3 + 2] = sideLookup[3];
        }
      } else if (this.board[tileRow][tileCol] > 7) {
        // The branches are chained with else-if, so a piece is listed once even when several sides
        // can reach it.
        if (tileRow - 1 >= 0
            && this.board[tileRow - 1][tileCol] != 6
            && this.canPieceMoveTo(tileRow, tileCol, (tileRow - 1), tileCol)) {
          type++;
          // Value is 15 minus the cell code, so code 8 ranks 7 and code 14 ranks 1.
          moveIndex[(type - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          moveIndex[(type - 1) * 3 + 1] = tileRow;
          moveIndex[(type - 1) * 3 + 2] = tileCol;
        } else if (tileRow + 1 < 8
            && this.board[tileRow + 1][tileCol] != 6
            && this.canPieceMoveTo(tileRow, tileCol, (tileRow + 1), tileCol)) {
          type++;
          moveIndex[(type - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          moveIndex[(type - 1) * 3 + 1] = tileRow;
          moveIndex[(type - 1) * 3 + 2] = tileCol;
        } else if (tileCol - 1 >= 0
            && this.board[tileRow][tileCol - 1] != 6
            && this.canPieceMoveTo(tileRow, tileCol, tileRow, (tileCol - 1))) {
          type++;
          moveIndex[(type - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          moveIndex[(type - 1) * 3 + 1] = tileRow;
          moveIndex[(type - 1) * 3 + 2] = tileCol;
        } else if (tileCol + 1 < 4
            && this.board[tileRow][tileCol + 1] != 6
            && this.canPieceMoveTo(tileRow, tileCol, tileRow, (tileCol + 1))) {
          type++;
          moveIndex[(type - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          moveIndex[(type - 1) * 3 + 1] = tileRow;
          moveIndex[(type - 1) * 3 + 2] = tileCol;
        }
      }
    }

    // Sort entries by value, highest first
    for (int m = 0; m < type; m++) {
      for (int i = 0; i < (type - 1) - m; i++) {
        if (moveIndex[(i) * 3 + 0] < moveIndex[(i + 1) * 3 + 0]) {
          int tmp = moveIndex[(i) * 3 + 0];
          moveIndex[(i) * 3 + 0] = moveIndex[(i + 1) * 3 + 0];
          moveIndex[(i + 1) * 3 + 0] = tmp;
          tmp = moveIndex[(i) * 3 + 1];
          moveIndex[(i) * 3 + 1] = moveIndex[(i + 1) * 3 + 1];
          moveIndex[(i + 1) * 3 + 1] = tmp;
          tmp = moveIndex[(i) * 3 + 2];
          moveIndex[(i) * 3 + 2] = moveIndex[(i + 1) * 3 + 2];
          moveIndex[(i + 1) * 3 + 2] = tmp;
        }
      }
    }

    for (int mvTmp = 0; mvTmp < type; mvTmp++) {
      int OriginRow = moveIndex[mvTmp * 3 + 1];
      int OriginCol = moveIndex[mvTmp * 3 + 2];
      // A step is only tried into an empty cell (-1) that lies on the board.
      if (OriginRow - 1 >= 0 && this.board[OriginRow - 1][OriginCol] == -1) {
        if (!this.isVerticalMoveUnsafe((OriginRow - 1), OriginCol, OriginRow, OriginCol)) {
          boolean moveUpOk = true;
          // The new cell's other three neighbours are checked. The cell being left is skipped
          // because it will be empty after the step, and cells holding 6 are skipped too. Any hit
          // rejects this direction.
          if (OriginRow - 2 >= 0
              && this.board[OriginRow - 2][OriginCol] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow - 2), OriginCol)) moveUpOk = false;
          if (OriginCol - 1 >= 0
              && this.board[OriginRow - 1][OriginCol - 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow - 1), (OriginCol - 1))) moveUpOk = false;
          if (OriginCol + 1 < 4
              && this.board[OriginRow - 1][OriginCol + 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow - 1), (OriginCol + 1))) moveUpOk = false;
          // The first acceptable step ends the search. Later entries and directions are not
          // examined.
          if (moveUpOk) return true;
        }
      }
      if (OriginRow + 1 < 8 && this.board[OriginRow + 1][OriginCol] == -1) {
        if (!this.isVerticalMoveUnsafe((OriginRow + 1), OriginCol, OriginRow, OriginCol)) {
          boolean moveDwnOk = true;
          if (OriginRow + 2 < 8
              && this.board[OriginRow + 2][OriginCol] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow + 2), OriginCol)) moveDwnOk = false;
          if (OriginCol - 1 >= 0
              && this.board[OriginRow + 1][OriginCol - 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow + 1), (OriginCol - 1))) moveDwnOk = false;
          if (OriginCol + 1 < 4
              && this.board[OriginRow + 1][OriginCol + 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow + 1), (OriginCol + 1))) moveDwnOk = false;
          if (moveDwnOk) return true;
        }
      }
      if (OriginCol - 1 >= 0 && this.board[OriginRow][OriginCol - 1] == -1) {
        // Sideways steps are screened with canKingBeAttacked, while vertical steps use
        // isVerticalMoveUnsafe.
        if (!this.canKingBeAttacked(OriginRow, (OriginCol - 1), OriginRow, OriginCol)) {
          boolean moveLefOk = true;
          if (OriginRow - 1 >= 0
              && this.board[OriginRow - 1][OriginCol - 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow - 1), (OriginCol - 1))) moveLefOk = false;
          if (OriginRow + 1 < 8
              && this.board[OriginRow + 1][OriginCol - 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow + 1), (OriginCol - 1))) moveLefOk = false;
          if (OriginCol - 2 >= 0
              && this.board[OriginRow][OriginCol - 2] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, OriginRow, (OriginCol - 2))) moveLefOk = false;
          if (moveLefOk) return true;
        }
      }
      if (OriginCol + 1 < 4 && this.board[OriginRow][OriginCol + 1] == -1) {
        if (!this.canKingBeAttacked(OriginRow, (OriginCol + 1), OriginRow, OriginCol)) {
          boolean moveRigOk = true;
          if (OriginRow - 1 >= 0
              && this.board[OriginRow - 1][OriginCol + 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow - 1), (OriginCol + 1))) moveRigOk = false;
          if (OriginRow + 1 < 8
              && this.board[OriginRow + 1][OriginCol + 1] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, (OriginRow + 1), (OriginCol + 1))) moveRigOk = false;
          if (OriginCol + 2 < 4
              && this.board[OriginRow][OriginCol + 2] != 6
              && this.canPieceMoveTo(OriginRow, OriginCol, OriginRow, (OriginCol + 2))) moveRigOk = false;
          if (moveRigOk) return true;
        }
      }
    }
    // Reached when nothing is threatened or no threatened piece has an acceptable step.
    return false;
  }

  // Returns the highest value among the currently threatened pieces, or 0 if none.
  private int getTopValue() {
    int moves = 0;
    int[] sideLookup = {0, 0, 0, 0};
    int type = 0;
    // One slot per tile is enough because each tile contributes at most one value.
    int[] moveIndex = new int[32];
    for (int tileIndex = 0; tileIndex < 32; tileIndex++) {
      int tileRow = tileIndex / 4;
      int tileCol = tileIndex % 4;

      if (this.board[tileRow][tileCol] == 6) {
        sideLookup[0] = 0;
        sideLookup[2] = tileRow;
        sideLookup[3] = tileCol;
        sideLookup = this.scanThreatTargets(sideLookup);
        if (sideLookup[0] == 1) {
          type++;
          moveIndex[(type - 1)] = sideLookup[1];
        }
      } else if (this.board[tileRow][tileCol] > 7) {
        if (tileRow - 1 >= 0
            && this.board[tileRow - 1][tileCol] != 6
            && this.canPieceMoveTo(tileRow, tileCol, (tileRow - 1), tileCol)) {
          type++;
          moveIndex[(type - 1)] = 15 - this.board[tileRow][tileCol];
        } else if (tileRow + 1 < 8
            && this.board[tileRow + 1][tileCol] != 6
            && this.canPieceMoveTo(tileRow, tileCol, (tileRow + 1), tileCol)) {
          type++;
          moveIndex[(type - 1)] = 15 - this.board[tileRow][tileCol];
        } else if (tileCol - 1 >= 0
            && this.board[tileRow][tileCol - 1] != 6
            && this.canPieceMoveTo(tileRow, tileCol, tileRow, (tileCol - 1))) {
          type++;
          moveIndex[(type - 1)] = 15 - this.board[tileRow][tileCol];
        } else if (tileCol + 1 < 4
            && this.board[tileRow][tileCol + 1] != 6
            && this.canPieceMoveTo(tileRow, tileCol, tileRow, (tileCol + 1))) {
          type++;
          moveIndex[(type - 1)] = 15 - this.board[tileRow][tileCol];
        }
      }
    }

    for (int m = 0; m < type; m++) {
      for (int i = 0; i < (type - 1) - m; i++) {
        if (moveIndex[i] < moveIndex[i + 1]) {
          int tmp = moveIndex[(i)];
          moveIndex[(i)] = moveIndex[(i + 1)];
          moveIndex[(i + 1)] = tmp;
        }
      }
    }

    // After the descending sort, slot 0 holds the maximum. An empty list yields 0.
    return (type > 0) ? moveIndex[0] : 0;
  }

  /**
   * Captures the first eligible neighbour, trying up, down, left and then right. A neighbour
   * qualifies only if its code is above 7 and is not 13, and isCaptureLegal accepts it. At most
   * one move is made per call. Returns false without calling executeMove when no neighbour
   * qualifies.
   */
  private boolean tryMerge(int cellRow, int cellCol) {
    if (cellRow - 1 >= 0
        && this.board[cellRow - 1][cellCol] > 7
        && this.board[cellRow - 1][cellCol] != 13
        && this.isCaptureLegal(cellRow, cellCol, (cellRow - 1), cellCol)) {
      this.executeMove(cellRow, cellCol, (cellRow - 1), cellCol);
      return true;
    } else if (cellRow + 1 < 8
        && this.board[cellRow + 1][cellCol] > 7
        && this.board[cellRow + 1][cellCol] != 13
        && this.isCaptureLegal(cellRow, cellCol, (cellRow + 1), cellCol)) {
      this.executeMove(cellRow, cellCol, (cellRow + 1), cellCol);
      return true;
    } else if (cellCol - 1 >= 0
        && this.board[cellRow][cellCol - 1] > 7
        && this.board[cellRow][cellCol - 1] != 13
        && this.isCaptureLegal(cellRow, cellCol, cellRow, (cellCol - 1))) {
      this.executeMove(cellRow, cellCol, cellRow, (cellCol - 1));
      return true;
    } else if (cellCol + 1 < 4
        && this.board[cellRow][cellCol + 1] > 7
        && this.board[cellRow][cellCol + 1] != 13
        && this.isCaptureLegal(cellRow, cellCol, cellRow, (cellCol + 1))) {
      this.executeMove(cellRow, cellCol, cellRow, (cellCol + 1));
      return true;
    }

    return false;
  }

}
