import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

// Move selection for the computer opponent.
public final class GameCanvas extends Canvas implements Runnable {
    int cursorCol2 = -1;
    static InputStream musicStream;
    static Player musicPlayer;
    final int[] rowOffsets = {31, 60, 89, 118, 147, 175};
    final int[] colOffsets = {33, 62, 91, 120, 149, 177};
    int screenWidth;
    int screenHeight;
    int cursor = 0;
    int animationStep = 0;
    int frameCount = 0;
    int level = 1;
    /**
     * Eight rows of four columns. Loops walk cells 0..31 with row = cell / 4 and col = cell % 4,
     * so cell 13 is row 3, col 1. In this file -1 marks an empty cell, and values 1..7 and values
     * above 7 are handled as separate groups.
     */
    int[][] board = new int[8][4];
    int animFrame;
    int captureCount = 0;
    int phase = 0;
    int stepCount = 0;
    boolean cursorActive;
    boolean moveInvalid;
    boolean animating;
    boolean boardChanged;

    /**
     * Picks at most one move for a piece above 7 and applies it to board. It tries, in order: a
     * merge, a capture via executeMove, a guarded step into an empty cell, then an unguarded step.
     * If nothing qualifies, board is left unchanged. Only merges and executeMove calls set the
     * animation flags and bump captureCount.
     */
    private void tryFindMove() {
        // Layout shared with scanThreatTargets: [0] becomes 1 when a target is found, [1] is its
        // value, and [2] and [3] are its row and col on return.
        int[] result = {0, 0, 0, 0};
        int candidateCount = 0;
        // Each candidate holds {value, row, col}.
        int[][] candidates = new int[32][3];
        // Each cell adds at most one candidate because the direction tests form an else-if chain,
        // so 32 slots can never overflow.
        for (int cell = 0; cell < 32; cell++) {
            int row = cell / 4;
            int col = cell % 4;
            // A cell holding 6 takes its candidate from scanThreatTargets, which may report a row
            // and col other than this cell.
            if (board[row][col] == 6) {
                result[0] = 0;
                result[2] = row;
                result[3] = col;
                result = scanThreatTargets(result);
                if (result[0] == 1) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = result[1];
                    candidates[candidateCount - 1][1] = result[2];
                    candidates[candidateCount - 1][2] = result[3];
                }
            } else if (board[row][col] > 7) {
                // Bounds tests come first so the && short-circuit never indexes outside rows 0..7
                // or cols 0..3.
                if (row - 1 >= 0 && board[row - 1][col] != 6 && canPieceMoveTo(row, col, row - 1, col)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                } else if (row + 1 < 8 && board[row + 1][col] != 6 && canPieceMoveTo(row, col, row + 1, col)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                } else if (col - 1 >= 0 && board[row][col - 1] != 6 && canPieceMoveTo(row, col, row, col - 1)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                } else if (col + 1 < 4 && board[row][col + 1] != 6 && canPieceMoveTo(row, col, row, col + 1)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                }
            }
        }
        // Sort candidates by value, highest first.
        for (int a = 0; a < candidateCount; a++) {
            for (int b = 0; b < candidateCount - 1 - a; b++) {
                if (candidates[b][0] < candidates[b + 1][0]) {
                    int temp = candidates[b][0];
                    candidates[b][0] = candidates[b + 1][0];
                    candidates[b + 1][0] = temp;
                    temp = candidates[b][1];
                    candidates[b][1] = candidates[b + 1][1];
                    candidates[b + 1][1] = temp;
                    temp = candidates[b][2];
                    candidates[b][2] = candidates[b + 1][2];
                    candidates[b + 1][2] = temp;
                }
            }
        }
        // First pass takes the best candidate first. Only the first direction the piece can move
        // to is offered to tryMerge; if that merge fails, the other directions are not tried for
        // merging.
        for (int idx = 0; idx < candidateCount; idx++) {
            int row = candidates[idx][1];
            int col = candidates[idx][2];
            if (row - 1 >= 0 && canPieceMoveTo(row, col, row - 1, col)) {
                if (tryMerge(row - 1, col)) {
                    // Every merge or capture resets the move state the same way. Setting phase to
                    // 0 also restarts the rotation used by tryPushPiece.
                    moveInvalid = false;
                    stepCount = 0;
                    animating = true;
                    boardChanged = true;
                    animFrame = 0;
                    phase = 0;
                    captureCount++;
                    cursorActive = true;
                    return;
                }
            } else if (row + 1 < 8 && canPieceMoveTo(row, col, row + 1, col)) {
                if (tryMerge(row + 1, col)) {
                    moveInvalid = false;
                    stepCount = 0;
                    animating = true;
                    boardChanged = true;
                    animFrame = 0;
                    phase = 0;
                    captureCount++;
                    cursorActive = true;
                    return;
                }
            } else if (col - 1 >= 0 && canPieceMoveTo(row, col, row, col - 1)) {
                if (tryMerge(row, col - 1)) {
                    moveInvalid = false;
                    stepCount = 0;
                    animating = true;
                    boardChanged = true;
                    animFrame = 0;
                    phase = 0;
                    captureCount++;
                    cursorActive = true;
                    return;
                }
            } else if (col + 1 < 4 && canPieceMoveTo(row, col, row, col + 1) && tryMerge(row, col + 1)) {
                moveInvalid = false;
                stepCount = 0;
                animating = true;
                boardChanged = true;
                animFrame = 0;
                phase = 0;
                captureCount++;
                cursorActive = true;
                return;
            }
            // The neighbour is passed first to isCaptureLegal and executeMove, and a piece equal
            // to 13 is never taken here. The neighbour's strength is 8 minus its value. For
            // example, a neighbour of 3 gives 5, and against a piece of 12 (15 - 12 = 3) the last
            // test passes even when wouldExposeKing is true.
            if (row - 1 >= 0 && board[row][col] != 13 && isCaptureLegal(row - 1, col, row, col) && 8 - board[row - 1][col] >= threatFromAbove(row - 1, col)
                    && (!wouldExposeKing(row - 1, col, row, col) || 8 - board[row - 1][col] >= 15 - board[row][col])) {
                executeMove(row - 1, col, row, col);
                moveInvalid = false;
                stepCount = 0;
                animating = true;
                boardChanged = true;
                animFrame = 0;
                phase = 0;
                captureCount++;
                cursorActive = true;
                return;
            }
            if (row + 1 < 8 && board[row][col] != 13 && isCaptureLegal(row + 1, col, row, col) && 8 - board[row + 1][col] >= threatFromBelow(row + 1, col)
                    && (!wouldExposeKing(row + 1, col, row, col) || 8 - board[row + 1][col] >= 15 - board[row][col])) {
                executeMove(row + 1, col, row, col);
                moveInvalid = false;
                stepCount = 0;
                animating = true;
                boardChanged = true;
                animFrame = 0;
                phase = 0;
                captureCount++;
                cursorActive = true;
                return;
            }
            // Horizontal neighbours use canKingBeAttacked where vertical ones use wouldExposeKing;
            // the argument order is the same.
            if (col - 1 >= 0 && board[row][col] != 13 && isCaptureLegal(row, col - 1, row, col) && 8 - board[row][col - 1] >= threatFromLeft(row, col - 1)
                    && (!canKingBeAttacked(row, col - 1, row, col) || 8 - board[row][col - 1] >= 15 - board[row][col])) {
                executeMove(row, col - 1, row, col);
                moveInvalid = false;
                stepCount = 0;
                animating = true;
                boardChanged = true;
                animFrame = 0;
                phase = 0;
                captureCount++;
                cursorActive = true;
                return;
            }
            if (col + 1 < 4 && board[row][col] != 13 && isCaptureLegal(row, col + 1, row, col) && 8 - board[row][col + 1] >= threatFromRight(row, col + 1)
                    && (!canKingBeAttacked(row, col + 1, row, col) || 8 - board[row][col + 1] >= 15 - board[row][col])) {
                executeMove(row, col + 1, row, col);
                moveInvalid = false;
                stepCount = 0;
                animating = true;
                boardChanged = true;
                animFrame = 0;
                phase = 0;
                captureCount++;
                cursorActive = true;
                return;
            }
            // Guarded step into an empty cell. Only the first direction that is empty and passes
            // the exposure check is considered. The step is rejected if the piece could move to
            // any other cell around the destination that is not 6.
            if (row - 1 >= 0 && board[row - 1][col] == -1 && !wouldExposeKing(row - 1, col, row, col)) {
                boolean safe = true;
                // canPieceMoveTo is asked from the piece's current cell, not from the destination.
                if (row - 2 >= 0 && board[row - 2][col] != 6 && canPieceMoveTo(row, col, row - 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row - 1][col - 1] != 6 && canPieceMoveTo(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row - 1][col + 1] != 6 && canPieceMoveTo(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                // This overwrites safe, so the step also needs isCaptureLegal to hold from at
                // least one cell around the destination onto the piece.
                if (safe) {
                    if (row - 2 >= 0 && isCaptureLegal(row - 2, col, row, col)) {
                        safe = true;
                    } else if (col - 1 >= 0 && isCaptureLegal(row - 1, col - 1, row, col)) {
                        safe = true;
                    } else {
                        safe = col + 1 < 4 && isCaptureLegal(row - 1, col + 1, row, col);
                    }
                }
                if (safe) {
                    // Plain steps only move the value and leave -1 behind; the animation flags and
                    // captureCount stay as they were.
                    board[row - 1][col] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            } else if (row + 1 < 8 && board[row + 1][col] == -1 && !wouldExposeKing(row + 1, col, row, col)) {
                boolean safe = true;
                if (row + 2 < 8 && board[row + 2][col] != 6 && canPieceMoveTo(row, col, row + 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row + 1][col - 1] != 6 && canPieceMoveTo(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row + 1][col + 1] != 6 && canPieceMoveTo(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (safe) {
                    if (row + 2 < 8 && isCaptureLegal(row + 2, col, row, col)) {
                        safe = true;
                    } else if (col - 1 >= 0 && isCaptureLegal(row + 1, col - 1, row, col)) {
                        safe = true;
                    } else {
                        safe = col + 1 < 4 && isCaptureLegal(row + 1, col + 1, row, col);
                    }
                }
                if (safe) {
                    board[row + 1][col] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            } else if (col - 1 >= 0 && board[row][col - 1] == -1 && !canKingBeAttacked(row, col - 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col - 1] != 6 && canPieceMoveTo(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col - 1] != 6 && canPieceMoveTo(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col - 2 >= 0 && board[row][col - 2] != 6 && canPieceMoveTo(row, col, row, col - 2)) {
                    safe = false;
                }
                if (safe) {
                    if (row - 1 >= 0 && isCaptureLegal(row - 1, col - 1, row, col)) {
                        safe = true;
                    } else if (row + 1 < 8 && isCaptureLegal(row + 1, col - 1, row, col)) {
                        safe = true;
                    } else {
                        safe = col - 2 >= 0 && isCaptureLegal(row, col - 2, row, col);
                    }
                }
                if (safe) {
                    board[row][col - 1] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            } else if (col + 1 < 4 && board[row][col + 1] == -1 && !canKingBeAttacked(row, col + 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col + 1] != 6 && canPieceMoveTo(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col + 1] != 6 && canPieceMoveTo(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (col + 2 < 4 && board[row][col + 2] != 6 && canPieceMoveTo(row, col, row, col + 2)) {
                    safe = false;
                }
                if (safe) {
                    if (row - 1 >= 0 && isCaptureLegal(row - 1, col + 1, row, col)) {
                        safe = true;
                    } else if (row + 1 < 8 && isCaptureLegal(row + 1, col + 1, row, col)) {
                        safe = true;
                    } else {
                        safe = col + 2 < 4 && isCaptureLegal(row, col + 2, row, col);
                    }
                }
                if (safe) {
                    board[row][col + 1] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
        }
        // Fallback pass runs the same steps without the isCaptureLegal requirement. It uses
        // separate ifs, so all four directions are tried for each candidate.
        for (int idx = 0; idx < candidateCount; idx++) {
            int row = candidates[idx][1];
            int col = candidates[idx][2];
            if (row - 1 >= 0 && board[row - 1][col] == -1 && !wouldExposeKing(row - 1, col, row, col)) {
                boolean safe = true;
                if (row - 2 >= 0 && board[row - 2][col] != 6 && canPieceMoveTo(row, col, row - 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row - 1][col - 1] != 6 && canPieceMoveTo(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row - 1][col + 1] != 6 && canPieceMoveTo(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                if (safe) {
                    board[row - 1][col] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
            if (row + 1 < 8 && board[row + 1][col] == -1 && !wouldExposeKing(row + 1, col, row, col)) {
                boolean safe = true;
                if (row + 2 < 8 && board[row + 2][col] != 6 && canPieceMoveTo(row, col, row + 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row + 1][col - 1] != 6 && canPieceMoveTo(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row + 1][col + 1] != 6 && canPieceMoveTo(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (safe) {
                    board[row + 1][col] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
            if (col - 1 >= 0 && board[row][col - 1] == -1 && !canKingBeAttacked(row, col - 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col - 1] != 6 && canPieceMoveTo(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col - 1] != 6 && canPieceMoveTo(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col - 2 >= 0 && board[row][col - 2] != 6 && canPieceMoveTo(row, col, row, col - 2)) {
                    safe = false;
                }
                if (safe) {
                    board[row][col - 1] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
            if (col + 1 < 4 && board[row][col + 1] == -1 && !canKingBeAttacked(row, col + 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col + 1] != 6 && canPieceMoveTo(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col + 1] != 6 && canPieceMoveTo(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (col + 2 < 4 && board[row][col + 2] != 6 && canPieceMoveTo(row, col, row, col + 2)) {
                    safe = false;
                }
                if (safe) {
                    board[row][col + 1] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
        }
    }

    /**
     * Steps one piece above 7 toward the highest piece in 1..7 and returns true when it moved one.
     * Returns false at once if any cell is 0, and also when no target qualifies.
     */
    private boolean tryPushPiece() {
        int safeCount = 0;
        int friendlyCount = 0;
        int bestFriendly = 0;
        int bestFriendlyCol = 0;
        int threatCount = 0;
        // Room for at most 16 cells above 7; a 17th would throw on the store.
        int[] threatRows = new int[16];
        int[] threatCols = new int[16];
        for (int cell = 0; cell < 32; cell++) {
            int row = cell / 4;
            int col = cell % 4;
            if (board[row][col] == 0) {
                return false;
            }
            if (board[row][col] > 0 && board[row][col] < 8) {
                // Strict > keeps the first of equal values in row-major order. friendlyCount rises
                // only when a new highest value is found.
                if ((friendlyCount == 0 || board[row][col] > board[bestFriendly][bestFriendlyCol]) && board[row][col] != 13) {
                    bestFriendly = row;
                    bestFriendlyCol = col;
                    friendlyCount++;
                }
            } else if (board[row][col] > 7) {
                threatRows[threatCount] = row;
                threatCols[threatCount] = col;
                threatCount++;
            }
        }
        // Compacts in place: safeCount never exceeds idx, so each write lands on an entry already
        // read.
        for (int idx = 0; idx < threatCount; idx++) {
            if (isCaptureLegal(bestFriendly, bestFriendlyCol, threatRows[idx], threatCols[idx])) {
                threatRows[safeCount] = threatRows[idx];
                threatCols[safeCount] = threatCols[idx];
                safeCount++;
            }
        }
        // phase is a rotating cursor kept across calls. Each attempt advances it and wraps to 0 at
        // safeCount, so one call tries each target once and the next call starts where this one
        // stopped.
        if (safeCount != 0 && friendlyCount <= threatCount) {
            for (int attempt = 0; attempt < safeCount; attempt++) {
                int row = threatRows[phase];
                int col = threatCols[phase];
                // Steps up only when the target lies below the reference row. For example, target
                // row 5 against reference row 2 gives 3, so the piece moves to row 4. The piece
                // must also not be threatened from below, left or right.
                if (threatRows[phase] - bestFriendly >= 1 && row - 1 >= 0 && board[row - 1][col] == -1 && !wouldExposeKing(row - 1, col, row, col) && !isThreatenedBelow(row, col)
                        && !isThreatenedLeft(row, col) && !isThreatenedRight(row, col)) {
                    boolean safe = true;
                    if (row - 2 >= 0 && board[row - 2][col] != 6 && canPieceMoveTo(row, col, row - 2, col)) {
                        safe = false;
                    }
                    if (col - 1 >= 0 && board[row - 1][col - 1] != 6 && canPieceMoveTo(row, col, row - 1, col - 1)) {
                        safe = false;
                    }
                    if (col + 1 < 4 && board[row - 1][col + 1] != 6 && canPieceMoveTo(row, col, row - 1, col + 1)) {
                        safe = false;
                    }
                    if (safe) {
                        board[row - 1][col] = board[row][col];
                        board[row][col] = -1;
                        // The cursor advances after a move as well, so the next call starts at a
                        // different target.
                        if (phase < safeCount) {
                            phase++;
                        }
                        if (phase == safeCount) {
                            phase = 0;
                        }
                        return true;
                    }
                }
                // Mirror case: steps down only when the target lies above the reference row, and
                // it must not be threatened from above, left or right.
                if (bestFriendly - threatRows[phase] >= 1 && row + 1 < 8 && board[row + 1][col] == -1 && !wouldExposeKing(row + 1, col, row, col) && !isThreatenedAbove(row, col)
                        && !isThreatenedLeft(row, col) && !isThreatenedRight(row, col)) {
                    boolean safe = true;
                    if (row + 2 < 8 && board[row + 2][col] != 6 && canPieceMoveTo(row, col, row + 2, col)) {
                        safe = false;
                    }
                    if (col - 1 >= 0 && board[row + 1][col - 1] != 6 && canPieceMoveTo(row, col, row + 1, col - 1)) {
                        safe = false;
                    }
                    if (col + 1 < 4 && board[row + 1][col + 1] != 6 && canPieceMoveTo(row, col, row + 1, col + 1)) {
                        safe = false;
                    }
                    if (safe) {
                        board[row + 1][col] = board[row][col];
                        board[row][col] = -1;
                        if (phase < safeCount) {
                            phase++;
                        }
                        if (phase == safeCount) {
                            phase = 0;
                        }
                        return true;
                    }
                }
                // Horizontal cases compare columns the same way and use canKingBeAttacked instead
                // of wouldExposeKing.
                if (threatCols[phase] - bestFriendlyCol >= 1 && col - 1 >= 0 && board[row][col - 1] == -1 && !canKingBeAttacked(row, col - 1, row, col) && !isThreatenedAbove(row, col)
                        && !isThreatenedBelow(row, col) && !isThreatenedRight(row, col)) {
                    boolean safe = true;
                    if (row - 1 >= 0 && board[row - 1][col - 1] != 6 && canPieceMoveTo(row, col, row - 1, col - 1)) {
                        safe = false;
                    }
                    if (row + 1 < 8 && board[row + 1][col - 1] != 6 && canPieceMoveTo(row, col, row + 1, col - 1)) {
                        safe = false;
                    }
                    if (col - 2 >= 0 && board[row][col - 2] != 6 && canPieceMoveTo(row, col, row, col - 2)) {
                        safe = false;
                    }
                    if (safe) {
                        board[row][col - 1] = board[row][col];
                        board[row][col] = -1;
                        if (phase < safeCount) {
                            phase++;
                        }
                        if (phase == safeCount) {
                            phase = 0;
                        }
                        return true;
                    }
                }
                if (bestFriendlyCol - threatCols[phase] >= 1 && col + 1 < 4 && board[row][col + 1] == -1 && !canKingBeAttacked(row, col + 1, row, col) && !isThreatenedAbove(row, col)
                        && !isThreatenedBelow(row, col) && !isThreatenedLeft(row, col)) {
                    boolean safe = true;
                    if (row - 1 >= 0 && board[row - 1][col + 1] != 6 && canPieceMoveTo(row, col, row - 1, col + 1)) {
                        safe = false;
                    }
                    if (row + 1 < 8 && board[row + 1][col + 1] != 6 && canPieceMoveTo(row, col, row + 1, col + 1)) {
                        safe = false;
                    }
                    if (col + 2 < 4 && board[row][col + 2] != 6 && canPieceMoveTo(row, col, row, col + 2)) {
                        safe = false;
                    }
                    if (safe) {
                        board[row][col + 1] = board[row][col];
                        board[row][col] = -1;
                        if (phase < safeCount) {
                            phase++;
                        }
                        if (phase == safeCount) {
                            phase = 0;
                        }
                        return true;
                    }
                }
                // No move for this target, so advance to the next one.
                if (phase < safeCount) {
                    phase++;
                }
                if (phase == safeCount) {
                    phase = 0;
                }
            }
            return false;
        }
        return false;
    }
}
