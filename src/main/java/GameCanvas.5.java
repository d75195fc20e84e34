import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {
	int curY = -1;
	int curX = -1;
	static InputStream is;
	static Player mp;
	final int[] slotY = {31, 60, 89, 118, 147, 175};
	final int[] slotX = {33, 62, 91, 120, 149, 177};
	int w;
	int h;
	int sleepTime = 50;
	int state = 0;
	int index = 0;
	int excludedRandom = 0;
	int counter = 0;
	int lastAction;
	int moveTimer;
	int endX;
	int computerCursorY;
	int handX;
	int handY;
	int hintCol;
	int modeC;
	/**
	 * Cells are map[row][col] over 8 rows and 4 columns. 0 marks a face-down piece, -1 an empty
	 * cell, and 1..7 and 8..14 the two sides' piece types. judge counts a computer win when no
	 * 1..7 piece is left.
	 */
	int[][] map = new int[8][4];
	/**
	 * Indexed by piece type 1..14, counting how many of each type have been turned over. Slot 0 is
	 * unused.
	 */
	int[] t_num = new int[15];
	int cursorCol3;
	int cursorCol;
	int bufferX;
	int bufferY;
	int capturingFrame;
	int chosenRow;
	int chosenCol;
	int tempChosenRow;
	int tempChosenCol;
	int captureCount = 0;
	int captureEndPer = 0;
	int captureEndPer2 = 0;
	int stepCount = 0;
	/**
	 * Entry temp-1 is the screen spot for piece type temp in the capture animation. The first
	 * seven entries sit on the left, the last seven on the right.
	 */
	int[] pieceX = {22, 22, 22, 10, 10, 10, 10, 110, 110, 110, 98, 98, 98, 98};
	int[] pieceY = {144, 144, 144, 152, 152, 152, 152, 144, 144, 144, 152, 152, 152, 152};
	int savedPiece;
	int flipCount;
	int playerWins = 0;
	int computerWins = 0;
	boolean cursorFlag;
	boolean isShowEnd;
	boolean invalidMove;
	boolean capturing;
	boolean chosePos;
	boolean gameOver;
	boolean playerWon;
	boolean flag = false;
	boolean flipFlag = false;
	Image[] fm = new Image[15];
	Image[] veh = new Image[13];
	Image[] biao2 = new Image[4];
	Image[] dot = new Image[4];
	Image[] num2 = new Image[4];
	Image[] num = new Image[5];
	Image[] black = new Image[4];
	Image[] alo = new Image[5];
	Random random = new Random();

	// Draws one frame of the capture animation, advancing the board state on the later frames.
	private void drawAnimFrame(Graphics g, int temp) {
		// temp 1..3 selects alo[0] and temp 4..7 selects black[0]; for any other temp the image
		// stays null. temp must lie in 1..14 to index pieceX and pieceY.
		Image image = null;
		if (temp >= 1 && temp <= 3) {
			image = alo[0];
		} else if (temp >= 4 && temp <= 7) {
			image = black[0];
		}
		// Frames 2 and 4 match no branch and draw nothing, so the piece blinks during frames 1..8.
		if (capturingFrame == 1) {
			// Slower ticks during the animation; frame 40 restores sleepTime to 50.
			sleepTime = 100;
			g.drawImage(num[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 3) {
			g.drawImage(num[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame >= 5 && capturingFrame <= 6) {
			g.drawImage(num[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 7) {
			g.drawImage(num[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 8) {
			g.drawImage(num[1], 110, 145, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 9) {
			g.drawImage(num[2], 28, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1] - 1, pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 10) {
			g.drawImage(num[3], 29, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 11) {
			g.drawImage(num[4], 30, 145, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1] - 1, pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 12) {
			g.drawImage(num[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 13) {
			g.drawImage(num[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 14) {
			g.drawImage(num[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 15) {
			g.drawImage(num[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 16) {
			g.drawImage(num[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame >= 17 && capturingFrame <= 22) {
			g.drawImage(num[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 23) {
			// Frames 23..29 make the target cell blink. The piece is saved first so frames 25, 27
			// and 28 can put it back, and frame 29 clears it for good. Clearing before saving
			// would lose the piece.
			savedPiece = map[chosenRow][chosenCol];
			sleepTime = 100;
			return;
		}
		if (capturingFrame == 24) {
			map[chosenRow][chosenCol] = -1;
			return;
		}
		if (capturingFrame == 25) {
			map[chosenRow][chosenCol] = savedPiece;
			return;
		}
		if (capturingFrame == 26) {
			map[chosenRow][chosenCol] = -1;
			return;
		}
		if (capturingFrame == 27) {
			map[chosenRow][chosenCol] = savedPiece;
			// Cell top-left on screen is x = 52 + col*cellWidth - 22 and y = 33 +
			// row*(cellHeight+1) - 37. For row 0, col 0 this gives (30, -4).
			g.drawImage(veh[0], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 28) {
			map[chosenRow][chosenCol] = savedPiece;
			g.drawImage(veh[1], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 29) {
			map[chosenRow][chosenCol] = -1;
			g.drawImage(veh[2], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 30) {
			g.drawImage(veh[3], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 31) {
			g.drawImage(veh[4], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 32) {
			g.drawImage(veh[5], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 33) {
			g.drawImage(veh[6], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(41);
			g.drawImage(dot[2], 1, 38, Graphics.LEFT | Graphics.TOP);
			int tempX = 33 + (chosenRow * (fm[0].getHeight() + 1)) - 37;
			// Draws veh[12] one pixel at a time from the cell's top up to y = 0. For row 0 the
			// start is -4, so nothing is drawn.
			while (tempX >= 0) {
				g.drawImage(veh[12], 52 + (chosenCol * fm[0].getWidth()) - 22,
						tempX, Graphics.LEFT | Graphics.TOP);
				tempX--;
			}
			return;
		}
		if (capturingFrame == 34) {
			g.drawImage(veh[7], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(42);
			g.drawImage(dot[3], 1, 38, Graphics.LEFT | Graphics.TOP);
			int tempY = 33 + (chosenRow * (fm[0].getHeight() + 1)) - 37;
			while (tempY >= 0) {
				g.drawImage(veh[12], 52 + (chosenCol * fm[0].getWidth()) - 22,
						tempY, Graphics.LEFT | Graphics.TOP);
				tempY--;
			}
			return;
		}
		if (capturingFrame == 35) {
			g.drawImage(veh[8], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(43);
			int tempZ = 33 + (chosenRow * (fm[0].getHeight() + 1)) - 37;
			while (tempZ >= 0) {
				g.drawImage(veh[12], 52 + (chosenCol * fm[0].getWidth()) - 22,
						tempZ, Graphics.LEFT | Graphics.TOP);
				tempZ--;
			}
			return;
		}
		if (capturingFrame == 36) {
			g.drawImage(veh[9], 52 + (chosenCol * fm[0].getWidth()) - 22, 33
					+ (chosenRow * (fm[0].getHeight() + 1)) - 37, Graphics.LEFT
					| Graphics.TOP);
			setTurnCursor(44);
			return;
		}
		if (capturingFrame == 37) {
			g.drawImage(veh[10], 52 + (chosenCol * fm[0].getWidth()) - 22, 33
					+ (chosenRow * (fm[0].getHeight() + 1)) - 37, Graphics.LEFT
					| Graphics.TOP);
			setTurnCursor(45);
			return;
		}
		if (capturingFrame == 38) {
			g.drawImage(veh[11], 52 + (chosenCol * fm[0].getWidth()) - 22, 33
					+ (chosenRow * (fm[0].getHeight() + 1)) - 37, Graphics.LEFT
					| Graphics.TOP);
			setTurnCursor(46);
			return;
		}
		if (capturingFrame == 39) {
			// The capturing piece moves from (tempChosenRow, tempChosenCol) into the target cell
			// and leaves its old cell empty.
			map[chosenRow][chosenCol] = map[tempChosenRow][tempChosenCol];
			map[tempChosenRow][tempChosenCol] = -1;
			return;
		}
		if (capturingFrame == 40) {
			// Capture done: the tick goes back to 50 and the turn passes. Only then is the game
			// checked, so judge sees the board after the move.
			sleepTime = 50;
			cursorFlag = !cursorFlag;
			repaint();
			capturing = false;
			captureCount = 0;
			// When the game ends, cursorFlag is forced to true whichever side moved last.
			if (judge()) {
				gameOver = true;
				cursorFlag = true;
			}
		}
	}

	// Same animation as drawAnimFrame, drawn at the other side's position.
	private void drawAnimFrameAlt(Graphics g, int temp) {
		Image image = null;
		if (temp >= 1 && temp <= 3) {
			image = alo[0];
		} else if (temp >= 4 && temp <= 7) {
			image = black[0];
		}
		if (capturingFrame == 1) {
			sleepTime = 100;
			g.drawImage(num2[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 3) {
			g.drawImage(num2[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame >= 5 && capturingFrame <= 6) {
			g.drawImage(num2[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 7) {
			g.drawImage(num2[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 8) {
			g.drawImage(num2[1], 99, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 9) {
			g.drawImage(num2[2], 20, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1] - 1, pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 10) {
			g.drawImage(num2[3], 21, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 11) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1] - 1, pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 12) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(biao2[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 13) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 14) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame == 15) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 16) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(image, pieceX[temp - 1], pieceY[temp - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (capturingFrame >= 17 && capturingFrame <= 22) {
			g.drawImage(num2[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (capturingFrame == 23) {
			savedPiece = map[chosenRow][chosenCol];
			sleepTime = 100;
			return;
		}
		if (capturingFrame == 24) {
			map[chosenRow][chosenCol] = -1;
			return;
		}
		if (capturingFrame == 25) {
			map[chosenRow][chosenCol] = savedPiece;
			return;
		}
		if (capturingFrame == 26) {
			map[chosenRow][chosenCol] = -1;
			return;
		}
		if (capturingFrame == 27) {
			map[chosenRow][chosenCol] = savedPiece;
			g.drawImage(veh[0], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 28) {
			map[chosenRow][chosenCol] = savedPiece;
			g.drawImage(veh[1], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 29) {
			map[chosenRow][chosenCol] = -1;
			g.drawImage(veh[2], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 30) {
			g.drawImage(veh[3], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 31) {
			g.drawImage(veh[4], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 32) {
			g.drawImage(veh[5], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (capturingFrame == 33) {
			g.drawImage(veh[6], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(41);
			g.drawImage(dot[2], 1, 38, Graphics.LEFT | Graphics.TOP);
			int tempY = 33 + (chosenRow * (fm[0].getHeight() + 1)) - 37;
			while (tempY >= 0) {
				g.drawImage(veh[12],
						52 + (chosenCol * fm[0].getWidth()) - 22, tempY,
						Graphics.LEFT | Graphics.TOP);
				tempY--;
			}
			return;
		}
		if (capturingFrame == 34) {
			g.drawImage(veh[7], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(42);
			g.drawImage(dot[3], 1, 38, Graphics.LEFT | Graphics.TOP);
			int tempY = 33 + (chosenRow * (fm[0].getHeight() + 1)) - 37;
			while (tempY >= 0) {
				g.drawImage(veh[12],
						52 + (chosenCol * fm[0].getWidth()) - 22, tempY,
						Graphics.LEFT | Graphics.TOP);
				tempY--;
			}
			return;
		}
		if (capturingFrame == 35) {
			g.drawImage(veh[8], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(43);
			int tempY = 33 + (chosenRow * (fm[0].getHeight() + 1)) - 37;
			while (tempY >= 0) {
				g.drawImage(veh[12],
						52 + (chosenCol * fm[0].getWidth()) - 22, tempY,
						Graphics.LEFT | Graphics.TOP);
				tempY--;
			}
			return;
		}
		if (capturingFrame == 36) {
			g.drawImage(veh[9], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(44);
			return;
		}
		if (capturingFrame == 37) {
			g.drawImage(veh[10], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(45);
			return;
		}
		if (capturingFrame == 38) {
			g.drawImage(veh[11], 52 + (chosenCol * fm[0].getWidth()) - 22,
					33 + (chosenRow * (fm[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			setTurnCursor(46);
			return;
		}
		if (capturingFrame == 39) {
			map[chosenRow][chosenCol] = map[tempChosenRow][tempChosenCol];
			map[tempChosenRow][tempChosenCol] = -1;
			return;
		}
		if (capturingFrame == 40) {
			sleepTime = 50;
			cursorFlag = !cursorFlag;
			repaint();
			capturing = false;
			captureCount = 0;
			if (judge()) {
				gameOver = true;
				cursorFlag = true;
			}
		}
	}

	/**
	 * Across frames 33..38 the cursor alternates between 44 (codes 41, 43, 45) and 42 (codes 42,
	 * 44, 46). Any other code gives 42. The value goes to moveTimer when cursorFlag is false,
	 * otherwise to computerCursorY.
	 */
	private void setTurnCursor(int temp) {
		int i2 = 42;
		if (temp == 41) {
			i2 = 44;
		} else if (temp == 42) {
			i2 = 42;
		} else if (temp == 43) {
			i2 = 44;
		} else if (temp == 44) {
			i2 = 42;
		} else if (temp == 45) {
			i2 = 44;
		} else if (temp == 46) {
			i2 = 42;
		}
		if (!cursorFlag) {
			moveTimer = i2;
		} else {
			computerCursorY = i2;
		}
	}

	// Ends the game once no piece is face down and one side has no pieces left.
	private boolean judge() {
		// red2 counts types 1..7, black2 counts types 8..14, and move counts face-down cells.
		// Empty cells (-1) count in none of them.
		int red2 = 0;
		int black2 = 0;
		int move = 0;
		for (int i2 = 0; i2 < 8; i2++) {
			for (int i3 = 0; i3 < 4; i3++) {
				if (map[i2][i3] > 0 && map[i2][i3] < 8) {
					red2++;
				} else if (map[i2][i3] > 7) {
					black2++;
				}
				if (map[i2][i3] == 0) {
					move++;
				}
			}
		}
		// No result is given while any piece is still face down, even if one side shows no pieces
		// yet.
		if (move == 0 && red2 == 0) {
			flag = false;
			playerWon = false;
			computerWins++;
			return true;
		} else if (move == 0 && black2 == 0) {
			flag = false;
			// Only a player win resets state to 0.
			state = 0;
			playerWon = true;
			playerWins++;
			return true;
		}
		return false;
	}

	private void drawBackground(int color, Graphics graphics) {
		graphics.setColor(color);
		graphics.fillRect(0, 0, w, h);
	}

	// Returns a random value below bound that differs from excludedRandom.
	private int randomExcept(int bound) {
		// If excludedRandom is the only value below bound (bound 1 and excludedRandom 0), every
		// draw matches it and the loop never ends.
		int value;
		while ((value = Math.abs(random.nextInt()) % bound) == excludedRandom) {
		}
		return value;
	}

	private void initGame() {
		handX = 1;
		handY = 1;
		hintCol = 118;
		modeC = 1;
		lastAction = -2;
		moveTimer = 42;
		endX = 125;
		computerCursorY = 42;
		cursorCol3 = 0;
		cursorCol = 0;
		isShowEnd = false;
		invalidMove = false;
		capturing = false;
		chosePos = false;
		gameOver = false;
		flipFlag = false;
		captureEndPer = 0;
		flipCount = 0;
		captureCount = 0;
		captureEndPer2 = 0;
		stepCount = 0;
		// All 32 cells start face down.
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				map[i][j] = 0;
			}
		}
		for (int i = 0; i < 15; i++) {
			t_num[i] = 0;
		}
		// Picks at random which side takes the first turn.
		if ((Math.abs(random.nextInt()) % 2) == 0) {
			cursorFlag = true;
		} else {
			cursorFlag = false;
		}
	}

	// Turns over a random piece type at the given cell, respecting how many of each type exist.
	private void placeRandomPiece(int row, int col) {
		// Per side, type 1 (or 8) exists once, types 2..6 (or 9..13) twice and type 7 (or 14) five
		// times: 1 + 5*2 + 5 = 16 per side, so both sides together fill all 32 cells. While a
		// face-down cell remains, some type still has room, so the search ends.
		boolean duplicate = true;
		int i2 = (Math.abs(random.nextInt()) % 14) + 1;
		while (duplicate) {
			switch (i2) {
			case 1:
			case 8:
				if (t_num[i2] >= 1) {
					// A type already at its limit passes to the next type, 14 wrapping to 1, so
					// the choice walks upward from the random start until a type has room.
					i2 = getNextCardOEvent(i2);
				} else {
					duplicate = false;
				}
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				if (t_num[i2] >= 2) {
					i2 = getNextCardOEvent(i2);
				} else {
					duplicate = false;
				}
				break;
			case 7:
			case 14:
				if (t_num[i2] >= 5) {
					i2 = getNextCardOEvent(i2);
				} else {
					duplicate = false;
				}
				break;
			default:
				break;
			}
		}
		t_num[i2]++;
		map[row][col] = i2;
		// Turning a piece over uses up the turn.
		cursorFlag = !cursorFlag;
		if (judge()) {
			gameOver = true;
			cursorFlag = true;
		} else {
			gameOver = false;
		}
		repaint();
	}

	private static int getNextCardOEvent(int i2) {
		if (i2 < 14) {
			i2++;
		} else {
			i2 = 1;
		}
		return i2;
	}

	private void computerTurn() {
		// Branches are tried in order and the first that succeeds makes the move. Reordering them
		// changes the computer's priorities.
		if (computerMove()) {
			System.out.println("慎重吃子");
			invalidMove = false;
			stepCount = 0;
			// A capture does not pass the turn here. The animation flips cursorFlag when it
			// reaches frame 40.
			capturing = true;
			chosePos = true;
			capturingFrame = 0;
			captureEndPer2 = 0;
			captureCount++;
			return;
		} else if (checkFullBoardMove()) {
			System.out.println("有子就吃");
			invalidMove = false;
			stepCount = 0;
			capturing = true;
			chosePos = true;
			capturingFrame = 0;
			captureEndPer2 = 0;
			captureCount++;
			return;
		} else if (hasAvailableMove()) {
			System.out.println("跑");
			// Moving branches pass the turn at once, unlike captures.
			movePieces();
			cursorFlag = !cursorFlag;
			repaint();
			return;
		} else if (chooseBestMove()) {
			System.out.println("能吃掉玩家");
			cursorFlag = !cursorFlag;
			repaint();
			return;
		} else if (!isBoardFull()) {
			System.out.println("翻牌");
			// placeRandomPiece passes the turn itself, so cursorFlag is not flipped here.
			flipRandomPiece();
			return;
		} else {
			System.out.println("移动");
			makeFallbackMove();
			cursorFlag = !cursorFlag;
			repaint();
			return;
		}
	}

	// Starts at a random cell and walks forward (wrapping) to the first face-down one.
	private void flipRandomPiece() {
		// Cell index 0..31 maps to row = idx / 4 and col = idx % 4; for example, 13 is row 3, col
		// 1. A face-down cell must exist, or this loop never stops.
		int curIdx = Math.abs(random.nextInt()) % 32;
		int tempIdx;
		int charOffset;
		while (true) {
			tempIdx = curIdx / 4;
			charOffset = curIdx % 4;
			if (map[tempIdx][charOffset] == 0) {
				break;
			}
			if (curIdx < 31) {
				curIdx++;
			} else {
				curIdx = 0;
			}
		}
		cursorCol3 = tempIdx;
		cursorCol = charOffset;
		placeRandomPiece(tempIdx, charOffset);
	}

	private boolean isBoardFull() {
		// Once no face-down cell is found, the result stays cached in isShowEnd. Cells are set
		// back to 0 only in initGame, which also clears the flag.
		if (isShowEnd) {
			return true;
		}
		isShowEnd = true;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				if (map[i][j] == 0) {
					isShowEnd = false;
				}
			}
		}
		return isShowEnd;
	}

	private void movePiece() {
		// The target must be one step from the source in the same row or column, both given as
		// (row, col). A diagonal step such as (2,1) to (3,2) fails the last test.
		if (Math.abs(cursorCol3 - bufferX) <= 1
				&& Math.abs(cursorCol - bufferY) <= 1
				&& (bufferX == cursorCol3 || bufferY == cursorCol)) {
			invalidMove = false;
			map[cursorCol3][cursorCol] = map[bufferX][bufferY];
			map[bufferX][bufferY] = -1;
			cursorFlag = !cursorFlag;
			repaint();
		} else {
			invalidMove = true;
		}
	}
}
