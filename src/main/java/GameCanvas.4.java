import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Game screen: drawOverlay paints the fixed frame around the board, and drawStage and drawAltStage
 * play the move animation one frame per call.
 */
public final class GameCanvas extends Canvas implements Runnable {

    // Board positions
    private static final int BOARD_OFFSET_X = 52;
    private static final int CARD_OFFSET_Y = 33;

    /**
     * -1 lies outside every board index.
     */
    int selectedRow = -1;
    int selectedColumn = -1;
    /**
     * Static, so shared by every GameCanvas instance.
     */
    static InputStream musicStream;
    static Player musicPlayer;
    final int[] rowOffsets = {31, 60, 89, 118, 147, 175};
    int screenWidth;
    int screenHeight;
    int frameDelay = 50;
    int leftPortraitX;
    int leftPortraitY;
    int rightPortraitX;
    int rightPortraitY;
    int menuSelectedX;
    int menuSelectedY;
    int computerMoveX;
    int computerMoveY;
    // Board cells; -1 marks an empty cell
    int[][] board = new int[8][4];
    /**
     * cursor5 must be a board row (0 to 7) and cursor1 a column (0 to 3); together they name the
     * cell the move animation works on.
     */
    int cursor5;
    int cursor1;
    /**
     * movedFrom and movedTo are the row and column of the source cell that frame 39 empties.
     */
    int movedFrom;
    int movedTo;
    // Current step of the move animation
    int animationFrame;
    int flipCount = 0;
    /**
     * Indexed by sign-1. Entries 0 to 6 sit on the left (x 22 or 10) and entries 7 to 13 on the
     * right (x 110 or 98).
     */
    int[] numberX = {22, 22, 22, 10, 10, 10, 10, 110, 110, 110, 98, 98, 98, 98};
    int[] numberY = {144, 144, 144, 152, 152, 152, 152, 144, 144, 144, 152, 152, 152, 152};
    /**
     * Holds the target cell's value across the blink frames 23 to 28.
     */
    int savedPiece;
    int overlayFrameCount;
    boolean playerSoundEnabled = true;
    boolean turnArrowHigh = true;
    boolean strokeCounter;
    boolean computerThink;
    boolean computerMoving;
    boolean playerTurn;
    boolean playMusic = false;
    Image turnArrowImage;
    Image leftPortraitImage;
    Image charImage1;
    Image rightPortraitImage;
    Image charImage2;
    Image titleImage;
    Image backgroundImage;
    Image resultMarkImage;
    Image firstResultImage;
    Image secondResultImage;
    Image checkImage;
    Image footerImage;
    Image[] pieceImages = new Image[15];
    Image[] buttonImages = new Image[2];
    Image[] activeButtonImages = new Image[2];
    Image[] charImages = new Image[13];
    Image[] crossImages = new Image[4];
    Image[] rulesImages = new Image[4];
    Image[] digitImages2 = new Image[4];
    Image[] greenOfficerImages = new Image[5];
    Image[] enemyIcons = new Image[4];
    Image[] backIcons = new Image[5];


    // ========== MAIN DRAW OVERLAY ==========
    private void drawOverlay(Graphics g) {
        // Counts up to 5 and then stays there, so it cannot overflow however long the overlay is
        // shown.
        if (overlayFrameCount < 5) {
            overlayFrameCount++;
        }
        // The background goes first and everything after is drawn over it. Anchor 0 is taken as
        // top-left, so each x, y here is the image's top-left corner.
        g.drawImage(this.backgroundImage, 0, -6, 0);

        // Centred horizontally: a 176-wide screen and a 120-wide title give x 28.
        g.drawImage(this.titleImage, (screenWidth - titleImage.getWidth()) / 2, 1, 0);

        g.drawImage(this.charImage1, menuSelectedX, menuSelectedY, 0);
        g.drawImage(this.charImage2, computerMoveX, computerMoveY, 0);
        g.drawImage(this.leftPortraitImage, leftPortraitX, leftPortraitY, 0);
        g.drawImage(this.rightPortraitImage, rightPortraitX, rightPortraitY, 0);
        if (!computerMoving) {
            // strokeCounter picks the side (x 19 or 144) and turnArrowHigh the height (y 24 or
            // 27).
            if (turnArrowHigh) {
                if (strokeCounter) {
                    g.drawImage(this.turnArrowImage, 19, 24, 0);
                } else {
                    g.drawImage(this.turnArrowImage, 144, 24, 0);
                }
            } else if (strokeCounter) {
                g.drawImage(this.turnArrowImage, 19, 27, 0);
            } else {
                g.drawImage(this.turnArrowImage, 144, 27, 0);
            }
            if (!playMusic) {
                // Set even when sound is off, so the game tune is requested at most once while
                // playMusic stays true.
                playMusic = true;
                if (playerSoundEnabled) {
                    playSound("/sound/game.mid", -1);
                }
            }
        } else if (!playMusic
                && playerSoundEnabled
        ) {
            // Here the latch is set only when sound is on. The end tunes need playMusic false
            // again after computerMoving is set, since the in-game branch above already set it
            // during play.
            playMusic = true;
            // playerTurn picks end01 or end02 here, and below it picks which side of the result
            // layout is used.
            if (playerTurn) {
                playSound("/sound/end01.mid", -1);
            } else {
                playSound("/sound/end02.mid", -1);
            }
        }

        g.drawImage(this.buttonImages[0], 4, 143, 0); // Soft keys
        g.drawImage(this.buttonImages[1], 130, 143, 0);

        // Result layout: the mark goes on the portrait chosen by playerTurn, the two result images
        // swap sides, and the active button is drawn at y 141, 2 pixels above the normal one.
        if (computerMoving) {
            if (playerTurn) {
                g.drawImage(resultMarkImage, rightPortraitX + 2, rightPortraitY + 2, 0);
                g.drawImage(firstResultImage, 10, 114, 0);
                g.drawImage(secondResultImage, 136, 114, 0);
                g.drawImage(activeButtonImages[1], 130, 141, 0);
            } else {
                g.drawImage(resultMarkImage, leftPortraitX + 3, leftPortraitY + 3, 0);
                g.drawImage(secondResultImage, 10, 114, 0);
                g.drawImage(firstResultImage, 136, 114, 0);
                g.drawImage(activeButtonImages[0], 4, 141, 0);
            }
        }
        // Pinned to the bottom-right corner: x is screenWidth minus the image width, y is
        // screenHeight minus its height.
        g.drawImage(checkImage, screenWidth - checkImage.getWidth(), screenHeight - checkImage.getHeight(), 0);
        if (!computerMoving) {
            // Drawn after the check image, so it covers it wherever they overlap; it is hidden in
            // the result layout.
            g.drawImage(footerImage, 0, screenHeight - footerImage.getHeight(), 0);
        }
    }

    // ========== MOVE ANIMATION (1P) ==========
    private void drawStage(Graphics g, int sign) {
        // Draws one frame of the move animation, with backIcons along the bottom, and applies that
        // frame's board changes. It both paints and changes board, savedPiece and the turn flags,
        // so each frame number must run once and in order. Frame 39 run twice would copy the
        // already cleared -1 into the target.
        Image computerImage1 = null;

        // Only signs 8 to 14 pick an image; signs 1 to 7 leave it null, so the frames that draw it
        // need 8 to 14. Every sign indexes numberX and numberY at sign-1, so it must lie in 1 to
        // 14.
        if (sign >= 8 && sign <= 10) {
            computerImage1 = greenOfficerImages[0];
        } else if (sign >= 11 && sign <= 14) {
            computerImage1 = digitImages2[0];
        }
        // This script is keyed on animationFrame, which the method reads but never advances.
        // Frames 2 and 4 draw nothing, so the icon blinks. Frame 1 raises frameDelay to 100 until
        // frame 40 sets it back.
        if (animationFrame == 1) {
            frameDelay = 100;
            g.drawImage(backIcons[0], 22, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);

        } else if (animationFrame == 3) {
            g.drawImage(backIcons[0], 22, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
        } else if (animationFrame >= 5 && animationFrame <= 6) {
            g.drawImage(backIcons[0], 22, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
        } else if (animationFrame == 7) {
            g.drawImage(backIcons[0], 22, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
        } else if (animationFrame == 8) {
            g.drawImage(backIcons[1], 21, 145, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
        } else if (animationFrame == 9) {
            g.drawImage(backIcons[2], 105, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1] + 1, numberY[sign - 1], 0);
            g.drawImage(crossImages[2], 138, 154, 0);
        } else if (animationFrame == 10) {
            g.drawImage(backIcons[3], 105, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
            g.drawImage(crossImages[3], 138, 154, 0);
        } else if (animationFrame == 11) {
            g.drawImage(backIcons[4], 104, 145, 0);
            g.drawImage(computerImage1, numberX[sign - 1] + 1, numberY[sign - 1], 0);
            g.drawImage(crossImages[2], 138, 154, 0);
        } else if (animationFrame == 12) {
            g.drawImage(backIcons[0], 102, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
            g.drawImage(crossImages[3], 138, 154, 0);
        } else if (animationFrame == 13) {
            g.drawImage(backIcons[0], 102, 144, 0);
        } else if (animationFrame == 14) {
            g.drawImage(backIcons[0], 102, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
        } else if (animationFrame == 15) {
            g.drawImage(backIcons[0], 102, 144, 0);
        } else if (animationFrame == 16) {
            g.drawImage(backIcons[0], 102, 144, 0);
            g.drawImage(computerImage1, numberX[sign - 1], numberY[sign - 1], 0);
        } else if (animationFrame >= 17 && animationFrame <= 22) {
            g.drawImage(backIcons[0], 102, 144, 0);

        } else if (animationFrame == 23) {
            // Frames 23 to 26 blink the target cell. The piece is saved here, cleared on 24, put
            // back on 25 and cleared again on 26. Frame 23 must run before 24, or frame 25 writes
            // back whatever savedPiece held from an earlier move.
            savedPiece = board[cursor5][cursor1];
        } else if (animationFrame == 24) {
            board[cursor5][cursor1] = -1;
        } else if (animationFrame == 25) {
            board[cursor5][cursor1] = savedPiece;

        } else if (animationFrame == 26) {
            board[cursor5][cursor1] = -1;
        } else if (animationFrame == 27) {
            // The saved piece is put back on 27 and 28 so the cell still shows under the first two
            // overlay images. Frame 29 empties it, and it stays -1 until frame 39.
            board[cursor5][cursor1] = savedPiece;
            // The overlay sits 22 left of and 37 above the cell corner, and rows are pitched one
            // pixel taller than a piece. With 24x18 pieces, cursor1 1 and cursor5 2 give x = 52 +
            // 24 - 22 = 54 and y = 33 + 2*19 - 37 = 34.
            g.drawImage(charImages[0], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 28) {

            board[cursor5][cursor1] = savedPiece;
            g.drawImage(charImages[1], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 29) {
            board[cursor5][cursor1] = -1;
            g.drawImage(charImages[2], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 30) {
            g.drawImage(charImages[3], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 31) {
            g.drawImage(charImages[4], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 32) {
            g.drawImage(charImages[5], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 33) {
            g.drawImage(charImages[6], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(41);
            g.drawImage(rulesImages[0], 108, 38, 0);
            // Stacks charImages[12] once per pixel row, from the overlay's top up to y 0, so the
            // cost grows with the row: a start of 34 means 35 draws. For cursor5 0 the start is 33
            // - 37 = -4 and the loop draws nothing.
            for (int f1 = CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1) - 37; f1 >= 0; f1--) {
                g.drawImage(charImages[12], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth() - 22, f1, 0);
            }
        } else if (animationFrame == 34) {
            g.drawImage(charImages[7], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(42);
            g.drawImage(rulesImages[1], 108, 38, 0);
            for (int f1 = CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1) - 37; f1 >= 0; f1--) {
                g.drawImage(charImages[12], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth() - 22, f1, 0);
            }
        } else if (animationFrame == 35) {
            g.drawImage(charImages[8], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(43);
            for (int f1 = CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1) - 37; f1 >= 0; f1--) {
                g.drawImage(charImages[12], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth() - 22, f1, 0);
            }
        } else if (animationFrame == 36) {
            g.drawImage(charImages[9], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(44);
        } else if (animationFrame == 37) {
            g.drawImage(charImages[10], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(45);
        } else if (animationFrame == 38) {
            g.drawImage(charImages[11], BOARD_OFFSET_X + cursor1 * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursor5 * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(46);
        } else if (animationFrame == 39) {
            // Copy before clearing: the piece at (movedFrom, movedTo) replaces whatever was in the
            // target cell. If both name the same cell, that cell ends up -1.
            board[cursor5][cursor1] = board[movedFrom][movedTo];
            board[movedFrom][movedTo] = -1;
        } else if (animationFrame == 40) {
            // Last frame: frameDelay returns to the 50 it had before frame 1, and strokeCounter
            // flips, which moves the turn arrow in drawOverlay between x 19 and x 144.
            frameDelay = 50;
            strokeCounter = !strokeCounter;
            repaint();
            computerThink = false;
            flipCount = 0;

            // On game end strokeCounter is forced true, overriding the flip above, and
            // computerMoving switches drawOverlay to the result layout.
            if (checkGameEnd()) {
                computerMoving = true;
                strokeCounter = true;
            }
        }
    }

    /**
     * Same frame script as drawStage except frames 1 to 22, which use enemyIcons at other
     * positions. Frames 23 to 40 change the board in the same way, so edits there belong in both
     * methods.
     */
    private void drawAltStage(Graphics g, int sign) {
        Image computerImage1 = null;

        if (sign >= 8 && sign <= 10) {
            computerImage1 = greenOfficerImages[0];
        } else if (sign >= 11 && sign <= 14) {
            computerImage1 = digitImages2[0];
        }
        if(animationFrame == 1) {
            frameDelay = 100;
            g.drawImage(enemyIcons[0], 10, 152, 0);
           g.drawImage(computerImage1 ,numberX[sign-1] , numberY[sign-1], 0);

        }else if(animationFrame == 3){
            g.drawImage(enemyIcons[0], 10, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1] , numberY[sign-1], 0);
        }else if(animationFrame >= 5 && animationFrame <= 6){
            g.drawImage(enemyIcons[0], 10, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1] , numberY[sign-1], 0);
        }else if(animationFrame == 7){
            g.drawImage(enemyIcons[0], 10, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1] , numberY[sign-1], 0);
        }else if(animationFrame == 8){
            g.drawImage(enemyIcons[1], 9, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1] , numberY[sign-1], 0);
        }else if(animationFrame == 9){
            g.drawImage(enemyIcons[2], 83, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1] +1, numberY[sign-1], 0);
            g.drawImage(crossImages[2], 138, 154, 0);
        }else if(animationFrame == 10){
            g.drawImage(enemyIcons[3], 82, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1]  , numberY[sign-1], 0);
            g.drawImage(crossImages[3], 138, 154, 0);
        }else if(animationFrame == 11){
            g.drawImage(enemyIcons[0], 84, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1]  +1, numberY[sign-1], 0);
            g.drawImage(crossImages[2], 138, 154, 0);
        }else if(animationFrame == 12){
            g.drawImage(enemyIcons[0], 84, 152, 0);
            g.drawImage(computerImage1 , numberX[sign-1], numberY[sign-1], 0);
            g.drawImage(crossImages[3], 138, 154, 0);
        }else if(animationFrame == 13){
            g.drawImage(enemyIcons[0], 84, 152, 0);
        }else if(animationFrame == 14){
            g.drawImage(enemyIcons[0], 84, 152, 0);
            g.drawImage(computerImage1 ,numberX[sign-1] , numberY[sign-1], 0);
        }else if(animationFrame == 15){
            g.drawImage(enemyIcons[0], 84, 152, 0);
        }else if(animationFrame == 16){
            g.drawImage(enemyIcons[0], 84, 152, 0);
            g.drawImage(computerImage1 , numberX[sign-1], numberY[sign-1], 0);
        }else if(animationFrame >= 17 && animationFrame <= 22) {
            g.drawImage(enemyIcons[0], 84, 152, 0);
        }else if(animationFrame == 23) {
            savedPiece = board[cursor5][cursor1];
        }
        else if(animationFrame == 23 + 1) { //24
            board[cursor5][cursor1] = -1;
        }else if(animationFrame == 23 + 2){ //25
           board[cursor5][cursor1] = savedPiece;
        }
        else if(animationFrame == 23 + 3){ //26
            board[cursor5][cursor1] = -1;
        }
        else if(animationFrame == 23 + 4){ //27
            board[cursor5][cursor1] = savedPiece;
            g.drawImage(charImages[0], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 23 + 5){ //28

            board[cursor5][cursor1] = savedPiece;
            g.drawImage(charImages[1], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 23 + 6){ //29
            board[cursor5][cursor1] = -1;
            g.drawImage(charImages[2], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 23 + 7){ //30
            g.drawImage(charImages[3], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 23 + 8){ //31
            g.drawImage(charImages[4], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 23 + 9){ //32
            g.drawImage(charImages[5], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }

        else if(animationFrame == 23 + 10){ //33
            g.drawImage(charImages[6], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            // 0x29 to 0x2E are 41 to 46, the same status codes drawStage passes.
            setStatusMess(0x29); //41
            g.drawImage(rulesImages[0], 108, 38, 0);
            for (int f1 = CARD_OFFSET_Y + (cursor5) * (pieceImages[0].getHeight() + 1) - 37;
            f1 >= 0; f1--){
                g.drawImage(charImages[12], BOARD_OFFSET_X + (cursor1)
                        * pieceImages[0].getWidth()
                        - 22, f1, 0);
            }
        }
        else if(animationFrame == 23 + 11){ //34
            g.drawImage(charImages[7], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(0x2A); //42
            g.drawImage(rulesImages[1], 108, 38, 0);
            for (int f1 = CARD_OFFSET_Y + (cursor5) * (pieceImages[0].getHeight() + 1) - 37;
                    f1 >= 0; f1--){
                g.drawImage(charImages[12], BOARD_OFFSET_X + (cursor1)
                        * pieceImages[0].getWidth()
                        - 22, f1, 0);
            }
        }
        else if(animationFrame == 23 + 12){ //35
            g.drawImage(charImages[8], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(0x2B); //43
            for (int f1 = CARD_OFFSET_Y + (cursor5) * (pieceImages[0].getHeight() + 1) - 37;
                    f1 >= 0; f1--){
                g.drawImage(charImages[12], BOARD_OFFSET_X + (cursor1)
                        * pieceImages[0].getWidth()
                        - 22, f1, 0);
            }
        } else if(animationFrame == 23 + 13){ //36
            g.drawImage(charImages[9], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(0x2C); //44
        }else if(animationFrame == 23 + 14){ //37
            g.drawImage(charImages[10], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(0x2D); //45
        }else if(animationFrame == 23 + 15){ //38
            g.drawImage(charImages[11], BOARD_OFFSET_X + (cursor1)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursor5)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            setStatusMess(0x2E); //46
        }else if(animationFrame == 23 + 16){ //39
            board[cursor5][cursor1] = board[movedFrom][movedTo];
            board[movedFrom][movedTo] = -1;
        }else if(animationFrame == 23 + 17){ //40
            frameDelay = 50;
            strokeCounter = !strokeCounter;
            repaint();
            computerThink = false;
            flipCount = 0;

            if(checkGameEnd()) {
                computerMoving = true;
                strokeCounter = true;
            }
        }

    }
}
