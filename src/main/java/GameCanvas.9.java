import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

	int cursorRow = -1;
	int cursorCol2 = -1;
	
	static InputStream musicStream;
	/** 音乐播放器 */
	static Player musicPlayer;
	/**
	 * The board is 8 rows by 4 columns. -1 is an empty cell, 0 is a face-down piece, 1-7 are
	 * player pieces and 8-14 are computer pieces. Lower codes rank higher on each side.
	 */
	final int[] rowPositions = { 31, 60, 89, 118, 147, 175 };
	final int[] colPositions = { 33, 62, 91, 120, 149, 177 };
	int screenWidth;
	int screenHeight;
	int frameDelay = 50;
	int frameCounter = 0;
	int tickCounter = 0;
	int lastAction;
	int moveHint;
	int aiPiecePos;
	int randomHint;
	int randomHintX;
	int randomHintY;
	int cannonCount;
	int stepState;
	/** 棋盘，-1为空位，1-7为玩家棋子，8-14为电脑棋子 */
	int[][] board = new int[8][4];
	/** 当前光标的行 */
	int cursorCol3;
	/** 当前光标的列 */
	int cursorCol;
	/** 被选中棋子的行 */
	int selectedRow;
	/** 被选中棋子的列 */
	int selectedCol;
	int moveStep;
	/** 电脑走法的目标行 */
	int aiTargetRow;
	/** 电脑走法的目标列 */
	int aiTargetCol;
	/** 电脑走法的起始行 */
	int aiFromRow;
	/** 电脑走法的起始列 */
	int aiFromCol;
	/** 走动的棋子 */
	int yCurr;
	/** 被吃的棋子 */
	int yNext;

	/** 玩家已走的步数 */
	int playerMoves = 0;

	int moveFrame = 0;

	boolean cursorActive;
	/** 玩家是否已选中棋子 */
	boolean pieceSelected;
	boolean moveAnimating;
	boolean playerMoving;

	/** 棋子名称 */
	static final String[] pieceNames = { "\u5c06", "\u58eb", "\u8c61", "\u8f66", "\u9a6c", "\u70ae", "\u5352", "\u5e05", "\u4ed5", "\u76f8", "\u8f66", "\u9a6c", "\u70ae", "\u5175" };

	/**
	 * 检测棋子离开原位置移到新位置后，是否会被玩家的炮吃掉
	 * @param row 新位置行坐标
	 * @param col 新位置列坐标
	 * @param oldrow 移动的棋子的行坐标
	 * @param oldCol 移动的棋子的列坐标
	 * @return 若有威胁，则返回true
	 */
	private boolean wouldExposeKing(int row, int col, int oldrow, int oldCol) {
		// The origin is emptied so the moving piece does not count as a screen between a player
		// cannon (code 6) and its new cell. The cell is restored before every return.
		int temp = board[oldrow][oldCol];

		//清空原位置
		board[oldrow][oldCol] = -1;

		//检测同一行上的炮
		for (int i = 0; i < 4; i++) {
			if (board[row][i] == 6 && board[oldrow][oldCol] != 12 && hasOneScreenBetween(row, i, row, col)) {
				//检测到被攻击后，立刻恢复原状
				board[oldrow][oldCol] = temp;
				return true;
			}
		}

		//检测同一列上的炮
		for (int i = 0; i < 8; i++) {
			if (board[i][oldCol] == 6 && board[oldrow][oldCol] != 12 && hasOneScreenBetween(i, oldCol, row, col)) {
				//检测到被攻击后，立刻恢复原状
				board[oldrow][oldCol] = temp;
				return true;
			}
		}
		//未找到攻击，恢复原状
		board[oldrow][oldCol] = temp;
		return false;
	}

	/**
	 * 检测新位置所在的行和列上是否有玩家的炮可以吃到它
	 * @param row 新位置的行
	 * @param col 新位置的列
	 * @param oldrow 原棋子位置的行
	 * @param oldCol 原棋子位置的列
	 * @return 若有威胁，则返回true
	 */
	private boolean canKingBeAttacked(int row, int col, int oldrow, int oldCol) {
		// Unlike wouldExposeKing, the origin stays occupied here, so the moving piece still counts
		// as a screen.
		int temp = board[oldrow][oldCol];
		for (int i = 0; i < 8; i++) {
			if (board[i][col] == 6 && board[oldrow][oldCol] != 12 && hasOneScreenBetween(i, col, row, col)) {
				board[oldrow][oldCol] = temp;
				return true;
			}
		}

		for (int i = 0; i < 4; i++) {
			if (board[oldrow][i] == 6 && board[oldrow][oldCol] != 12 && hasOneScreenBetween(row, i, row, col)) {
				board[oldrow][oldCol] = temp;
				return true;
			}
		}
		board[oldrow][oldCol] = temp;
		return false;
	}

	/**
	 * 判断玩家棋子能否吃掉指定位置的棋子
	 * @param row 被吃棋子的行坐标
	 * @param col 被吃棋子的列坐标
	 * @param oldrow 玩家棋子的行坐标
	 * @param oldCol 玩家棋子的列坐标
	 * @return 若可吃，则返回true
	 */
	private boolean canPieceMoveTo(int row, int col, int oldrow, int oldCol) {
		// Only codes above 7 can pass a case, so empty (-1) and face-down (0) cells are never
		// capturable. For example, the advisor (2) takes codes 9-14 but not 8.
		boolean t1 = false;
		int temp = board[row][col];
		switch (board[oldrow][oldCol]) {
			case 1: //玩家将
				if (temp > 7 && temp != 14) t1 = true;
				break;
			case 2: //玩家士
				if (temp > 8) t1 = true;
				break;
			case 3: // 玩家象
				if (temp > 9) t1 = true;
				break;
			case 4: // 玩家车
				if (temp > 10) t1 = true;
				break;
			case 5: // 玩家马
				if (temp > 11) t1 = true;
				break;
			case 6: // 玩家炮
				if (temp > 7) t1 = true;
				break;
			case 7: // 玩家卒
				if (temp == 8 || temp == 14) t1 = true;
		}
		return t1;
	}

	/**
	 * 玩家屏幕点击调度
	 */
	private void handleTap() {
		//有效点击
		if (cursorActive && playerMoves < 1) {
			// Input is taken only while playerMoves is below 1; a started capture raises it, so
			// the player gets one action per turn. With a piece selected, tapping another own
			// piece or a face-down one changes nothing.
			int temp = board[cursorCol3][cursorCol];
			//未选中棋子时点击未翻开的棋子，则翻开
			if (!pieceSelected && temp == 0) {
				placeRandomPiece(cursorCol3, cursorCol);
				return;
			} else
				//如果玩家点击了自己的棋子，则选中
				if (!pieceSelected && temp > 0 && temp < 8) {
					pieceSelected = true;
					selectedRow = cursorCol3;
					selectedCol = cursorCol;
					return;
				} else
					//如果玩家点击了选中的棋子，则取消当前选中
					if (pieceSelected && selectedRow == cursorCol3 && selectedCol == cursorCol) {
						pieceSelected = false;
					}
				else
					if (pieceSelected && temp == -1) {
						movePiece();
						return;
					} else
					if (pieceSelected && temp > 7) {
						// A cannon (6) captures by jumping one screen. Every other piece captures
						// an orthogonal neighbour.
						if (board[selectedRow][selectedCol] == 6) tryCapture();
						else tryStepMove();
						return;
					}
		}
	}

	/**
	 * 玩家棋子吃相邻的电脑棋子
	 */
	private void tryStepMove() {
		// Rejects targets more than one cell away on either axis. The same-row-or-column test
		// below then rejects diagonals. A failed attempt keeps the selection.
		if (Math.abs(cursorCol3 - selectedRow) > 1 || Math.abs(cursorCol - selectedCol) > 1) {
			pieceSelected = true;
			return;
		}
		if (isValidMove() && ((selectedRow == cursorCol3) || (selectedCol == cursorCol))) {
			pieceSelected = false;
			// The board is not changed here; yCurr and yNext keep the codes of the mover and the
			// captured piece for the move that follows.
			yCurr = board[selectedRow][selectedCol];
			yNext = board[cursorCol3][cursorCol];
			moveFrame = 0;
			moveAnimating = true;
			playerMoving = true;
			moveStep = 0;
			playerMoves++;
		} else {
			pieceSelected = true;
			return;
		}
	}

	/**
	 * 玩家的炮隔一子吃子
	 */
	private void tryCapture() {
		if (hasOneScreenBetween(cursorCol3, cursorCol, selectedRow, selectedCol) && isValidMove()) {
			pieceSelected = false;
			yCurr = board[selectedRow][selectedCol];
			yNext = board[cursorCol3][cursorCol];
			moveFrame = 0;
			moveAnimating = true;
			playerMoving = true;
			moveStep = 0;
			playerMoves++;
		} else {
			pieceSelected = true;
			return;
		}
	}

	/**
	 * 检测两个位置之间是否正好有一个棋子
	 * @param oldRow 位置1的行坐标
	 * @param oldCol 位置1的列坐标
	 * @param i 位置2的行坐标
	 * @param j 位置2的列坐标
	 * @return  若有且仅有1个，返回ture，否则返回false
	 */
	private boolean hasOneScreenBetween(int oldRow, int oldCol, int i, int j) {
		// Counts occupied cells strictly between the two positions, so face-down pieces (0) count
		// as screens. Adjacent cells give 0. Cells sharing neither row nor column also give 0, so
		// both cases return false.
		int cnt = 0;
		//同一个位置
		if (oldRow == i && oldCol == j) return false;

		//在同一行，统计之间的棋子数
		if (oldRow == i) {
			if (oldCol > j) {
				//j列为起始点
				for (int x2 = j; x2 + 1 != oldCol; x2++) {
					if (board[i][x2 + 1] != -1) {
						cnt++;
					}
				}
			} else {
				//oldCol列为起始点
				for (int x2 = oldCol; x2 + 1 != j; x2++) {
					if (board[oldRow][x2 + 1] != -1) {
						cnt++;
					}
				}
			}
		} else if (oldCol == j) { //在同一列
			if (oldRow > i) {
				//i行为起始点
				for (int x2 = i; x2 + 1 != oldRow; x2++) {
					if (board[x2 + 1][j] != -1) {
						cnt++;
					}
				}
			} else {
				//oldRow行为起始点
				for (int x2 = oldRow; x2 + 1 != i; x2++) {
					if (board[x2 + 1][oldCol] != -1) {
						cnt++;
					}
				}
			}
		}

		//检测是否有且仅有一个棋子
		boolean r = false;
		if (cnt == 1) r = true;
		return r;
	}

	/**
	 * 扫描电脑的炮在上下左右四个方向上隔一子可吃的玩家棋子，取价值最高者
	 * @param scan {是否找到, 当前最高价值, 炮的行坐标, 炮的列坐标}，找到时更新为目标的价值和坐标
	 * @return scan
	 */
	private int[] scanCaptureTargets(int[] scan) {
		// scan is {found, best value so far, row, col}. A target is taken only if it beats
		// scan[1], so a later direction replaces an earlier one only with a strictly higher value.
		// Player value is 8 minus code: king 1 gives 7, pawn 7 gives 1.
		int x1 = scan[2];
		int y1 = scan[3];
		//上方检测
		int x2 = x1, y2 = y1;
		while (x2 - 1 >= 0) {
			if (board[x2 - 1][y2] > 0 && board[x2 - 1][y2] < 8 && hasOneScreenBetween(x2 - 1, y2, x1, y1) && isCaptureLegal(x2 - 1, y2, x1, y1) && scan[1] < 8 - board[x2 - 1][y2]) {
				scan[0] = 1;
				scan[1] = 8 - board[x2 - 1][y2];
				scan[2] = x2 - 1;
				scan[3] = y2;
				break;
			}
			x2--;
		}
		//下方检测
		x2 = x1;
		y2 = y1;
		while (x2 + 1 < 8) {
			if (board[x2 + 1][y2] > 0 && board[x2 + 1][y2] < 8 && hasOneScreenBetween(x2 + 1, y2, x1, y1) && isCaptureLegal(x2 + 1, y2, x1, y1) && scan[1] < 8 - board[x2 + 1][y2]) {
				scan[0] = 1;
				scan[1] = 8 - board[x2 + 1][y2];
				scan[2] = x2 + 1;
				scan[3] = y2;
				break;
			}
			x2++;
		}
		//左检测
		x2 = x1;
		y2 = y1;
		while (y2 - 1 >= 0) {
			if (board[x2][y2 - 1] > 0 && board[x2][y2 - 1] < 8 && hasOneScreenBetween(x2, y2 - 1, x1, y1) && isCaptureLegal(x2, y2 - 1, x1, y1) && scan[1] < 8 - board[x2][y2 - 1])
			{
				scan[0] = 1;
				scan[1] = 8 - board[x2][y2 - 1];
				scan[2] = x2;
				scan[3] = y2 - 1;
				break;
			}
			y2--;
		}
		//右检测
		x2 = x1;
		y2 = y1;
		while (y2 + 1 < 4) {
			if (board[x2][y2 + 1] > 0 && board[x2][y2 + 1] < 8 && hasOneScreenBetween(x2, y2 + 1, x1, y1) && isCaptureLegal(x2, y2 + 1, x1, y1) && scan[1] < 8 - board[x2][y2 + 1])
			{
				scan[0] = 1;
				scan[1] = 8 - board[x2][y2 + 1];
				scan[2] = x2;
				scan[3] = y2 + 1;
				break;
			}
			y2++;
		}
		return scan;
	}

	/**
	 * 扫描该位置四个方向上隔一子可达的电脑棋子（马除外），取价值最高者
	 * @param scan {是否找到, 当前最高价值, 行坐标, 列坐标}，找到时更新为目标的价值和坐标
	 * @return scan
	 */
	private int[] scanThreatTargets(int[] scan) {
		// Computer value is 15 minus code: code 8 gives 7, code 14 gives 1. Code 12 is never taken
		// as a target.
		int x1 = scan[2];
		int y1 = scan[3];
		//上方检测
		int x2 = x1, y2 = y1;
		while (x2 - 1 >= 0) {
			if (hasOneScreenBetween(x2 - 1, y2, x1, y1) && board[x2 - 1][y2] > 7 && board[x2 - 1][y2] != 12 && scan[1] < 15 - board[x2 - 1][y2])
			{
				scan[0] = 1;
				scan[1] = 15 - board[x2 - 1][y2];
				scan[2] = x2 - 1;
				scan[3] = y2;
				break;
			}
			x2--;
		}
		//下方检测
		x2 = x1;
		y2 = y1;
		while (x2 + 1 < 8) {
			if (hasOneScreenBetween(x2 + 1, y2, x1, y1) && board[x2 + 1][y2] > 7 && board[x2 + 1][y2] != 12 && scan[1] < 15 - board[x2 + 1][y2]) {
				scan[0] = 1;
				scan[1] = 15 - board[x2 + 1][y2];
				scan[2] = x2 + 1;
				scan[3] = y2;
				break;
			}
			x2++;
		}
		//左检测
		x2 = x1;
		y2 = y1;
		while (y2 - 1 >= 0) {
			if (hasOneScreenBetween(x2, y2 - 1, x1, y1) && board[x2][y2 - 1] > 7 && board[x2][y2 - 1] != 12 && scan[1] < 15 - board[x2][y2 - 1])
			{
				scan[0] = 1;
				scan[1] = 15 - board[x2][y2 - 1];
				scan[2] = x2;
				scan[3] = y2 - 1;
				break;
			}
			y2--;
		}
		//右检测
		x2 = x1;
		y2 = y1;
		while (y2 + 1 < 4) {
			if (hasOneScreenBetween(x2, y2 + 1, x1, y1) && board[x2][y2 + 1] > 7 && board[x2][y2 + 1] != 12 && scan[1] < 15 - board[x2][y2 + 1])
			{
				scan[0] = 1;
				scan[1] = 15 - board[x2][y2 + 1];
				scan[2] = x2;
				scan[3] = y2 + 1;
				break;
			}
			y2++;
		}
		return scan;
	}

	/**
	 * 判断玩家选中的棋子能否吃掉光标位置的棋子
	 * @return 若合法则返回true
	 */
	private boolean isValidMove() {
		boolean r = false;
		// Called only when the cursor cell holds a computer piece (above 7). The horse (5) may
		// take only codes 12-14.
		int temp = board[cursorCol3][cursorCol];
		switch (board[selectedRow][selectedCol]) {
			case 1: //玩家将
				if (temp == 14) break;
				r = true;
				break;
			case 2: //玩家士
				if (temp == 8) break;
				r = true;
				break;
			case 3: //玩家象
				if (temp == 8 || temp == 9) break;
				r = true;
				break;
			case 4: //玩家车
				if (temp == 8 || temp == 9 || temp == 10) break;
				r = true;
				break;
			case 5: //玩家马
				if (temp < 12) break;
				r = true;
				break;
			case 6: //玩家炮
				r = true;
				break;
			case 7: //玩家卒
				if (temp != 8 && temp != 14) break;
				r = true;
		}
		return r;
	}

	/**
	 * 判断电脑棋子能否吃掉指定位置的玩家棋子
	 * @param oldRow 被吃棋子的行坐标
	 * @param oldCol 被吃棋子的列坐标
	 * @param i 电脑棋子的行坐标
	 * @param j 电脑棋子的列坐标
	 * @return 若可吃，则返回true
	 */
	private boolean isCaptureLegal(int oldRow, int oldCol, int i, int j) {
		boolean t1 = false;
		// The mover is a computer piece 8-14 and the target must be a player piece 1-7. For
		// example, code 8 takes everything except the pawn 7, and code 12 takes only 5-7.
		int temp = board[oldRow][oldCol];
		switch (board[i][j]) {
			case 8: //电脑帅
				if (temp <= 0 || temp >= 8 || temp == 7) break;
				t1 = true;
				break;
			case 9: //电脑仕
				if (temp <= 0 || temp >= 8 || temp == 1) break;
				t1 = true;
				break;
			case 10: //电脑相
				if (temp <= 0 || temp >= 8 || temp == 1 || temp == 2) break;
				t1 = true;
				break;
			case 11: //电脑车
				if (temp <= 0 || temp >= 8 || temp == 1 || temp == 2 || temp == 3) break;
				t1 = true;
				break;
			case 12: //电脑马
				if (temp <= 0 || temp >= 8 || temp < 5 || temp > 7) break;
				t1 = true;
				break;
			case 13: //电脑炮
				if (temp <= 0 || temp >= 8) break;
				t1 = true;
				break;
			case 14: //电脑兵，将和卒都可以吃
				if (!(temp > 0 && temp < 8 && temp == 1 || temp == 7)) break;
				t1 = true;
		}
		return t1;
	}

	/**
	 * 电脑寻找吃子价值最高且不会被反吃得更多的走法
	 * @return 找到则返回true, 否则返回false
	 */
	private boolean computerMove() {
		int max = 0; //最高价值
		int r1 = 0; //目标行
		int s1 = 0; //目标列
		int fromRow = 0;
		int fromCol = 0;
		//遍历所有棋子
		int[] scan = { 0, 0, 0, 0 };
		// cell walks all 32 squares row by row. Cell 13 gives row 3, col 1.
		for (int cell = 0; cell < 32; cell++) {
			//位置
			int oldRow = cell / 4;
			int oldCol = cell % 4;
			//电脑的炮，隔一子吃
			if (board[oldRow][oldCol] == 13) {
				scan[0] = 0;
				// Seeding scan[1] with max makes the cannon scan return only targets better than
				// the best found so far.
				scan[1] = max;
				scan[2] = oldRow;
				scan[3] = oldCol;
				scan = scanCaptureTargets(scan);
				if (scan[0] == 1) {
					max = scan[1];
					r1 = scan[2];
					s1 = scan[3];
					fromRow = oldRow;
					fromCol = oldCol;
					//已经找到最利的采取方案
					if (max == 7) {
						// 7 is the highest possible gain, taking the player's king (code 1), so no
						// later square can do better. This break leaves the whole cell loop.
						break;
					}
				}
			} else
				//其他电脑棋子，检测上下左右四个相邻位置
				if (board[oldRow][oldCol] > 7) {
					//上方的玩家棋子可吃，且吃后的损失不大于收益
					if ((oldRow - 1 >= 0) && isCaptureLegal(oldRow - 1, oldCol, oldRow, oldCol) && ((8 - board[oldRow - 1][oldCol]) >= threatFromAbove(oldRow - 1, oldCol)) && (!wouldExposeKing(oldRow - 1, oldCol, oldRow, oldCol) || ((8 - board[oldRow - 1][oldCol]) >= (15 - board[oldRow][oldCol]))))
					{
						// Reached only if the capture is legal, the gain is at least the loss
						// threatFromAbove reports, and either no player cannon can hit the new
						// cell or the gain is at least the mover's own value.
						if (max < 8 - board[oldRow - 1][oldCol]) {
							max = 8 - board[oldRow - 1][oldCol];
							r1 = oldRow - 1;
							s1 = oldCol;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) {
							break;
						}
					}
					//下方
					if ((oldRow + 1 < 8) && isCaptureLegal(oldRow + 1, oldCol, oldRow, oldCol) && ((8 - board[oldRow + 1][oldCol]) >= threatFromBelow(oldRow + 1, oldCol)) && (!wouldExposeKing(oldRow + 1, oldCol, oldRow, oldCol) || ((8 - board[oldRow + 1][oldCol]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow + 1][oldCol]) {
							max = 8 - board[oldRow + 1][oldCol];
							r1 = oldRow + 1;
							s1 = oldCol;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) break;
					}
					//左侧
					if ((oldCol - 1 >= 0) && isCaptureLegal(oldRow, oldCol - 1, oldRow, oldCol) && ((8 - board[oldRow][oldCol - 1]) >= threatFromLeft(oldRow, oldCol - 1)) && (!canKingBeAttacked(oldRow, oldCol - 1, oldRow, oldCol) || ((8 - board[oldRow][oldCol - 1]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow][oldCol - 1]) {
							max = 8 - board[oldRow][oldCol - 1];
							r1 = oldRow;
							s1 = oldCol - 1;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) break;
					}
					//右侧
					if ((oldCol + 1 < 4) && isCaptureLegal(oldRow, oldCol + 1, oldRow, oldCol) && ((8 - board[oldRow][oldCol + 1]) >= threatFromRight(oldRow, oldCol + 1)) && (oldCol + 1 < 4) && isCaptureLegal(oldRow, oldCol + 1, oldRow, oldCol) && ((8 - board[oldRow][oldCol + 1]) >= threatFromRight(oldRow, oldCol + 1)) && (!canKingBeAttacked(oldRow, oldCol + 1, oldRow, oldCol) || ((8 - board[oldRow][oldCol + 1]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow][oldCol + 1]) {
							max = 8 - board[oldRow][oldCol + 1];
							r1 = oldRow;
							s1 = oldCol + 1;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) {
							break;
						}
					}
				}
		}
		// A move is made only if some capture scored above 0, and either its gain reaches
		// getTopValue() or hasAvailableMove() is false. Otherwise the caller must find another
		// action.
		if ((max > 0) && (((8 - board[r1][s1]) >= getTopValue()) || !hasAvailableMove())) {
			executeMove(r1, s1, fromRow, fromCol);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 所有棋子都已翻开时，执行备用电脑走法
	 * @return 找到走法则返回true
	 */
	private boolean checkFullBoardMove() {
		//若有未翻开的棋子，直接返回
		for (int cell = 0; cell < 32; cell++) {
			int oldRow = cell / 4, oldCol = cell % 4;
			// The fallback runs only once no face-down piece (0) is left.
			if (board[oldRow][oldCol] == 0) {
				return false;
			}
		}
		return computerMoveFallback();
	}

	/**
	 * 备用电脑走法：不考虑被反吃，只找吃子价值最高的走法
	 * @return 找到则返回true, 否则返回false
	 */
	private boolean computerMoveFallback() {
		// Same scan as computerMove without the recapture and cannon checks, so any legal capture
		// with the highest gain is taken.
		int max2 = 0;
		int r1 = 0;
		int s1 = 0;
		int fromRow = 0;
		int fromCol = 0;
		int[] scan = { 0, 0, 0, 0 };
		for (int cell = 0; cell < 32; cell++) //遍历所有位置
		{
			int oldRow = cell / 4;
			int oldCol = cell % 4;
			if (board[oldRow][oldCol] == 13) //电脑的炮
			{
				scan[0] = 0;
				scan[1] = max2;
				scan[2] = oldRow;
				scan[3] = oldCol;
				scan = scanCaptureTargets(scan);
				if (scan[0] == 1) {
					max2 = scan[1];
					r1 = scan[2];
					s1 = scan[3];
					fromRow = oldRow;
					fromCol = oldCol;
					if (max2 == 7) break;
				}
			} else if (board[oldRow][oldCol] > 7) {
				//上方是否有可吃的子
				if ((oldRow - 1 >= 0) && isCaptureLegal(oldRow - 1, oldCol, oldRow, oldCol)) {
					if (max2 < 8 - board[oldRow - 1][oldCol]) {
						max2 = 8 - board[oldRow - 1][oldCol];
						r1 = oldRow - 1;
						s1 = oldCol;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max2 == 7) break;
				}
				//下方是否有可吃的子
				if ((oldRow + 1 < 8) && isCaptureLegal(oldRow + 1, oldCol, oldRow, oldCol)) {
					if (max2 < 8 - board[oldRow + 1][oldCol])
					{
						max2 = 8 - board[oldRow + 1][oldCol];
						r1 = oldRow + 1;
						s1 = oldCol;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max2 == 7) {
						break;
					}
				}
				//左侧是否有可吃的子
				if ((oldCol - 1 >= 0) && isCaptureLegal(oldRow, oldCol - 1, oldRow, oldCol)) {
					if (max2 < 8 - board[oldRow][oldCol - 1])
					{
						max2 = 8 - board[oldRow][oldCol - 1];
						r1 = oldRow;
						s1 = oldCol - 1;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max2 == 7) break;
				}
				//右侧是否有可吃的子
				if ((oldCol + 1 < 4) && isCaptureLegal(oldRow, oldCol + 1, oldRow, oldCol)) {
					if (max2 < 8 - board[oldRow][oldCol + 1])
					{
						max2 = 8 - board[oldRow][oldCol + 1];
						r1 = oldRow;
						s1 = oldCol + 1;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max2 == 7) break;
				}
			}
		}
		if (max2 > 0) {
			executeMove(r1, s1, fromRow, fromCol);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 记录电脑的走法
	 * @param targetRow 目标行
	 * @param targetCol 目标列
	 * @param fromRow 起始行
	 * @param fromCol 起始列
	 */
	private void executeMove(int targetRow, int targetCol, int fromRow, int fromCol) {
		aiTargetRow = targetRow;
		aiTargetCol = targetCol;
		aiFromRow = fromRow;
		aiFromCol = fromCol;
		yCurr = board[fromRow][fromCol];
		yNext = board[targetRow][targetCol];
		System.out.println("" + fromRow + "," + fromCol + "," + targetRow + "," + targetCol);
		// pieceNames is indexed by code minus 1, so both codes must be 1-14. An empty or face-down
		// target would index out of range.
		System.out.println(pieceNames[yCurr - 1] + "吃" + pieceNames[yNext - 1]);
	}

	/**
	 * 电脑棋子向上移到此位置后，可被相邻玩家棋子（炮除外）吃掉时的损失
	 * @param oldRow 新位置的行坐标
	 * @param oldCol 新位置的列坐标
	 * @return 安全返回0，否则返回15减该棋子值
	 */
	private int threatFromAbove(int oldRow, int oldCol) {
		// The mover has come up from oldRow + 1 and still sits there, so its code is read at that
		// origin. For example, a computer code 11 gives a loss of 15 - 11 = 4. Cannons (6) are
		// skipped because they need a screen. Every hit writes the same value, so the order of the
		// checks does not matter.
		int rt = 0;

		//上方有棋子，并且能吃
		if ((oldRow - 1 >= 0) && (board[oldRow - 1][oldCol] != 6) && canPieceMoveTo(oldRow + 1, oldCol, oldRow - 1, oldCol)) {
			rt = 15 - board[oldRow + 1][oldCol];
		}
		//左方有棋子，并且能吃
		if ((oldCol - 1 >= 0) && (board[oldRow][oldCol - 1] != 6) && canPieceMoveTo(oldRow + 1, oldCol, oldRow, oldCol - 1)) {
			rt = 15 - board[oldRow + 1][oldCol];
		}
		//右方有棋子，并且能吃
		if ((oldCol + 1 < 4) && (board[oldRow][oldCol + 1] != 6) && canPieceMoveTo(oldRow + 1, oldCol, oldRow, oldCol + 1)) {
			rt = 15 - board[oldRow + 1][oldCol];
		}
		return rt;
	}

	/**
	 * 电脑棋子向下移到此位置后，可被相邻玩家棋子（炮除外）吃掉时的损失
	 * @param oldRow 新位置的行坐标
	 * @param oldCol 新位置的列坐标
	 * @return 安全返回0，否则返回15减该棋子值
	 */
	private int threatFromBelow(int oldRow, int oldCol) {
		// Mirror of threatFromAbove for a piece that came down from oldRow - 1. Below is checked
		// instead of above.
		int rt = 0;

		//下方有棋子，并且能吃
		if ((oldRow + 1 < 8) && (board[oldRow + 1][oldCol] != 6) && canPieceMoveTo(oldRow - 1, oldCol, oldRow + 1, oldCol)) {
			rt = 15 - board[oldRow - 1][oldCol];
		}
		//左方有棋子，并且能吃
		if ((oldCol - 1 >= 0) && (board[oldRow][oldCol - 1] != 6) && canPieceMoveTo(oldRow - 1, oldCol, oldRow, oldCol - 1)) {
			rt = 15 - board[oldRow - 1][oldCol];
		}
		//右方有棋子，并且能吃
		if ((oldCol + 1 < 4) && (board[oldRow][oldCol + 1] != 6) && canPieceMoveTo(oldRow - 1, oldCol, oldRow, oldCol + 1)) {
			rt = 15 - board[oldRow - 1][oldCol];
		}
		return rt;
	}

	/**
	 * 电脑棋子向左移到此位置后，可被相邻玩家棋子（炮除外）吃掉时的损失
	 * @param x1 新位置的行坐标
	 * @param y1 新位置的列坐标
	 * @return 安全返回0，否则返回15减该棋子值
	 */
	private int threatFromLeft(int x1, int y1) {
		// The mover came from the right (y1 + 1), so its code is read there and the right-hand
		// neighbour is not checked.
		int rt = 0;

		//上方有棋子，并且能吃
		if ((x1 - 1 >= 0) && (board[x1 - 1][y1] != 6) && canPieceMoveTo(x1, y1 + 1, x1 - 1, y1)) {
			rt = 15 - board[x1][y1 + 1];
		}
		//下方有棋子，并且能吃
		if ((x1 + 1 < 8) && (board[x1 + 1][y1] != 6) && canPieceMoveTo(x1, y1 + 1, x1 + 1, y1)) {
			rt = 15 - board[x1][y1 + 1];
		}
		//左方有棋子，并且能吃
		if ((y1 - 1 >= 0) && (board[x1][y1 - 1] != 6) && canPieceMoveTo(x1, y1 + 1, x1, y1 - 1)) {
			rt = 15 - board[x1][y1 + 1];
		}
		return rt;
	}

	/**
	 * 电脑棋子向右移到此位置后，可被相邻玩家棋子（炮除外）吃掉时的损失
	 * @param x1 新位置的行坐标
	 * @param y1 新位置的列坐标
	 * @return 安全返回0，否则返回15减该棋子值
	 */
	private int threatFromRight(int x1, int y1) {
		// The mover came from the left (y1 - 1), so its code is read there and the left-hand
		// neighbour is not checked.
		int rt = 0;

		//上方有棋子，并且能吃
		if ((x1 - 1 >= 0) && (board[x1 - 1][y1] != 6) && canPieceMoveTo(x1, y1 - 1, x1 - 1, y1)) {
			rt = 15 - board[x1][y1 - 1];
		}
		//下方有棋子，并且能吃
		if ((x1 + 1 < 8) && (board[x1 + 1][y1] != 6) && canPieceMoveTo(x1, y1 - 1, x1 + 1, y1)) {
			rt = 15 - board[x1][y1 - 1];
		}
		//右方有棋子，并且能吃
		if ((y1 + 1 < 4) && (board[x1][y1 + 1] != 6) && canPieceMoveTo(x1, y1 - 1, x1, y1 + 1)) {
			rt = 15 - board[x1][y1 - 1];
		}
		return rt;
	}

	//** 音乐管理 */
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private void stopMusic() {
		try {
			// On the first call musicPlayer and musicStream are still null. The resulting
			// exception is swallowed like any other, so this is always safe to call.
			musicPlayer.stop();
			musicPlayer.close();
			musicStream.close();
		} catch (Exception e) {}
	}

	private void playMusic(String s, int i) {
		loadMusic(s);
		try {
			// setLoopCount throws IllegalStateException on a started Player, so it must come
			// before start().
			musicPlayer.prefetch();
			musicPlayer.setLoopCount(i);
			musicPlayer.start();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	private void loadMusic(String s) {
		// Stopping first leaves only one Player and stream open. Both are static, so every
		// GameCanvas instance shares them.
		stopMusic();
		try {
			musicStream = getClass().getResourceAsStream(s);
			musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
		} catch (Exception e) {}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	//** 音乐管理结束 */
}
