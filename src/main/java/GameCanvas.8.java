import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

    int cursorRow = -1;
    int cursorCol2 = -1;

    // Background music stream
    static InputStream musicStream;

    // Media player for background music
    static Player musicPlayer;

    final int[] rowOffsets = { 31, 60, 89, 118, 147, 175 };

    final int[] colOffsets = { 33, 62, 91, 120, 149, 177 };
    int screenWidth;

    // Scans the row for a piece (1..7) with one screen towards col that can capture the target
    private boolean hasGuardInRow(int row, int col, int targetRow, int targetCol){
        //left
        for(int c=0;c<=col-2;c++){
            // Only values 1..7 count as guards; empty cells (-1), 0 and values above 7 are passed
            // over.
            if(board[row][c]<=0 || board[row][c]>=8) continue;
            // The scan starts two cells away because an adjacent piece has no cell between it and
            // col that could hold a screen.
            if(hasOneScreenBetween(row, c, row, col)){
                if(isCaptureLegal(row,c,targetRow,targetCol)) return true;
                // Only the first piece found with one screen is tested; the break ends this side's
                // scan whether or not its capture is legal.
                break;
            }
        }
        //right
        for(int c=col+2;c<4;c++){
            // This side walks outward from col+2, so the nearest piece is tested first, while the
            // left side starts at column 0 and tests the farthest first.
            if(board[row][c]<=0 || board[row][c]>=8) continue;
            if(hasOneScreenBetween(row, c, row, col)){
                if(isCaptureLegal(row,c,targetRow,targetCol)) return true;
                break;
            }
        }
        return false;
    }

    // Scans the column for a piece (1..7) with one screen towards row that can capture the target
    private boolean hasGuardInColumn(int row, int col, int targetRow, int targetCol){
        //up
        for(int r=0;r<=row-2;r++){
            // Same rule as hasGuardInRow along the column; rows run 0..7.
            if(board[r][col]<=0 || board[r][col]>=8) continue;
            if(hasOneScreenBetween(r, col, row, col)){
                if(isCaptureLegal(r,col,targetRow,targetCol)) return true;
                break;
            }
        }
        //down
        for(int r=row+2;r<8;r++){
            if(board[r][col]<=0 || board [r][col]>=8) continue;
            if(hasOneScreenBetween(r, col, row, col)){
                if(isCaptureLegal(r,col,targetRow,targetCol)) return true;
                break;
            }
        }
        return false;
    }

    int frameDelay = 50;

    // Current level
    int level = 1;

    int charIndex = 0;
    int charIndexB = 0;

    /**
     * 8 rows by 4 columns, indexed [row][col]. -1 marks an empty cell and 1..7 the pieces that can
     * guard or capture. Values above 7 are the pieces moved by chooseBestMove and
     * makeFallbackMove, and 13 is the piece stepped as the king in step 0b.
     */
    int[][] board = new int[8][4];

    /**
     * Returns true once one move has been made. Steps 0b and 1 change the board only when they
     * return true, and a false return means no push, king step or capturing move was found.
     */
    private boolean chooseBestMove() {
        // 0. A push move comes first
        if (tryPushPiece()) return true;
    
        // 0b. Try to step a king (13) to an adjacent empty cell that is guarded and safe
        for(int i=0;i<32;i++){
            int ekRow=i/4;
            int ekCol=i%4;
            if(board[ekRow][ekCol]!=13) continue;
            // Up
            if(ekRow-1>=0 && board[ekRow-1][ekCol]==-1){
                if(!wouldExposeKing(ekRow-1,ekCol,ekRow,ekCol)){
                    // A step up or down is kept only if a 1..7 piece in the destination row, one
                    // screen from the destination, could capture onto the cell the king leaves.
                    boolean guard=hasGuardInRow(ekRow-1,ekCol,ekRow,ekCol);
                    if(guard){
                        boolean safe=true;
                        // The step is dropped if canPieceMoveTo from the king's cell to any of the
                        // three cells around the destination (other than the vacated one) holds;
                        // cells holding 6 are exempt.
                        if(ekRow-2>=0 && board[ekRow-2][ekCol]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow-2,ekCol)) safe=false;
                        if(ekCol-1>=0 && board[ekRow-1][ekCol-1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow-1,ekCol-1)) safe=false;
                        if(ekCol+1<4 && board[ekRow-1][ekCol+1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow-1,ekCol+1)) safe=false;
                        if(safe){ board[ekRow-1][ekCol]=board[ekRow][ekCol]; board[ekRow][ekCol]=-1; return true; }
                    }
                }
            }
            // Down
            if(ekRow+1<8 && board[ekRow+1][ekCol]==-1){
                if(!wouldExposeKing(ekRow+1,ekCol,ekRow,ekCol)){
                    boolean guard=hasGuardInRow(ekRow+1,ekCol,ekRow,ekCol);
                    if(guard){
                        boolean safe=true;
                        if(ekRow+2<8 && board[ekRow+2][ekCol]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow+2,ekCol)) safe=false;
                        if(ekCol-1>=0 && board[ekRow+1][ekCol-1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow+1,ekCol-1)) safe=false;
                        if(ekCol+1<4 && board[ekRow+1][ekCol+1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow+1,ekCol+1)) safe=false;
                        if(safe){ board[ekRow+1][ekCol]=board[ekRow][ekCol]; board[ekRow][ekCol]=-1; return true; }
                    }
                }
            }
            // Left
            if(ekCol-1>=0 && board[ekRow][ekCol-1]==-1){
                if(!canKingBeAttacked(ekRow,ekCol-1,ekRow,ekCol)){
                    // Sideways steps look for the guard in the destination column instead of its
                    // row.
                    boolean guard=hasGuardInColumn(ekRow,ekCol-1,ekRow,ekCol);
                    if(guard){
                        boolean safe=true;
                        if(ekRow-1>=0 && board[ekRow-1][ekCol-1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow-1,ekCol-1)) safe=false;
                        if(ekRow+1<8 && board[ekRow+1][ekCol-1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow+1,ekCol-1)) safe=false;
                        if(ekCol-2>=0 && board[ekRow][ekCol-2]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow,ekCol-2)) safe=false;
                        if(safe){ board[ekRow][ekCol-1]=board[ekRow][ekCol]; board[ekRow][ekCol]=-1; return true; }
                    }
                }
            }
            // Right
            if(ekCol+1<4 && board[ekRow][ekCol+1]==-1){
                if(!canKingBeAttacked(ekRow,ekCol+1,ekRow,ekCol)){
                    boolean guard=hasGuardInColumn(ekRow,ekCol+1,ekRow,ekCol);
                    if(guard){
                        boolean safe=true;
                        if(ekRow-1>=0 && board[ekRow-1][ekCol+1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow-1,ekCol+1)) safe=false;
                        if(ekRow+1<8 && board[ekRow+1][ekCol+1]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow+1,ekCol+1)) safe=false;
                        if(ekCol+2<4 && board[ekRow][ekCol+2]!=6 && canPieceMoveTo(ekRow,ekCol,ekRow,ekCol+2)) safe=false;
                        if(safe){ board[ekRow][ekCol+1]=board[ekRow][ekCol]; board[ekRow][ekCol]=-1; return true; }
                    }
                }
            }
        }
        // 1. Score every possible move and pick the best one
        int[][] validMoves = new int[32][5]; // temp storage for valid moves
        int totalMoves = 0;

        for (int i = 0; i < 32; i++) {
            int fr = i / 4;
            int fc = i % 4;

            // The king never moves in this step, even when step 0b rejected all its steps; only
            // makeFallbackMove can still move it.
            if (board[fr][fc] == 13) continue;

            // --- Forward (up) ---
            if (board[fr][fc] > 7 && fr - 1 >= 0 && board[fr - 1][fc] == -1 &&
                  !wouldExposeKing(fr - 1, fc, fr, fc) &&
                  !isThreatenedBelow(fr, fc) && !isThreatenedLeft(fr, fc) && !isThreatenedRight(fr, fc)) {

                // The threat test toward the destination is left out of the condition above
                // because that cell must be -1, and each isThreatened check needs a value above 7
                // in that neighbour, so it would always be false.
                boolean safe = true;
                if (fr - 2 >= 0 && board[fr - 2][fc] != 6 && canPieceMoveTo(fr, fc, fr - 2, fc)) safe = false;
                if (fc - 1 >= 0 && board[fr - 1][fc - 1] != 6 && canPieceMoveTo(fr, fc, fr - 1, fc - 1)) safe = false;
                if (fc + 1 < 4 && board[fr - 1][fc + 1] != 6 && canPieceMoveTo(fr, fc, fr - 1, fc + 1)) safe = false;

                if (safe) {
                    // The score gains one for each of the three cells beyond the destination from
                    // which isCaptureLegal onto the origin holds. It is tested on the board before
                    // the move, so it ranges 0..3.
                    validMoves[totalMoves][0] = 0;
                    validMoves[totalMoves][1] = fr;
                    validMoves[totalMoves][2] = fc;
                    validMoves[totalMoves][3] = fr - 1;
                    validMoves[totalMoves][4] = fc;
                    totalMoves++;
                    // Count captures after the move
                    if (fr - 2 >= 0 && isCaptureLegal(fr - 2, fc, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fc - 1 >= 0 && isCaptureLegal(fr - 1, fc - 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fc + 1 < 4 && isCaptureLegal(fr - 1, fc + 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                }
            }

            // --- Backward (down) ---
            if (board[fr][fc] > 7 && fr + 1 < 8 && board[fr + 1][fc] == -1 &&
                  !wouldExposeKing(fr + 1, fc, fr, fc) &&
                  !isThreatenedAbove(fr, fc) && !isThreatenedLeft(fr, fc) && !isThreatenedRight(fr, fc)) {

                boolean safe = true;
                if (fr + 2 < 8 && board[fr + 2][fc] != 6 && canPieceMoveTo(fr, fc, fr + 2, fc)) safe = false;
                if (fc - 1 >= 0 && board[fr + 1][fc - 1] != 6 && canPieceMoveTo(fr, fc, fr + 1, fc - 1)) safe = false;
                if (fc + 1 < 4 && board[fr + 1][fc + 1] != 6 && canPieceMoveTo(fr, fc, fr + 1, fc + 1)) safe = false;

                if (safe) {
                    validMoves[totalMoves][0] = 0;
                    validMoves[totalMoves][1] = fr;
                    validMoves[totalMoves][2] = fc;
                    validMoves[totalMoves][3] = fr + 1;
                    validMoves[totalMoves][4] = fc;
                    totalMoves++;
                    if (fr + 2 < 8 && isCaptureLegal(fr + 2, fc, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fc - 1 >= 0 && isCaptureLegal(fr + 1, fc - 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fc + 1 < 4 && isCaptureLegal(fr + 1, fc + 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                }
            }

            // --- Left ---
            if (board[fr][fc] > 7 && fc - 1 >= 0 && board[fr][fc - 1] == -1 &&
                  !canKingBeAttacked(fr, fc - 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                  !isThreatenedBelow(fr, fc) && !isThreatenedRight(fr, fc)) {

                boolean safe = true;
                if (fr - 1 >= 0 && board[fr - 1][fc - 1] != 6 && canPieceMoveTo(fr, fc, fr - 1, fc - 1)) safe = false;
                if (fr + 1 < 8 && board[fr + 1][fc - 1] != 6 && canPieceMoveTo(fr, fc, fr + 1, fc - 1)) safe = false;
                if (fc - 2 >= 0 && board[fr][fc - 2] != 6 && canPieceMoveTo(fr, fc, fr, fc - 2)) safe = false;

                if (safe) {
                    validMoves[totalMoves][0] = 0;
                    validMoves[totalMoves][1] = fr;
                    validMoves[totalMoves][2] = fc;
                    validMoves[totalMoves][3] = fr;
                    validMoves[totalMoves][4] = fc - 1;
                    totalMoves++;
                    if (fr - 1 >= 0 && isCaptureLegal(fr - 1, fc - 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fr + 1 < 8 && isCaptureLegal(fr + 1, fc - 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fc - 2 >= 0 && isCaptureLegal(fr, fc - 2, fr, fc)) validMoves[totalMoves - 1][0]++;
                }
            }

            // --- Right ---
            if (board[fr][fc] > 7 && fc + 1 < 4 && board[fr][fc + 1] == -1 &&
                  !canKingBeAttacked(fr, fc + 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                  !isThreatenedBelow(fr, fc) && !isThreatenedLeft(fr, fc)) {

                boolean safe = true;
                if (fr - 1 >= 0 && board[fr - 1][fc + 1] != 6 && canPieceMoveTo(fr, fc, fr - 1, fc + 1)) safe = false;
                if (fr + 1 < 8 && board[fr + 1][fc + 1] != 6 && canPieceMoveTo(fr, fc, fr + 1, fc + 1)) safe = false;
                if (fc + 2 < 4 && board[fr][fc + 2] != 6 && canPieceMoveTo(fr, fc, fr, fc + 2)) safe = false;

                if (safe) {
                    validMoves[totalMoves][0] = 0;
                    validMoves[totalMoves][1] = fr;
                    validMoves[totalMoves][2] = fc;
                    validMoves[totalMoves][3] = fr;
                    validMoves[totalMoves][4] = fc + 1;
                    totalMoves++;
                    if (fr - 1 >= 0 && isCaptureLegal(fr - 1, fc + 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fr + 1 < 8 && isCaptureLegal(fr + 1, fc + 1, fr, fc)) validMoves[totalMoves - 1][0]++;
                    if (fc + 2 < 4 && isCaptureLegal(fr, fc + 2, fr, fc)) validMoves[totalMoves - 1][0]++;
                }
            }
        }

        // 2. Bubble sort — highest capture score first
        for (int i = 0; i < totalMoves - 1; i++) {
            // Swapping only on a strictly lower score keeps ties in scan order (row-major, then
            // up, down, left, right), so among equal scores the first-found move is played.
            for (int j = 0; j < totalMoves - 1 - i; j++) {
                if (validMoves[j][0] < validMoves[j + 1][0]) {
                    int tmp = validMoves[j][0]; validMoves[j][0] = validMoves[j + 1][0]; validMoves[j + 1][0] = tmp;
                    tmp = validMoves[j][1]; validMoves[j][1] = validMoves[j + 1][1]; validMoves[j + 1][1] = tmp;
                    tmp = validMoves[j][2]; validMoves[j][2] = validMoves[j + 1][2]; validMoves[j + 1][2] = tmp;
                    tmp = validMoves[j][3]; validMoves[j][3] = validMoves[j + 1][3]; validMoves[j + 1][3] = tmp;
                    tmp = validMoves[j][4]; validMoves[j][4] = validMoves[j + 1][4]; validMoves[j + 1][4] = tmp;
                }
            }
        }

        // 3. Execute the best move (only if it captures)
        if (validMoves[0][0] > 0) {
            // With no valid moves, row 0 keeps the array's default zeros and this branch is
            // skipped; a best score of 0 is likewise never played.
            int fr = validMoves[0][1];
            int fc = validMoves[0][2];
            int tr = validMoves[0][3];
            int tc = validMoves[0][4];
            board[tr][tc] = board[fr][fc];
            board[fr][fc] = -1;
            return true;
        }

        return false; // no capturing move found

    }   // end chooseBestMove()

    // ================================================================
    // HELPER METHODS (continued)
    // ================================================================

    /**
     * Returns true if a piece above (kr,kc) is greater than 7 and a piece
     * of value 1..7 next to that cell can capture onto (kr,kc).
     */
    private boolean isThreatenedAbove(int kr, int kc) {

        // Check directly above
        if (kr - 1 >= 0 && board[kr - 1][kc] > 7) {

            // Direct capture
            if (kr - 2 >= 0 && board[kr - 2][kc] > 0 && board[kr - 2][kc] < 8 &&
                isCaptureLegal(kr - 2, kc, kr, kc))   return true;

            // Horizontal capture
            if (kc - 1 >= 0 && board[kr - 1][kc - 1] > 0 && board[kr - 1][kc - 1] < 8 &&
                isCaptureLegal(kr - 1, kc - 1, kr, kc)) return true;

            // The other diagonal beside the cell above, mirroring the check before it.
            if (kc + 1 < 4 && board[kr - 1][kc + 1] > 0 && board[kr - 1][kc + 1] < 8 &&
                isCaptureLegal(kr - 1, kc + 1, kr, kc)) return true;
        }

        return false;
    }

    /**
     * Mirror of isThreatenedAbove for the cell below: true only if it holds a value above 7 and a
     * 1..7 piece two below or beside it can capture onto (kr,kc).
     */
    private boolean isThreatenedBelow(int kr, int kc) {

        if (kr + 1 < 8 && board[kr + 1][kc] > 7) {

            // Direct capture
            if (kr + 2 < 8 && board[kr + 2][kc] > 0 && board[kr + 2][kc] < 8 &&
                isCaptureLegal(kr + 2, kc, kr, kc)) return true;

            // Horizontal capture
            if (kc - 1 >= 0 && board[kr + 1][kc - 1] > 0 && board[kr + 1][kc - 1] < 8 &&
                isCaptureLegal(kr + 1, kc - 1, kr, kc)) return true;

            if (kc + 1 < 4 && board[kr + 1][kc + 1] > 0 && board[kr + 1][kc + 1] < 8 &&
                isCaptureLegal(kr + 1, kc + 1, kr, kc)) return true;
        }

        return false;
    }

    /**
     * Same test toward the left neighbour; the pieces checked are above and below it and two cells
     * to the left.
     */
    private boolean isThreatenedLeft(int kr, int kc) {

        if (kc - 1 >= 0 && board[kr][kc - 1] > 7) {

            // Diagonal capture
            if (kr - 1 >= 0 && board[kr - 1][kc - 1] > 0 && board[kr - 1][kc - 1] < 8 &&
                isCaptureLegal(kr - 1, kc - 1, kr, kc)) return true;

            if (kr + 1 < 8 && board[kr + 1][kc - 1] > 0 && board[kr + 1][kc - 1] < 8 &&
                isCaptureLegal(kr + 1, kc - 1, kr, kc)) return true;

            // Direct horizontal capture 
            if (kc - 2 >= 0 && board[kr][kc - 2] > 0 && board[kr][kc - 2] < 8 &&
                isCaptureLegal(kr, kc - 2, kr, kc))   return true;
        }

        return false;
    }

    /**
     * Mirror of isThreatenedLeft for the right neighbour.
     */
    private boolean isThreatenedRight(int kr, int kc) {

        if (kc + 1 < 4 && board[kr][kc + 1] > 7) {

            // Diagonal captures 
            if (kr - 1 >= 0 && board[kr - 1][kc + 1] > 0 && board[kr - 1][kc + 1] < 8 &&
                isCaptureLegal(kr - 1, kc + 1, kr, kc)) return true;

            if (kr + 1 < 8 && board[kr + 1][kc + 1] > 0 && board[kr + 1][kc + 1] < 8 &&
                isCaptureLegal(kr + 1, kc + 1, kr, kc)) return true;

            // Direct horizontal capture
            if (kc + 2 < 4 && board[kr][kc + 2] > 0 && board[kr][kc + 2] < 8 &&
                isCaptureLegal(kr, kc + 2, kr, kc)) return true;
        }

        return false;
    }

    /**
     * Makes at most one step, trying a filtered pass first and an unfiltered pass second. If no
     * piece above 7 has an empty neighbour, the board is left unchanged with no signal to the
     * caller.
     */
    private void makeFallbackMove() {
        // First look for a safe step, then take any possible step
        for (int i = 0; i < 32; i++) {
            int fr = i / 4;
            int fc = i % 4;
            // The first pass uses the same filters as step 1 of chooseBestMove but takes the first
            // safe step found without scoring. Since 13 is above 7, the king can be moved here.
            if (board[fr][fc] > 7 && fr-1>=0 && board[fr-1][fc]==-1 &&
                !wouldExposeKing(fr-1,fc,fr,fc) &&
                !isThreatenedBelow(fr,fc) && !isThreatenedLeft(fr,fc) && !isThreatenedRight(fr,fc)) {
                boolean safe=true;
                if(fr-2>=0&&board[fr-2][fc]!=6&&canPieceMoveTo(fr,fc,fr-2,fc))safe=false;
                if(fc-1>=0&&board[fr-1][fc-1]!=6&&canPieceMoveTo(fr,fc,fr-1,fc-1))safe=false;
                if(fc+1<4&&board[fr-1][fc+1]!=6&&canPieceMoveTo(fr,fc,fr-1,fc+1))safe=false;
                if(safe) {
                    board[fr-1][fc] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
            if (board[fr][fc] > 7 && fr+1<8 && board[fr+1][fc]==-1 &&
                !wouldExposeKing(fr+1,fc,fr,fc) &&
                !isThreatenedAbove(fr,fc) && !isThreatenedLeft(fr,fc) && !isThreatenedRight(fr,fc)) {
                boolean safe=true;
                if(fr+2<8&&board[fr+2][fc]!=6&&canPieceMoveTo(fr,fc,fr+2,fc))safe=false;
                if(fc-1>=0&&board[fr+1][fc-1]!=6&&canPieceMoveTo(fr,fc,fr+1,fc-1))safe=false;
                if(fc+1<4&&board[fr+1][fc+1]!=6&&canPieceMoveTo(fr,fc,fr+1,fc+1))safe=false;
                if(safe) {
                    board[fr+1][fc] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
            if (board[fr][fc] > 7 && fc - 1 >= 0 && board[fr][fc - 1] == -1 &&
                !canKingBeAttacked(fr, fc - 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                !isThreatenedBelow(fr, fc) && !isThreatenedRight(fr, fc)) {
                boolean safe=true;
                if(fr-1>=0&&board[fr-1][fc-1]!=6&&canPieceMoveTo(fr,fc,fr-1,fc-1))safe=false;
                if(fr+1<8&&board[fr+1][fc-1]!=6&&canPieceMoveTo(fr,fc,fr+1,fc-1))safe=false;
                if(fc-2>=0&&board[fr][fc-2]!=6&&canPieceMoveTo(fr,fc,fr,fc-2))safe=false;
                if(safe) {
                    board[fr][fc - 1] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
            if (board[fr][fc] > 7 && fc + 1 < 4 && board[fr][fc + 1] == -1 &&
                !canKingBeAttacked(fr, fc + 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                !isThreatenedBelow(fr, fc) && !isThreatenedLeft(fr, fc)) {
                boolean safe=true;
                if(fr-1>=0&&board[fr-1][fc+1]!=6&&canPieceMoveTo(fr,fc,fr-1,fc+1))safe=false;
                if(fr+1<8&&board[fr+1][fc+1]!=6&&canPieceMoveTo(fr,fc,fr+1,fc+1))safe=false;
                if(fc+2<4&&board[fr][fc+2]!=6&&canPieceMoveTo(fr,fc,fr,fc+2))safe=false;
                if(safe) {
                    board[fr][fc + 1] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
        }

        // The second pass drops every exposure, threat and safety test and takes the first empty
        // neighbour in row-major order, trying up, down, left, then right.
        for (int i = 0; i < 32; i++) {
            int fr = i / 4;
            int fc = i % 4;

            if (fr - 1 >= 0 && board[fr][fc] > 7 && board[fr - 1][fc] == -1) {
                board[fr - 1][fc] = board[fr][fc];
                board[fr][fc] = -1;
                return;
            }
            if (fr + 1 < 8 && board[fr][fc] > 7 && board[fr + 1][fc] == -1) {
                board[fr + 1][fc] = board[fr][fc];
                board[fr][fc] = -1;
                return;
            }
            if (fc - 1 >= 0 && board[fr][fc] > 7 && board[fr][fc - 1] == -1) {
                board[fr][fc - 1] = board[fr][fc];
                board[fr][fc] = -1;
                return;
            }
            if (fc + 1 < 4 && board[fr][fc] > 7 && board[fr][fc + 1] == -1) {
                board[fr][fc + 1] = board[fr][fc];
                board[fr][fc] = -1;
                return;
            }
        }
    }

}   // end GameCanvas
