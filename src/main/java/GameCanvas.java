/*
 * Runs a whole MIDP game on one Canvas. A game thread in run() advances timers and screen state
 * and calls repaint, paint() draws whichever screen the screen field selects, and key presses
 * arrive through keyPressed and the on* handlers, which change screen, cursor and board. Moving
 * between screens goes through the states -2 and -3, in which run() frees the outgoing screen's
 * image group with releaseImages and builds the next one with loadImages before switching. During
 * play, an 8 by 4 grid of piece codes is shared by the player's handlers, the computer's move
 * search (computerTurn and its helpers) and the drawing code. A capture is only recorded at first;
 * the draw*Attack methods, called from paint once per animation frame, move the piece at frame 39
 * and then pass the turn and call judge at frame 40, so run() and paint must keep stepping those
 * frames in order. Settings, results and one saved game go through dataStore, and background music
 * goes through one shared Player.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import com.gemmyplanet.bj.midp.util.TextResources;

/**
 * Canvas for the whole game. It runs its own thread, and paint() picks what to draw from screen:
 * -1 splash, 0 title menu, 1 character choice, 2 VS screen, 3 game screen, 4 help, -2 and -3
 * loading.
 */
public final class GameCanvas extends Canvas implements Runnable {
   /**
    * Draws the loading text for the -2 and -3 states: a black screen with the string in bigFont
    * and colour -1, whose low 24 bits give white. The text is centred across the screen, with its
    * top at half the screen height.
    */
   private void drawLoading(Graphics g) {
      String s = "\u8bfb\u53d6\u4e2d...";
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(-1);
      g.setFont(bigFont);
      // Centres by font metrics: with the 176 px layout width and a text 64 px wide, x is (176 -
      // 64) / 2 = 56.
      int x = (this.screenWidth - bigFont.stringWidth(s)) / 2;
      int y = this.screenHeight / 2;
      g.drawString(s, x, y, 0);
   }

   /**
    * The splash (-1) until run() has loaded the title menu.
    */
   int screen = -1;
   /**
    * The screen that a -2 or -3 state leaves from. run() releases that screen's image group, then
    * for -2 loads and enters fromScreen + 1, and for -3 loads the title group instead, so it must
    * be set together with screen.
    */
   int fromScreen = -1;
   /**
    * These are static, so they are shared by every GameCanvas instance.
    */
   // Background music stream
   static InputStream musicStream;
   // Media player for background music
   static Player musicPlayer;
   /**
    * Both tables hold y positions: nameY places the six name images and arrowY places
    * the arrow beside them. Entries are 29 pixels apart, except 28 before the last. Each entry in
    * arrowY is the entry in nameY plus 2, so keep both arrays in step and at six entries.
    */
   final int[] nameY = new int[]{31, 60, 89, 118, 147, 175};
   final int[] arrowY = new int[]{33, 62, 91, 120, 149, 177};
   /**
    * Fixed at 176 by 204 by the Display constructor, not read from the device. All layout math
    * uses these, except the help heading, which centres on getWidth().
    */
   int screenWidth;
   int screenHeight;
   /**
    * Milliseconds run() sleeps after every pass that is not paused. It is 50 normally, 100 while
    * an attack animation plays, and 0 for the single pass after the VS panel finishes sliding.
    */
   int frameDelay = 50;
   int cursor = 0;
   /**
    * Counts ticks between blinkPhase flips; tick resets it to 0 at each flip.
    */
   int blinkCounter = 0;
   /**
    * Written only by tick, which sets it to 1 at each cursorVisible flip and then increments it.
    */
   int frameCount = 0;
   // Ticks on the VS screen since its dialogue last moved on
   int panelTicks = 1;
   /**
    * The player's character, 0 to 5. It indexes charImages, charNameImages and arrowY, names the
    * image files, picks the left half of setDialogue, and is the value randomExcept refuses when
    * it draws the opponent.
    */
   int charIndex = 0;
   /**
    * The computer's character, 0 to 5, never equal to charIndex when drawn by randomExcept. It is
    * saved with the game and restored by initGame.
    */
   int opponentIndex = 0;
   /**
    * Positions of the two portraits and the two name images. onFire starts them off screen for the
    * VS slide, run() moves the left pair and mirrors the right pair, and resetGame and initGame
    * set the in-game layout that drawOverlay uses. During attacks shakePortrait changes only the y
    * values.
    */
   int leftPortraitX;
   int leftPortraitY;
   int rightPortraitX;
   int rightPortraitY;
   int leftNameX;
   int leftNameY;
   int rightNameX;
   int rightNameY;
   /**
    * The board is 8 rows by 4 columns, indexed [row][col]. -1 is an empty cell, 0 is a face-down
    * piece, 1-7 are player pieces and 8-14 are computer pieces. Lower codes rank higher on each
    * side. Scans walk tiles 0..31 with row = index / 4 and col = index % 4, so tile 13 is row 3,
    * col 1.
    */
   int[][] board = new int[8][4];
   /**
    * How many pieces of each code have been turned over, indexed by code, with entry 0 never
    * raised. placeRandomPiece caps codes 1 and 8 at one, codes 7 and 14 at five and the rest at
    * two, so no entry exceeds 5 and the save format can write each one as a single digit.
    */
   int[] turnedCount = new int[15];
   /**
    * cursorRow must be a board row (0 to 7) and cursorCol a column (0 to 3); together they name the
    * cell the move animation works on.
    */
   /** 当前光标的行 */
   int cursorRow;
   /** 当前光标的列 */
   int cursorCol;
   /**
    * selectedRow and selectedCol are the row and column of the source cell that frame 39 empties.
    */
   /** 被选中棋子的行 */
   int selectedRow;
   /** 被选中棋子的列 */
   int selectedCol;
   // Current step of the move animation
   int animationFrame;
   /** 电脑走法的目标行 */
   int chosenRow;
   /** 电脑走法的目标列 */
   int chosenCol;
   /** 电脑走法的起始行 */
   int chosenFromRow;
   /** 电脑走法的起始列 */
   int chosenFromCol;
   /** 走动的棋子 */
   int movingPiece;
   /** 被吃的棋子 */
   int capturedPiece;
   /** Captures under way: a started capture raises it and frame 40 sets it back to 0. */
   int captureCount = 0;
   /**
    * Fire presses after the game ends. drawScreen shows the end banner once this is above 0, and
    * onFire leaves for the title on a later press.
    */
   int endPresses = 0;
   /**
    * Index into tryPushPiece's list of candidate pieces. It is kept between computer turns so that
    * successive pushes rotate through the candidates. Every computer capture and every new game
    * set it to 0.
    */
   int phase = 0;
   /**
    * Y positions of the title screen's fire strips. fireY1 and fireY2 form one pair that climbs 3
    * px per pass, and fireY3 and fireY4 a second pair that climbs 5 px. run() wraps each strip
    * below its partner once the strip passes -10.
    */
   int fireY1;
   int fireY2;
   int fireY3;
   int fireY4;
   /**
    * For the first two title repaints after a cursor move, paint shows passImg in the menu slot,
    * and only then the entry's own image. onLeft and onRight reset this to 0.
    */
   int introFrames = 0;
   /**
    * Width of the attack strip in drawScreen. Every capture sets it to 0, and run() widens it by
    * 32 per pass when animated is on, or sets it straight to the full width when animated is off.
    * The attack frames are drawn only once it reaches screenWidth.
    */
   int stripWidth = 0;
   /**
    * Entry code-1 is the screen spot of the captured piece's icon in the capture animation.
    * Entries 0 to 6 sit on the left (x 22 or 10) and entries 7 to 13 on the right (x 110 or 98).
    * Both are parallel arrays of 14 entries, the same count as pieceNames; change them together.
    */
   int[] iconX = new int[]{22, 22, 22, 10, 10, 10, 10, 110, 110, 110, 98, 98, 98, 98};
   int[] iconY = new int[]{144, 144, 144, 152, 152, 152, 152, 144, 144, 144, 152, 152, 152, 152};
   /**
    * The target cell's code, copied at frame 23 so that frames 24 to 28 can blank the cell and put
    * it back, which makes the target blink.
    */
   int savedPiece;
   /**
    * Counts drawOverlay calls and stops at 5. Player input and the computer's move both wait until
    * it reaches 5, so the board is painted a few times before anyone moves. resetGame and initGame
    * set it back to 0.
    */
   int overlayFrames;
   /**
    * Win and loss totals. They are read from dataStore at start-up and raised by judge or by
    * giving up. The title paint clamps them to 99, and they are written back only when quitting
    * from the title menu.
    */
   int wins = 0;
   int losses = 0;
   /**
    * Help page 0, 1 or 2; onUp and onDown keep it in that range.
    */
   int helpIndex = 0;
   /**
    * Loop condition for run(). Only the constructor sets it, and only after the splash images have
    * loaded, so a failed load means the thread never starts.
    */
   boolean running = false;
   /**
    * Music on or off. It is loaded from and saved to dataStore as an inverted flag, with 0 meaning
    * on.
    */
   boolean soundOn = true;
   boolean blinkPhase = true;
   /**
    * Whether the cursor highlight is drawn. tick flips it, and drawScreen forces it off while a
    * capture animates.
    */
   boolean cursorVisible = true;
   /**
    * Toggled by tick every 25 ticks on the VS screen. When it is true and advanceReady is set,
    * run() shows the next dialogue line.
    */
   boolean stepRequested = false;
   /**
    * Chooses between the two art sets: plain file names when true, names ending in 1 when false. A
    * new game picks it at random, and a saved game restores it through initGame.
    */
   boolean firstArtSet = true;
   /**
    * True while the VS portraits slide in. While it is true, run() moves the left pair and does
    * not call tick, and drawVsScreen hides the panel and the text.
    */
   boolean panelSliding = false;
   /**
    * Whose move it is. The computer moves only while it is false; player input and the board
    * highlight need it to be true.
    */
   boolean playerTurn;
   /**
    * Cached result of isBoardFull; see that method.
    */
   boolean boardFull;
   /** 玩家是否已选中棋子 */
   boolean pieceSelected;
   /**
    * True from the moment a capture is recorded until its frame 40 runs. While it is set,
    * drawScreen calls an attack routine, run() steps the animation, and the player's cursor keys
    * do nothing.
    */
   boolean animating;
   /**
    * Set when a capture starts. With animation off, run() uses it once to jump straight to frame
    * 39, then clears it so that frame 40 follows.
    */
   boolean boardChanged;
   /**
    * Set by frame 40, by placeRandomPiece or by giving up once the game has ended. It switches
    * drawOverlay to the result layout, hides the cursor, and makes fire count endPresses instead
    * of making moves.
    */
   boolean gameOver;
   /**
    * Set by judge or by giving up. It picks the end tune, the result layout, and which dialogue
    * array the end banner shows.
    */
   boolean playerWon;
   /**
    * Latch that starts a tune once per situation: paint starts the menu tune, and drawOverlay the
    * game or end tune, only while it is false. It is cleared by the -3 transition, judge, giving
    * up, loading a save, leaving the VS screen and turning sound back on.
    */
   boolean musicStarted = false;
   /**
    * Set by the first fire on the VS screen. From then on, run() advances the dialogue line each
    * time tick turns stepRequested on, about every 25 passes.
    */
   boolean advanceReady = false;
   /**
    * Whether capture animations play. When false, run() skips the strip and jumps to frame 39, so
    * the board still changes through the same frame code.
    */
   boolean animated = true;
   /**
    * Pause menu open. run() then only repaints, drawScreen draws the menu over the board, and the
    * up, down and fire keys work the menu instead of the board.
    */
   boolean paused = false;
   /**
    * Splash step counter. paint draws the splash image at this index, and run() loads the title
    * when the counter reaches 3.
    */
   int startupTicks = 0;
   /**
    * Two logo frames and a logo image, shown in turn for startupTicks 0, 1 and 2 and dropped
    * together with the title group.
    */
   Image[] splashImages = new Image[3];
   /**
    * Title group images, created by loadImages(0) and nulled by releaseImages(0).
    */
   Image titleLeftImg;
   Image titleRightImg;
   Image titleMiddleImg;
   Image fireImg;
   Image startImg;
   Image bgmOnImg;
   Image bgmOffImg;
   Image helpImg;
   Image quitImg;
   Image passImg;
   Image shakeOnImg;
   Image shakeOffImg;
   Image arrowRightImg;
   Image arrowLeftImg;
   /**
    * Arrow for the character list. Group 1 loads it from the same file as arrowLeftImg into its
    * own field, which releaseImages(1) drops while arrowLeftImg stays.
    */
   Image arrowImage;
   /**
    * VS screen images from group 2. Group 3 loads bannerImage and arrowDownImg again only if they
    * are null, so those two carry over into play.
    */
   Image vsImage;
   Image bannerImage;
   Image arrowDownImg;
   /**
    * The four character images. loadImages(2) or initGame fills them, and they stay until
    * releaseImages(3), so both the VS screen and the game board draw them.
    */
   Image leftPortraitImage;
   Image leftNameImage;
   Image rightPortraitImage;
   Image rightNameImage;
   Image vsSmallImage;
   /**
    * Game screen images. Group 3 loads them from the art set that firstArtSet names, and
    * releaseImages(3) releases them together.
    */
   Image backgroundImage;
   Image highlightImage;
   Image maskImg;
   Image winImg;
   Image loseImg;
   Image statusImg;
   Image cartoonOnImg;
   Image cartoonOffImg;
   Image gonImg;
   /**
    * Digit images 0 to 9 for the title's win and loss counters, indexed by digit.
    */
   Image[] numberImages = new Image[10];
   Image winLostImg;
   Image okImage;
   Image optionImage;
   /**
    * Group 1 character portraits and names, six of each, indexed by character number.
    */
   Image[] charImages = new Image[6];
   Image[] charNameImages = new Image[6];
   /**
    * One image per board code 0 to 14, so drawScreen can index it directly with a cell's code;
    * entry 0 is the face-down back.
    */
   Image[] pieceImages = new Image[15];
   /**
    * Two king images for the bottom corners, and broken versions that the result layout draws over
    * one of the corners.
    */
   Image[] kingImages = new Image[2];
   Image[] brokenKingImages = new Image[2];
   /**
    * Attack animation images. attackAnimImg is the strip, and attackImages holds 13 overlay
    * frames, with index 12 used as a column filler. loadImages(3) fills attackImages, bloodImages,
    * curveImages and the four red and green icon arrays.
    */
   Image attackAnimImg;
   Image[] attackImages = new Image[13];
   Image[] bloodImages = new Image[4];
   Image[] curveImages = new Image[4];
   Image[] greenDustImages = new Image[2];
   Image[] greenSparkImages = new Image[3];
   Image[] greenRingImages = new Image[3];
   Image[] greenEnemyIcons = new Image[4];
   Image[] greenGlowImages = new Image[3];
   Image[] greenShadowImages = new Image[2];
   Image[] greenMoveImages = new Image[4];
   Image[] greenCaptureImages = new Image[10];
   Image[] greenOfficerIcons = new Image[5];
   Image[] greenHintImages = new Image[5];
   Image[] dustImages = new Image[2];
   Image[] sparkImages = new Image[3];
   Image[] ringImages = new Image[3];
   Image[] redEnemyIcons = new Image[4];
   Image[] glowImages = new Image[3];
   Image[] shadowImages = new Image[2];
   Image[] moveImages = new Image[4];
   Image[] captureImages = new Image[10];
   Image[] redOfficerIcons = new Image[5];
   Image[] hintImages = new Image[5];
   /**
    * Shared random source for the art set, the opponent, the first player, piece codes and the
    * cell the computer turns over.
    */
   Random random = new Random();
   /**
    * Stores settings and results as four ints, a saved board as two strings, and the saved
    * characters and art flag as three ints. The order of the values must match between save and
    * load.
    */
   PersistentStore dataStore = new PersistentStore();
   /**
    * Font for the loading text.
    */
   public static Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
   /**
    * Font for the dialogue lines, the help heading and the banners.
    */
   public static Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   /**
    * The pause menu text is drawn in this font, smaller than the banner text.
    */
   public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   /** 棋子名称 */
   static final String[] pieceNames = new String[]{
         "\u5c06", "\u58eb", "\u8c61", "\u8f66", "\u9a6c", "\u70ae", "\u5352", "\u5e05",
         "\u4ed5", "\u76f8", "\u8f66", "\u9a6c", "\u70ae", "\u5175"
      };
   /**
    * Four VS lines per character, one array for each of the six characters in index order 0 to 5;
    * setDialogue copies them into vsDialogue.
    */
   static final String[] liubeiTextLines = new String[]{"\u5218\u5907\uff1a\u67ad\u96c4\u7384\u5fb7\u63a3\u53cc\u950b\uff0c",
         "\u6296\u64de\u5929\u5a01\u65bd\u52c7\u70c8\u3002", "\u8fd0\u7b79\u51b3\u7b97\u6709\u795e\u529f\uff0c",
         "\u4e8c\u864e\u8fd8\u987b\u900a\u4e00\u9f99\u3002"};
   /**
    * Each character also has an A pair and a B pair of end-banner lines. setDialogue gives the
    * left character's A pair to winDialogue and the right character's A pair to loseDialogue.
    */
   static final String[] dialogueSet0A = new String[]{"\u5218\u5907\uff1a\u91d1\u9cde\u5c82\u975e\u6c60\u4e2d\u7269\uff0c",
         "\u4e00\u9047\u98ce\u4e91\u4fbf\u5316\u9f99\uff01"};
   static final String[] dialogueSet0B = new String[]{"\u5218\u5907\uff1a\u9003\u751f\u72ec\u51fa\u897f\u95e8\u9053\uff0c",
         "\u80cc\u540e\u8ffd\u5175\u590d\u5c06\u5230\uff01"};
   static final String[] guanyuTextLines = new String[]{"\u5173\u7fbd\uff1a\u9752\u9f99\u5b9d\u5200\u707f\u971c\u96ea\uff0c",
         "\u9e66\u9e49\u6218\u888d\u98de\u86f1\u8776\u3002", "\u5fe0\u4e49\u6168\u7136\u51b2\u5b87\u5b99\uff0c",
         "\u82f1\u96c4\u4ece\u6b64\u9707\u6c5f\u5c71\u3002"};
   static final String[] dialogueSet1A = new String[]{"\u5173\u7fbd\uff1a\u4e91\u957f\u505c\u76cf\u65bd\u82f1\u52c7\uff0c",
         "\u9152\u5c1a\u6e29\u65f6\u65a9\u534e\u96c4\uff01"};
   static final String[] dialogueSet1B = new String[]{"\u5173\u7fbd\uff1a\u6c14\u631f\u98ce\u96f7\u65e0\u5339\u654c\uff0c",
         "\u4e91\u957f\u5927\u610f\u5931\u8346\u5dde\uff01"};
   static final String[] zhangfeiTextLines = new String[]{"\u5f20\u98de\uff1a\u8e0a\u51fa\u71d5\u4eba\u5f20\u5180\u5fb7\uff0c",
         "\u624b\u6301\u86c7\u77db\u4e08\u516b\u67aa\u3002", "\u864e\u987b\u5012\u7ad6\u7ffb\u91d1\u7ebf\uff0c",
         "\u73af\u773c\u5706\u7741\u8d77\u7535\u5149\u3002"};
   static final String[] dialogueSet2A = new String[]{"\u5f20\u98de\uff1a\u4e00\u58f0\u597d\u4f3c\u8f70\u96f7\u9707\uff0c",
         "\u72ec\u9000\u68cb\u5bb6\u767e\u4e07\u5175\uff01"};
   static final String[] dialogueSet2B = new String[]{"\u5f20\u98de\uff1a\u4f10\u68cb\u672a\u514b\u8eab\u5148\u6b7b\uff0c",
         "\u79cb\u8349\u957f\u9057\u9606\u5730\u6101\uff01"};
   static final String[] caoCaoTextLines = new String[]{"\u66f9\u64cd\uff1a\u5341\u4e07\u8c94\u8c85\u5341\u4e07\u5fc3\uff0c",
         "\u4e00\u4eba\u53f7\u4ee4\u4f17\u96be\u7981\u3002", "\u6587\u7ae0\u6709\u795e\u9738\u6709\u6c14\uff0c",
         "\u5c82\u80fd\u82df\u5c14\u5316\u4e3a\u7fa4\uff1f"};
   static final String[] dialogueSet3A = new String[]{"\u66f9\u64cd\uff1a\u5b81\u6559\u6211\u8d1f\u5929\u4e0b\u4eba\uff0c",
         "\u4f11\u6559\u5929\u4e0b\u4eba\u8d1f\u6211\uff01"};
   static final String[] dialogueSet3B = new String[]{"\u66f9\u64cd\uff1a\u9738\u738b\u964d\u4f5c\u513f\u5973\u9e23\uff0c",
         "\u65e0\u53ef\u5948\u4f55\u4e2d\u4e0d\u5e73\uff01"};
   static final String[] zhugeTextLines = new String[]{"\u8bf8\u845b\u4eae\uff1a\u5357\u9633\u5367\u9f99\u6709\u5927\u5fd7\uff0c",
         "\u8179\u5185\u96c4\u5175\u5206\u6b63\u5947\uff1b", "\u9f99\u9aa7\u864e\u89c6\u5b89\u4e7e\u5764\uff0c",
         "\u4e07\u53e4\u5343\u79cb\u540d\u4e0d\u673d\uff01"};
   static final String[] dialogueSet4A = new String[]{"\u8bf8\u845b\u4eae\uff1a\u9526\u56ca\u9057\u8ba1\u4eba\u96be\u6599\uff0c",
         "\u5374\u89c1\u6210\u529f\u5728\u9a6c\u524d\uff01"};
   static final String[] dialogueSet4B = new String[]{"\u8bf8\u845b\u4eae\uff1a\u56de\u9996\u505c\u97ad\u9065\u671b\u5904\uff0c",
         "\u661f\u843d\u79cb\u98ce\u4e94\u4e08\u539f\uff01"};
   static final String[] zhouyuTextLines = new String[]{"\u5468\u745c\uff1a\u9b4f\u5434\u4e89\u6597\u51b3\u96cc\u96c4\uff0c",
         "\u8d64\u58c1\u697c\u8239\u4e00\u626b\u7a7a\uff1b", "\u70c8\u706b\u521d\u5f20\u7167\u4e91\u6d77\uff0c",
         "\u5468\u90ce\u66fe\u6b64\u7834\u66f9\u516c\u3002"};
   static final String[] dialogueSet5A = new String[]{"\u5468\u745c\uff1a\u4ea4\u5175\u4e0d\u5047\u6325\u957f\u5251\uff0c",
         "\u5df2\u632b\u82f1\u96c4\u767e\u4e07\u5e08\uff01"};
   static final String[] dialogueSet5B = new String[]{"\u5468\u745c\uff1a\u82cd\u5929\u65e2\u5df2\u751f\u516c\u747e\uff0c",
         "\u5c18\u4e16\u4f55\u987b\u51fa\u5b54\u660e\uff01"};
   /**
    * vsDialogue is shown one line at a time on the VS screen. winDialogue and loseDialogue hold
    * the four banner lines over the board. All stay empty until setDialogue fills them.
    */
   String[] vsDialogue = new String[]{"", "", "", "", "", "", "", ""};
   String[] winDialogue = new String[]{"", "", "", ""};
   String[] loseDialogue = new String[]{"", "", "", ""};
   /**
    * Passed to the text box as its scroll position; nothing in this class changes it from 0.
    */
   protected int scrollOffset = 0;
   /**
    * Text and layout object used by drawText, rebuilt on every call.
    */
   StringBuffer textBuffer;
   TextResources textBox;

    // Board positions
    private static final int BOARD_OFFSET_X = 52;
    /**
     * Top of the board grid as the attack overlays compute it; drawScreen places the first row at
     * y 27 instead.
     */
    private static final int CARD_OFFSET_Y = 33;

   /**
    * Builds a canvas with no images, zero layout size and no thread; only the Display constructor
    * prepares the game.
    */
   public GameCanvas() {
   }

   /**
    * Sets full-screen mode and fixes the layout size, then loads the three splash images and only
    * then starts the game thread, so paint can draw the splash from the first frame. If any image
    * fails, the exception is printed, running stays false and no thread starts.
    */
   public GameCanvas(Display display) {
      this.screen = -1;
      this.setFullScreenMode(true);
      this.screenWidth = 176;
      this.screenHeight = 204;
      try {
         this.splashImages[0] = Image.createImage("/res/logo/0.png");
         this.splashImages[1] = Image.createImage("/res/logo/1.png");
         this.splashImages[2] = Image.createImage("/res/logo.png");
         // running must be true before the thread starts, since run() loops only while it holds.
         this.running = true;
         new Thread(this).start();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   protected final void paint(Graphics g) {
      // Requests a garbage collection on every repaint, before drawing.
      System.gc();
      // Clears to black; the splash then paints the whole screen white under the logo.
      this.fillBackground(0, g);
      if (this.screen == -1) {
         this.fillBackground(-1, g);
         // startupTicks indexes splashImages, so it must stay between 0 and 2.
         g.drawImage(
            this.splashImages[this.startupTicks],
            (this.screenWidth - this.splashImages[this.startupTicks].getWidth()) / 2,
            (this.screenHeight - this.splashImages[this.startupTicks].getHeight()) / 2,
            0
         );
      } else if (this.screen == 0) {
         // Six fire strips in three columns, at x -20, 35 and 116. The outer columns use the 3 px
         // pair fireY1 and fireY2 and the middle column uses the 5 px pair, so the middle strip
         // climbs faster. The strips are drawn first so the title images cover them.
         g.drawImage(this.fireImg, -20, this.fireY1, 0);
         g.drawImage(this.fireImg, 35, this.fireY3, 0);
         g.drawImage(this.fireImg, 116, this.fireY1, 0);
         g.drawImage(this.fireImg, -20, this.fireY2, 0);
         g.drawImage(this.fireImg, 35, this.fireY4, 0);
         g.drawImage(this.fireImg, 116, this.fireY2, 0);
         // Title art at fixed positions over the fire.
         g.drawImage(this.titleLeftImg, 0, 0, 0);
         g.drawImage(this.titleRightImg, 102, 0, 0);
         g.drawImage(this.titleMiddleImg, 48, 49, 0);
         g.drawImage(this.winLostImg, 51, 175, 0);
         g.setColor(0);
         // Painted after the title images, so this black rectangle covers them where they overlap.
         g.fillRect(77, 0, 25, 49);
         // Both counters are clamped to 99 and written back, so the tens and ones below always
         // index numberImages within 0..9. For example, 57 gives 5 and 7.
         if (this.wins >= 99) {
            this.wins = 99;
         }

         if (this.losses >= 99) {
            this.losses = 99;
         }

         int winTens = this.wins / 10;
         int winOnes = this.wins % 10;
         int lossTens = this.losses / 10;
         int lossOnes = this.losses % 10;
         // Win digits go at x 72 and 80 and loss digits at 106 and 114, all at y 179 inside
         // winLostImg.
         g.drawImage(this.numberImages[winTens], 72, 179, 0);
         g.drawImage(this.numberImages[winOnes], 80, 179, 0);
         g.drawImage(this.numberImages[lossTens], 106, 179, 0);
         g.drawImage(this.numberImages[lossOnes], 114, 179, 0);
         // For two repaints after the cursor moves, passImg replaces the entry image. introFrames
         // is counted here in paint, so the delay is two repaints, not two timer passes.
         if (this.introFrames < 2) {
            g.drawImage(this.passImg, 51, 155, 0);
            this.introFrames++;
         } else if (this.cursor == 0) {
            g.drawImage(this.startImg, 51, 155, 0);
         } else if (this.cursor == 1) {
            g.drawImage(this.gonImg, 51, 155, 0);
         } else if (this.cursor == 2) {
            g.drawImage(this.helpImg, 51, 155, 0);
         } else if (this.cursor == 3) {
            if (this.soundOn) {
               g.drawImage(this.bgmOnImg, 51, 155, 0);
            } else {
               g.drawImage(this.bgmOffImg, 51, 155, 0);
            }
         } else if (this.cursor == 4) {
            if (this.animated) {
               g.drawImage(this.cartoonOnImg, 51, 155, 0);
            } else {
               g.drawImage(this.cartoonOffImg, 51, 155, 0);
            }
         } else if (this.cursor == 5) {
            g.drawImage(this.quitImg, 51, 155, 0);
         }

         // The two arrows move 3 px apart and back as blinkPhase flips.
         if (this.blinkPhase) {
            g.drawImage(this.arrowRightImg, 41, 157, 0);
            g.drawImage(this.arrowLeftImg, 130, 157, 0);
         } else {
            g.drawImage(this.arrowRightImg, 38, 157, 0);
            g.drawImage(this.arrowLeftImg, 133, 157, 0);
         }

         // Starts the menu tune once per visit. The -3 transition and switching sound back on
         // clear musicStarted, so the tune plays again. A loop count of -1 makes the Player repeat
         // the tune indefinitely.
         if (!this.musicStarted) {
            this.musicStarted = true;
            if (this.soundOn) {
               this.playMusic("/sound/menu.mid", -1);
            }
         }
      } else if (this.screen == 1) {
         this.drawCharacterChoice(g);
      } else if (this.screen == 2) {
         this.drawVsScreen(g);
      } else if (this.screen == 3) {
         this.drawScreen(g);
      } else if (this.screen != 4) {
         if (this.screen == -2) {
            this.drawLoading(g);
         } else if (this.screen == -3) {
            this.drawLoading(g);
         }
      } else {
         // Help screen: a heading, one of three pages of body text chosen by helpIndex, and arrows
         // at the bottom centre.
         this.fillBackground(0, g);
         g.setFont(mediumFont);
         // The heading is centred on getWidth(). The rest of the page uses screenWidth.
         drawOutlinedText(g, "\u6e38\u620f\u8bf4\u660e", this.getWidth() / 2, 4, 231, 57, 0, 255, 189, 0);
         // Body text starts 6 px below a heading line of mediumFont height.
         int textTop = mediumFont.getHeight() + 6;
         // RGB 0xFFF68F, the same colour setText gives the text box, so page 1's wrapped line
         // matches the other lines.
         g.setColor(16774799);
         g.setFont(smallFont);
         // Each page line sits one smallFont height below the one before it, starting at textTop.
         if (this.helpIndex == 0) {
            g.drawString("\u6309\u7bad\u5934\u952e\u6216\u6570\u4f4d\u952e(2/4/6/", 0, textTop, 0);
            g.drawString("8) \u79fb\u52a8\u5149\u6807\uff0c\u786e\u5b9a\u952e\u6216\u6570", 0, textTop + smallFont.getHeight(), 0);
            g.drawString("\u5b57\u952e5\u786e\u8ba4\u9009\u62e9\uff0c\u5f53\u9009\u62e9", 0, textTop + smallFont.getHeight() * 2, 0);
            g.drawString("\u6211\u65b9\u68cb\u5b50\u65f6\u8be5\u68cb\u5b50\u4f1a\u88ab\u6846", 0, textTop + smallFont.getHeight() * 3, 0);
            g.drawString("\u8d77\uff0c\u63a5\u7740\u5fc5\u987b\u9009\u62e9\u6b32\u79fb\u52a8", 0, textTop + smallFont.getHeight() * 4, 0);
            g.drawString("\u7684\u7a7a\u683c\u6216\u662f\u60f3\u5403\u6389\u7684\u654c\u5b50\u3002", 0, textTop + smallFont.getHeight() * 5, 0);
            g.drawString("\u5982\u679c\u60f3\u53d6\u6d88\u9009\u62e9\u5219\u987b\u91cd\u590d", 0, textTop + smallFont.getHeight() * 6, 0);
            g.drawString("\u9009\u62e9\u5df2\u7ecf\u6846\u8d77\u7684\u6211\u65b9\u68cb\u5b50", 0, textTop + smallFont.getHeight() * 7, 0);
            // The first page shows only this arrow, meaning more pages follow.
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               Sprite.TRANS_ROT270,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2,
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
         } else if (this.helpIndex == 1) {
            g.drawString("\u6216\u6309\u6570\u5b57\u952e1\u5feb\u901f\u53d6\u6d88\u9009", 0, textTop, 0);
            g.drawString("\u4e2d\u7684\u68cb\u5b50\u3002\u9009\u62e9\u672a\u7ffb\u5f00\u7684", 0, textTop + smallFont.getHeight(), 0);
            g.drawString("\u68cb\u5b50\u5219\u4f1a\u76f4\u63a5\u5c06\u8be5\u68cb\u5b50\u7ffb", 0, textTop + smallFont.getHeight() * 2, 0);
            g.drawString("\u5f00\u3002", 0, textTop + smallFont.getHeight() * 3, 0);
            g.drawString("\u661f\u6cb3\u6e38\u620f\u4e2d\u56fd\u5730\u533a\u72ec\u5bb6\u53d1\u884c", 0, textTop + smallFont.getHeight() * 4, 0);
            g.drawString("\u670d\u52a1\u63d0\u4f9b\uff1a", 0, textTop + smallFont.getHeight() * 5, 0);
            g.drawString("\u661f\u6cb3\u6e38\u620f\u79d1\u6280\u6709\u9650\u516c\u53f8", 0, textTop + smallFont.getHeight() * 6, 0);
            // This line goes through the text box instead of drawString, so it wraps within 160
            // px.
            drawText(g, "www.gamestudio.example", 0, textTop + smallFont.getHeight() * 7);
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               Sprite.TRANS_ROT270,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2,
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
            // This arrow sits two arrow-widths left of the other, so the middle page shows both
            // directions.
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               Sprite.TRANS_ROT90,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2 - 2 * this.arrowRightImg.getWidth(),
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
         } else {
            // The last page has five lines and only the arrow rotated by 90.
            g.drawString("\u5ba2\u670d\u7535\u8bdd\uff1a", 0, textTop, 0);
            g.drawString("010-55501234  ", 0, textTop + smallFont.getHeight(), 0);
            g.drawString("8000000000", 0, textTop + smallFont.getHeight() * 2, 0);
            g.drawString("\u90ae\u7bb1\uff1aservice@game", 0, textTop + smallFont.getHeight() * 3, 0);
            g.drawString("studio.example", 0, textTop + smallFont.getHeight() * 4, 0);
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               Sprite.TRANS_ROT90,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2,
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
         }
      }
   }

   // Draws the text with a one-pixel outline in the outer colour, then the text itself in the inner colour.
   private static void drawOutlinedText(Graphics g, String text, int x, int y, int outerR, int outerG, int outerB, int innerR, int innerG, int innerB) {
      // The eight offsets around (x, y) form a one-pixel outline. It has to be drawn before the
      // inner colour so the centre copy ends on top. Each copy is centred on x.
      g.setColor(outerR, outerG, outerB);
      g.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x - 1, y - 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x + 1, y - 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x - 1, y + 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(text, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
      g.setColor(innerR, innerG, innerB);
      g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
   }

    /**
     * A Canvas driven by its own thread in run(). screen selects the state: -1 is loading, 0 to 3
     * are the screens whose image groups loadImages fills, -2 moves from screen fromScreen to the next
     * one, and -3 returns from fromScreen to the title.
     */
    public final void run() {
        // One try surrounds the whole loop, so any exception, including an interrupted sleep, ends
        // the game thread for good.
        try {
            while (running) {
                // Splash state. Each pass sleeps 1300 ms plus frameDelay, and settings and title
                // images load on the third pass, so screen becomes 0 after about 4.25 s.
                if (screen == -1) {
                    try {
                        // An interrupt during the splash wait is swallowed here, unlike the frame
                        // sleep at the bottom of the loop.
                        Thread.sleep(1300L);
                    } catch (Exception _ex) {
                    }
                    // Three splash passes: 0 and 1 show the logo frames, and the third pass loads
                    // the title.
                    startupTicks++;
                    if (startupTicks == 3) {
                        // Index 0 is the music flag and index 1 the animation flag, 0 meaning on
                        // for both; index 2 is wins and index 3 is losses. This is the order
                        // onFire passes to saveQuad.
                        int persistedSettings[] = dataStore.loadQuad();
                        if (persistedSettings[0] == 0) {
                            soundOn = true;
                        } else {
                            soundOn = false;
                        }
                        if (persistedSettings[1] == 0) {
                            animated = true;
                        } else {
                            animated = false;
                        }
                        wins = persistedSettings[2];
                        losses = persistedSettings[3];
                        // The title images must exist before fireImg's height is read below and
                        // before screen becomes 0.
                        loadImages(0);
                        // Starts one strip of each pair with its bottom on the screen bottom and
                        // the other strip just below the screen. With a 120 px fire image, fireY1
                        // and fireY3 are 84, and fireY2 and fireY4 are 204.
                        fireY1 = (screenHeight - fireImg.getHeight());
                        fireY2 = screenHeight;
                        fireY3 = fireY1;
                        fireY4 = fireY2;
                        Thread.sleep(200L);
                        // Set only after loading, so paint never draws the title with null images.
                        screen = 0;
                    }
                } else if (screen == 0) {
                    tick();
                    // scroll the title fire strips upward, wrapping them back below
                    if (fireY1 <= -10) {
                        // When fireY1 wraps, fireY2 still climbs 3 px later in the same pass, so
                        // the two end exactly one image height apart. With a 120 px image, fireY2
                        // at 108 gives fireY1 225, and fireY2 then becomes 105. When fireY2 wraps,
                        // fireY1 has already moved that pass, so the pair overlaps by 3 px.
                        fireY1 = fireY2 + fireImg.getHeight() - 3;
                    } else {
                        fireY1 -= 3;
                    }
                    if (fireY2 <= -10) {
                        fireY2 = fireY1 + fireImg.getHeight() - 3;
                    } else {
                        fireY2 -= 3;
                    }
                    // The second pair moves 5 px per pass and wraps below its partner the same
                    // way, so the two strips never land on one position.
                    if (fireY3 <= -10) {
                        fireY3 = fireY4 + fireImg.getHeight() - 5;
                    } else {
                        fireY3 -= 5;
                    }
                    if (fireY4 <= -10) {
                        fireY4 = fireY3 + fireImg.getHeight() - 5;
                    } else {
                        fireY4 -= 5;
                    }
                } else if (screen == 1) {
                    // Character choice needs only the blink timers.
                    tick();
                } else if (screen == 2) {
                    // The left pair moves 5 and 6 px per pass until the portrait's right edge
                    // reaches mid-screen. Starting at -34 with a 60 px portrait, it moves 13 times
                    // to x 31; on the next pass 31 + 60 is no longer below 88, and the slide ends.
                    if (panelSliding) {
                        if (leftPortraitX + leftPortraitImage.getWidth() < screenWidth / 2) {
                            leftPortraitX += 5;
                            leftNameX += 6;
                        } else {
                            panelSliding = false;
                            // Zero delay applies to the next pass only; that pass snaps to the
                            // fixed layout below and sets the delay back to 50.
                            frameDelay = 0;
                        }
                        // Mirrors the left position across the screen. With width 176, a 60 px
                        // image and leftPortraitX 20, this gives 176 - 20 - 60 + 1 = 97.
                        rightPortraitX = screenWidth - leftPortraitX - leftPortraitImage.getWidth() + 1;
                        rightNameX = screenWidth - leftNameX - leftNameImage.getWidth() + 1;
                    } else {
                        // Fixed layout once sliding ends or fire cuts it short. It is set on every
                        // pass, so the slide's final positions are not kept.
                        leftPortraitX = 14;
                        rightPortraitX = 111;
                        leftNameX = 11;
                        rightNameX = 108;
                        frameDelay = 50;
                        // tick runs only after the slide, so panelTicks starts counting from then.
                        tick();
                    }
                    // One request advances cursor by one step, at most to 7. Clearing
                    // stepRequested keeps a single request from advancing twice, and panelTicks goes
                    // back to 1.
                    if (advanceReady && cursor < 7 && stepRequested) {
                        cursor++;
                        stepRequested = false;
                        panelTicks = 1;
                    }
                } else if (screen == -2) {
                    // Release the outgoing screen, load the next one, and only then switch
                    // screen, so painting never sees the new state before its images exist. For
                    // example, fromScreen = 1 frees arrowImage and loads group 2.
                    releaseImages(fromScreen);
                    loadImages(fromScreen + 1);
                    screen = fromScreen + 1;
                    repaint();
                } else if (screen == -3) {
                    // Returns to the title from screen fromScreen. Only that screen's group is
                    // released, so other groups still loaded stay in memory.
                    musicStarted = false;
                    releaseImages(fromScreen);
                    loadImages(0);
                    screen = 0;
                    // The title menu starts again at its first entry.
                    cursor = 0;
                } else if (screen == 3) {
                    // continue skips the Thread.sleep and the serviceRepaints at the bottom, so
                    // while paused the loop repaints with no delay between passes.
                    if (paused) {
                        repaint();
                        continue;
                    }
                    // Blink timers run only while the game is not paused.
                    tick();
                    // The computer moves only when playerTurn is false, captureCount is below 1 and
                    // overlayFrames has reached 5.
                    if (!playerTurn && captureCount < 1 && overlayFrames >= 5) {
                        computerTurn();
                    }
                    // With animation on, stripWidth grows by 32 per pass until it reaches the
                    // width, and only then does animationFrame count. From 0 on a 176 px screen
                    // that takes six passes (32, 64, ... 192). With animation off the slide is
                    // skipped, and once per board change animationFrame jumps straight to 39.
                    // Repaints asked for before this point are painted first, so none of them
                    // paints frame 39 a second time after the jump.
                    serviceRepaints();
                    if (animating) {
                        if (animated) {
                            if (stripWidth < screenWidth) {
                                stripWidth += 32;
                            } else {
                                animationFrame++;
                            }
                        } else {
                            stripWidth = screenWidth;
                            if (boardChanged) {
                                boardChanged = false;
                                animationFrame = 39;
                            } else {
                                animationFrame++;
                            }
                        }
                    }
                }
                // frameDelay is read fresh on each pass, so the animation code can change the
                // speed from paint.
                Thread.sleep(frameDelay);
                repaint();
                // The capture frames change the board in paint(), so each pass's frame is painted
                // before the next pass moves animationFrame on (frame 39 is never skipped).
                serviceRepaints();
            }
        } catch (Exception _ex) {
        }
    }

    /**
     * Loads the image group of the given screen. Every image is created only when its field is null, so
     * repeated calls are cheap and images shared between groups (bannerImage, arrowDownImg) are
     * not recreated. Because of those checks, changing firstArtSet has no effect on images already
     * loaded until they are released. An exception is printed and ends the whole case, leaving
     * later fields of that group null. Group 4 loads nothing.
     */
    private void loadImages(int group) {
        try {
            switch (group) {
                case 0:
                    if (titleLeftImg == null) {
                        titleLeftImg = Image.createImage("/res/title/title_left.png");
                    }
                    if (titleMiddleImg == null) {
                        titleMiddleImg = Image.createImage("/res/title/title_middle.png");
                    }
                    if (titleRightImg == null) {
                        titleRightImg = Image.createImage("/res/title/title_right.png");
                    }
                    if (startImg == null) {
                        startImg = Image.createImage("/res/title/start.png");
                    }
                    if (gonImg == null) {
                        gonImg = Image.createImage("/res/title/gon.png");
                    }
                    if (bgmOnImg == null) {
                        bgmOnImg = Image.createImage("/res/title/bgm_on.png");
                    }
                    if (bgmOffImg == null) {
                        bgmOffImg = Image.createImage("/res/title/bgm_off.png");
                    }
                    if (helpImg == null) {
                        helpImg = Image.createImage("/res/title/help.png");
                    }
                    if (shakeOnImg == null) {
                        shakeOnImg = Image.createImage("/res/title/shake_on.png");
                    }
                    if (shakeOffImg == null) {
                        shakeOffImg = Image.createImage("/res/title/shake_off.png");
                    }
                    if (cartoonOnImg == null) {
                        cartoonOnImg = Image.createImage("/res/title/cartoon_on.png");
                    }
                    if (cartoonOffImg == null) {
                        cartoonOffImg = Image.createImage("/res/title/cartoon_off.png");
                    }
                    if (quitImg == null) {
                        quitImg = Image.createImage("/res/title/quitgame.png");
                    }
                    if (passImg == null) {
                        passImg = Image.createImage("/res/title/pass.png");
                    }
                    if (arrowRightImg == null) {
                        arrowRightImg = Image.createImage("/res/arrow3.png");
                    }
                    if (arrowLeftImg == null) {
                        arrowLeftImg = Image.createImage("/res/arrow1.png");
                    }
                    if (fireImg == null) {
                        fireImg = Image.createImage("/res/title/fire.png");
                    }
                    if (winLostImg == null) {
                        winLostImg = Image.createImage("/res/number/win_lost.png");
                    }
                    // Files 0.png to 9.png, one per digit index.
                    for (int k = 0; k < numberImages.length; k++) {
                        if (numberImages[k] == null) {
                            numberImages[k] = Image.createImage("/res/number/" + k + ".png");
                        }
                    }
                    break;
                case 1:
                    // Files char0 to char5, one per character index.
                    for (int k = 0; k < 6; k++) {
                        if (charImages[k] == null) {
                            charImages[k] = Image.createImage("/res/char" + k + ".png");
                        }
                        // firstArtSet picks the "_name" files, otherwise the "_name1" files.
                        if (firstArtSet) {
                            if (charNameImages[k] == null) {
                                charNameImages[k] = Image.createImage("/res/char" + k + "_name.png");
                            }
                        } else if (charNameImages[k] == null) {
                            charNameImages[k] = Image.createImage("/res/char" + k + "_name1.png");
                        }
                    }
                    if (arrowImage == null) {
                        arrowImage = Image.createImage("/res/arrow1.png");
                    }
                    break;
                // VS group. It runs each time the screen is entered, so a new opponent is drawn
                // each time, while the chosen character's images come from group 1.
                case 2:
                    if (vsImage == null) {
                        vsImage = Image.createImage("/res/vs.png");
                    }
                    if (bannerImage == null) {
                        bannerImage = Image.createImage("/res/talk_frame.png");
                    }
                    if (arrowDownImg == null) {
                        arrowDownImg = Image.createImage("/res/arrow2.png");
                    }
                    // The chosen character's images are copied into leftPortraitImage and
                    // leftNameImage here because leaving this screen runs releaseImages(2), which
                    // nulls charImages and charNameImages. These copies stay alive until
                    // releaseImages(3) clears them.
                    leftPortraitImage = charImages[charIndex];
                    leftNameImage = charNameImages[charIndex];
                    // opponentIndex must be 0 to 5 to name an existing file. If createImage fails,
                    // the exception skips setDialogue.
                    opponentIndex = randomExcept(6);
                    rightPortraitImage = Image.createImage("/res/char" + opponentIndex + ".png");
                    // The name suffix is the opposite of the player's: firstArtSet takes "_name1"
                    // here but "_name" in group 1.
                    if (firstArtSet) {
                        rightNameImage = Image.createImage("/res/char" + opponentIndex + "_name1.png");
                    } else {
                        rightNameImage = Image.createImage("/res/char" + opponentIndex + "_name.png");
                    }
                    // Runs only when every image above has loaded, because an exception jumps past
                    // it.
                    setDialogue(charIndex, opponentIndex);
                    break;
                case 3:
                    // Game group. firstArtSet must already hold the game's value, because only
                    // null fields are loaded.
                    if (okImage == null) {
                        okImage = Image.createImage("/res/ok.png");
                    }
                    if (optionImage == null) {
                        optionImage = Image.createImage("/res/option.png");
                    }
                    if (bannerImage == null) {
                        bannerImage = Image.createImage("/res/talk_frame.png");
                    }
                    if (arrowDownImg == null) {
                        arrowDownImg = Image.createImage("/res/arrow2.png");
                    }
                    if (vsSmallImage == null) {
                        vsSmallImage = Image.createImage("/res/vs_small.png");
                    }
                    // firstArtSet picks the unsuffixed files, otherwise those ending in "1".
                    if (firstArtSet) {
                        if (pieceImages[0] == null) {
                            pieceImages[0] = Image.createImage("/res/back_green.png");
                        }
                        if (pieceImages[1] == null) {
                            pieceImages[1] = Image.createImage("/res/b_jiang.png");
                        }
                        if (pieceImages[2] == null) {
                            pieceImages[2] = Image.createImage("/res/shi.png");
                        }
                        if (pieceImages[3] == null) {
                            pieceImages[3] = Image.createImage("/res/xiang.png");
                        }
                        if (pieceImages[4] == null) {
                            pieceImages[4] = Image.createImage("/res/che.png");
                        }
                        if (pieceImages[5] == null) {
                            pieceImages[5] = Image.createImage("/res/ma.png");
                        }
                        if (pieceImages[6] == null) {
                            pieceImages[6] = Image.createImage("/res/pao.png");
                        }
                        if (pieceImages[7] == null) {
                            pieceImages[7] = Image.createImage("/res/bing.png");
                        }
                        if (pieceImages[8] == null) {
                            pieceImages[8] = Image.createImage("/res/r_jiang.png");
                        }
                        if (pieceImages[9] == null) {
                            pieceImages[9] = Image.createImage("/res/r_shi.png");
                        }
                        if (pieceImages[10] == null) {
                            pieceImages[10] = Image.createImage("/res/r_xiang.png");
                        }
                        if (pieceImages[11] == null) {
                            pieceImages[11] = Image.createImage("/res/r_che.png");
                        }
                        if (pieceImages[12] == null) {
                            pieceImages[12] = Image.createImage("/res/r_ma.png");
                        }
                        if (pieceImages[13] == null) {
                            pieceImages[13] = Image.createImage("/res/r_pao.png");
                        }
                        if (pieceImages[14] == null) {
                            pieceImages[14] = Image.createImage("/res/r_bing.png");
                        }
                        if (kingImages[0] == null) {
                            kingImages[0] = Image.createImage("/res/jiang.png");
                        }
                        if (brokenKingImages[0] == null) {
                            brokenKingImages[0] = Image.createImage("/res/jiang_broken.png");
                        }
                        if (kingImages[1] == null) {
                            kingImages[1] = Image.createImage("/res/shuai.png");
                        }
                        if (brokenKingImages[1] == null) {
                            brokenKingImages[1] = Image.createImage("/res/shuai_broken.png");
                        }
                        if (backgroundImage == null) {
                            backgroundImage = Image.createImage("/res/BK.png");
                        }
                        if (highlightImage == null) {
                            highlightImage = Image.createImage("/res/select.png");
                        }
                    } else {
                        if (pieceImages[0] == null) {
                            pieceImages[0] = Image.createImage("/res/back_green1.png");
                        }
                        if (pieceImages[1] == null) {
                            pieceImages[1] = Image.createImage("/res/b_jiang1.png");
                        }
                        if (pieceImages[2] == null) {
                            pieceImages[2] = Image.createImage("/res/shi1.png");
                        }
                        if (pieceImages[3] == null) {
                            pieceImages[3] = Image.createImage("/res/xiang1.png");
                        }
                        if (pieceImages[4] == null) {
                            pieceImages[4] = Image.createImage("/res/che1.png");
                        }
                        if (pieceImages[5] == null) {
                            pieceImages[5] = Image.createImage("/res/ma1.png");
                        }
                        if (pieceImages[6] == null) {
                            pieceImages[6] = Image.createImage("/res/pao1.png");
                        }
                        if (pieceImages[7] == null) {
                            pieceImages[7] = Image.createImage("/res/bing1.png");
                        }
                        if (pieceImages[8] == null) {
                            pieceImages[8] = Image.createImage("/res/r_jiang1.png");
                        }
                        if (pieceImages[9] == null) {
                            pieceImages[9] = Image.createImage("/res/r_shi1.png");
                        }
                        if (pieceImages[10] == null) {
                            pieceImages[10] = Image.createImage("/res/r_xiang1.png");
                        }
                        if (pieceImages[11] == null) {
                            pieceImages[11] = Image.createImage("/res/r_che1.png");
                        }
                        if (pieceImages[12] == null) {
                            pieceImages[12] = Image.createImage("/res/r_ma1.png");
                        }
                        if (pieceImages[13] == null) {
                            pieceImages[13] = Image.createImage("/res/r_pao1.png");
                        }
                        if (pieceImages[14] == null) {
                            pieceImages[14] = Image.createImage("/res/r_bing1.png");
                        }
                        if (kingImages[0] == null) {
                            kingImages[0] = Image.createImage("/res/jiang1.png");
                        }
                        if (brokenKingImages[0] == null) {
                            brokenKingImages[0] = Image.createImage("/res/jiang_broken1.png");
                        }
                        if (kingImages[1] == null) {
                            kingImages[1] = Image.createImage("/res/shuai1.png");
                        }
                        if (brokenKingImages[1] == null) {
                            brokenKingImages[1] = Image.createImage("/res/shuai_broken1.png");
                        }
                        if (backgroundImage == null) {
                            backgroundImage = Image.createImage("/res/BK1.png");
                        }
                        if (highlightImage == null) {
                            highlightImage = Image.createImage("/res/select1.png");
                        }
                    }
                    // These images do not depend on the art set.
                    if (maskImg == null) {
                        maskImg = Image.createImage("/res/mask.png");
                    }
                    if (winImg == null) {
                        winImg = Image.createImage("/res/win.png");
                    }
                    if (loseImg == null) {
                        loseImg = Image.createImage("/res/lose.png");
                    }
                    if (statusImg == null) {
                        statusImg = Image.createImage("/res/status.png");
                    }
                    if (attackAnimImg == null) {
                        attackAnimImg = Image.createImage("/res/attack/animation.png");
                    }
                    // Files attack1 to attack13 go into indices 0 to 12; the other loops use the
                    // same 1-based file numbering.
                    for (int k = 0; k < attackImages.length; k++) {
                        if (attackImages[k] == null) {
                            attackImages[k] = Image.createImage("/res/attack/attack" + (k + 1) + ".png");
                        }
                    }
                    for (int k = 0; k < bloodImages.length; k++) {
                        if (bloodImages[k] == null) {
                            bloodImages[k] = Image.createImage("/res/attack/blood0" + (k + 1) + ".png");
                        }
                    }
                    for (int k = 0; k < curveImages.length; k++) {
                        if (curveImages[k] == null) {
                            curveImages[k] = Image.createImage("/res/attack/curve0" + (k + 1) + ".png");
                        }
                    }
                    for (int k = 0; k < redEnemyIcons.length; k++) {
                        if (redEnemyIcons[k] == null) {
                            redEnemyIcons[k] = Image.createImage("/res/RED/r_e0" + (k + 1) + ".png");
                        }
                    }
                    for (int k = 0; k < redOfficerIcons.length; k++) {
                        if (redOfficerIcons[k] == null) {
                            redOfficerIcons[k] = Image.createImage("/res/RED/r_officer0" + (k + 1) + ".png");
                        }
                    }
                    for (int k = 0; k < greenEnemyIcons.length; k++) {
                        if (greenEnemyIcons[k] == null) {
                            greenEnemyIcons[k] = Image.createImage("/res/GREEN/g_e0" + (k + 1) + ".png");
                        }
                    }
                    for (int k = 0; k < greenOfficerIcons.length; k++) {
                        if (greenOfficerIcons[k] == null) {
                            greenOfficerIcons[k] = Image.createImage("/res/GREEN/g_officer0" + (k + 1) + ".png");
                        }
                    }
                    break;
                // Help uses only title-group images, which stay loaded while screen 4 is shown.
                case 4:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Nulls the references of the given group so the garbage collector can reclaim them, then
     * requests a collection. System.gc() runs for any group, including values with no case. Images
     * copied into fields outside the group stay alive through those fields.
     */
    private void releaseImages(int group) {
        try {
            switch (group) {
                case 0:
                    // The splash images are dropped with the title group. screen is -1 only at
                    // start-up, so they are never drawn again.
                    splashImages[0] = null;
                    splashImages[1] = null;
                    splashImages[2] = null;
                    titleLeftImg = null;
                    titleMiddleImg = null;
                    titleRightImg = null;
                    fireImg = null;
                    startImg = null;
                    bgmOnImg = null;
                    bgmOffImg = null;
                    helpImg = null;
                    quitImg = null;
                    arrowRightImg = null;
                    arrowLeftImg = null;
                    startImg = null;
                    gonImg = null;
                    bgmOnImg = null;
                    bgmOffImg = null;
                    helpImg = null;
                    shakeOnImg = null;
                    shakeOffImg = null;
                    cartoonOnImg = null;
                    cartoonOffImg = null;
                    quitImg = null;
                    passImg = null;
                    arrowRightImg = null;
                    arrowLeftImg = null;
                    winLostImg = null;
                    for (int k = 0; k < numberImages.length; k++) {
                        numberImages[k] = null;
                    }
                    break;
                // Only the arrow is dropped here; the character images are still needed by
                // loadImages(2) and are released with group 2.
                case 1:
                    arrowImage = null;
                    break;
                // Leaving the VS screen drops all character choice images, including the chosen
                // character's; the copies in the portrait and name fields keep those alive.
                case 2:
                    for (int k = 0; k < 6; k++) {
                        charImages[k] = null;
                        charNameImages[k] = null;
                    }
                    vsImage = null;
                    break;
                // Leaving the game drops everything group 3 loaded, plus the four character images
                // set by group 2, so the next VS screen or initGame loads them fresh.
                case 3:
                    okImage = null;
                    optionImage = null;
                    bannerImage = null;
                    arrowDownImg = null;
                    rightPortraitImage = null;
                    rightNameImage = null;
                    leftPortraitImage = null;
                    leftNameImage = null;
                    vsSmallImage = null;
                    for (int k = 0; k < 15; k++) {
                        pieceImages[k] = null;
                    }
                    kingImages[0] = null;
                    brokenKingImages[0] = null;
                    kingImages[1] = null;
                    brokenKingImages[1] = null;
                    backgroundImage = null;
                    highlightImage = null;
                    maskImg = null;
                    winImg = null;
                    loseImg = null;
                    statusImg = null;
                    attackAnimImg = null;
                    for (int k = 0; k < attackImages.length; k++) {
                        attackImages[k] = null;
                    }
                    for (int k = 0; k < bloodImages.length; k++) {
                        bloodImages[k] = null;
                    }
                    for (int k = 0; k < curveImages.length; k++) {
                        curveImages[k] = null;
                    }
                    for (int k = 0; k < dustImages.length; k++) {
                        dustImages[k] = null;
                    }
                    for (int k = 0; k < sparkImages.length; k++) {
                        sparkImages[k] = null;
                    }
                    for (int k = 0; k < ringImages.length; k++) {
                        ringImages[k] = null;
                    }
                    for (int k = 0; k < redEnemyIcons.length; k++) {
                        redEnemyIcons[k] = null;
                    }
                    for (int k = 0; k < glowImages.length; k++) {
                        glowImages[k] = null;
                    }
                    for (int k = 0; k < shadowImages.length; k++) {
                        shadowImages[k] = null;
                    }
                    for (int k = 0; k < moveImages.length; k++) {
                        moveImages[k] = null;
                    }
                    for (int k = 0; k < captureImages.length; k++) {
                        captureImages[k] = null;
                    }
                    for (int k = 0; k < redOfficerIcons.length; k++) {
                        redOfficerIcons[k] = null;
                    }
                    for (int k = 0; k < hintImages.length; k++) {
                        hintImages[k] = null;
                    }
                    for (int k = 0; k < greenDustImages.length; k++) {
                        greenDustImages[k] = null;
                    }
                    for (int k = 0; k < greenSparkImages.length; k++) {
                        greenSparkImages[k] = null;
                    }
                    for (int k = 0; k < greenRingImages.length; k++) {
                        greenRingImages[k] = null;
                    }
                    for (int k = 0; k < greenEnemyIcons.length; k++) {
                        greenEnemyIcons[k] = null;
                    }
                    for (int k = 0; k < greenGlowImages.length; k++) {
                        greenGlowImages[k] = null;
                    }
                    for (int k = 0; k < greenShadowImages.length; k++) {
                        greenShadowImages[k] = null;
                    }
                    for (int k = 0; k < greenMoveImages.length; k++) {
                        greenMoveImages[k] = null;
                    }
                    for (int k = 0; k < greenCaptureImages.length; k++) {
                        greenCaptureImages[k] = null;
                    }
                    for (int k = 0; k < greenOfficerIcons.length; k++) {
                        greenOfficerIcons[k] = null;
                    }
                    for (int k = 0; k < greenHintImages.length; k++) {
                        greenHintImages[k] = null;
                    }
                    break;
            }
            // Called for every group, including 4, which has no case.
            System.gc();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Releases every image group; onFire calls it before quitting.
     */
    private void releaseAllImages() {
        releaseImages(0);
        releaseImages(1);
        releaseImages(2);
        releaseImages(3);
    }

    /**
     * Canvas that paints the character select, the VS screen, the 8 by 4 board, the dialogue banner
     * and the pause menu. Images are drawn with anchor 0, which MIDP treats as top-left.
     */
    // Fills the text lines for the left (first half) and right (second half) character.
    private void setDialogue(int leftSet, int rightSet) {
        // Each set index must be 0 to 5. Any other value leaves that half of all three arrays as
        // it was, which is the initial empty strings if no earlier call filled them. Each side
        // gets four vsDialogue lines and two lines in each of the other arrays.
        if (leftSet == 0) {
            // Indices 0 to 3 of vsDialogue hold the left character's four lines, which the VS
            // screen shows first.
            this.vsDialogue[0] = liubeiTextLines[0];
            this.vsDialogue[1] = liubeiTextLines[1];
            this.vsDialogue[2] = liubeiTextLines[2];
            this.vsDialogue[3] = liubeiTextLines[3];
            this.winDialogue[0] = dialogueSet0A[0];
            this.winDialogue[1] = dialogueSet0A[1];
            this.loseDialogue[0] = dialogueSet0B[0];
            this.loseDialogue[1] = dialogueSet0B[1];
        } else if (leftSet == 1) {
            this.vsDialogue[0] = guanyuTextLines[0];
            this.vsDialogue[1] = guanyuTextLines[1];
            this.vsDialogue[2] = guanyuTextLines[2];
            this.vsDialogue[3] = guanyuTextLines[3];
            this.winDialogue[0] = dialogueSet1A[0];
            this.winDialogue[1] = dialogueSet1A[1];
            this.loseDialogue[0] = dialogueSet1B[0];
            this.loseDialogue[1] = dialogueSet1B[1];
        } else if (leftSet == 2) {
            this.vsDialogue[0] = zhangfeiTextLines[0];
            this.vsDialogue[1] = zhangfeiTextLines[1];
            this.vsDialogue[2] = zhangfeiTextLines[2];
            this.vsDialogue[3] = zhangfeiTextLines[3];
            this.winDialogue[0] = dialogueSet2A[0];
            this.winDialogue[1] = dialogueSet2A[1];
            this.loseDialogue[0] = dialogueSet2B[0];
            this.loseDialogue[1] = dialogueSet2B[1];
        } else if (leftSet == 3) {
            this.vsDialogue[0] = caoCaoTextLines[0];
            this.vsDialogue[1] = caoCaoTextLines[1];
            this.vsDialogue[2] = caoCaoTextLines[2];
            this.vsDialogue[3] = caoCaoTextLines[3];
            this.winDialogue[0] = dialogueSet3A[0];
            this.winDialogue[1] = dialogueSet3A[1];
            this.loseDialogue[0] = dialogueSet3B[0];
            this.loseDialogue[1] = dialogueSet3B[1];
        } else if (leftSet == 4) {
            this.vsDialogue[0] = zhugeTextLines[0];
            this.vsDialogue[1] = zhugeTextLines[1];
            this.vsDialogue[2] = zhugeTextLines[2];
            this.vsDialogue[3] = zhugeTextLines[3];
            this.winDialogue[0] = dialogueSet4A[0];
            this.winDialogue[1] = dialogueSet4A[1];
            this.loseDialogue[0] = dialogueSet4B[0];
            this.loseDialogue[1] = dialogueSet4B[1];
        } else if (leftSet == 5) {
            this.vsDialogue[0] = zhouyuTextLines[0];
            this.vsDialogue[1] = zhouyuTextLines[1];
            this.vsDialogue[2] = zhouyuTextLines[2];
            this.vsDialogue[3] = zhouyuTextLines[3];
            this.winDialogue[0] = dialogueSet5A[0];
            this.winDialogue[1] = dialogueSet5A[1];
            this.loseDialogue[0] = dialogueSet5B[0];
            this.loseDialogue[1] = dialogueSet5B[1];
        }

        // The right-hand character gets its B pair in winDialogue and its A pair in loseDialogue,
        // the reverse of the left-hand side. With leftSet 0 and rightSet 1, winDialogue holds
        // 0A[0], 0A[1], 1B[0], 1B[1] and loseDialogue holds 0B[0], 0B[1], 1A[0], 1A[1].
        if (rightSet == 0) {
            // Indices 4 to 7 of vsDialogue hold the right character's lines, which follow once the
            // left character's lines are done.
            this.vsDialogue[4] = liubeiTextLines[0];
            this.vsDialogue[5] = liubeiTextLines[1];
            this.vsDialogue[6] = liubeiTextLines[2];
            this.vsDialogue[7] = liubeiTextLines[3];
            this.winDialogue[2] = dialogueSet0B[0];
            this.winDialogue[3] = dialogueSet0B[1];
            this.loseDialogue[2] = dialogueSet0A[0];
            this.loseDialogue[3] = dialogueSet0A[1];
        } else if (rightSet == 1) {
            this.vsDialogue[4] = guanyuTextLines[0];
            this.vsDialogue[5] = guanyuTextLines[1];
            this.vsDialogue[6] = guanyuTextLines[2];
            this.vsDialogue[7] = guanyuTextLines[3];
            this.winDialogue[2] = dialogueSet1B[0];
            this.winDialogue[3] = dialogueSet1B[1];
            this.loseDialogue[2] = dialogueSet1A[0];
            this.loseDialogue[3] = dialogueSet1A[1];
        } else if (rightSet == 2) {
            this.vsDialogue[4] = zhangfeiTextLines[0];
            this.vsDialogue[5] = zhangfeiTextLines[1];
            this.vsDialogue[6] = zhangfeiTextLines[2];
            this.vsDialogue[7] = zhangfeiTextLines[3];
            this.winDialogue[2] = dialogueSet2B[0];
            this.winDialogue[3] = dialogueSet2B[1];
            this.loseDialogue[2] = dialogueSet2A[0];
            this.loseDialogue[3] = dialogueSet2A[1];
        } else if (rightSet == 3) {
            this.vsDialogue[4] = caoCaoTextLines[0];
            this.vsDialogue[5] = caoCaoTextLines[1];
            this.vsDialogue[6] = caoCaoTextLines[2];
            this.vsDialogue[7] = caoCaoTextLines[3];
            this.winDialogue[2] = dialogueSet3B[0];
            this.winDialogue[3] = dialogueSet3B[1];
            this.loseDialogue[2] = dialogueSet3A[0];
            this.loseDialogue[3] = dialogueSet3A[1];
        } else if (rightSet == 4) {
            this.vsDialogue[4] = zhugeTextLines[0];
            this.vsDialogue[5] = zhugeTextLines[1];
            this.vsDialogue[6] = zhugeTextLines[2];
            this.vsDialogue[7] = zhugeTextLines[3];
            this.winDialogue[2] = dialogueSet4B[0];
            this.winDialogue[3] = dialogueSet4B[1];
            this.loseDialogue[2] = dialogueSet4A[0];
            this.loseDialogue[3] = dialogueSet4A[1];
        } else if (rightSet == 5) {
            this.vsDialogue[4] = zhouyuTextLines[0];
            this.vsDialogue[5] = zhouyuTextLines[1];
            this.vsDialogue[6] = zhouyuTextLines[2];
            this.vsDialogue[7] = zhouyuTextLines[3];
            this.winDialogue[2] = dialogueSet5B[0];
            this.winDialogue[3] = dialogueSet5B[1];
            this.loseDialogue[2] = dialogueSet5A[0];
            this.loseDialogue[3] = dialogueSet5A[1];
        }
    }

    // Advances the blink counters used by the animated arrows and the cursor.
    private void tick() {
        // On screen 2, stepRequested flips every 25 ticks. panelTicks starts at 1, so the first
        // flip falls on the 25th tick of that screen.
        if (this.screen == 2) {
            if (this.panelTicks % 25 == 0) {
                this.stepRequested = !this.stepRequested;
            }

            ++this.panelTicks;
        }

        // The blinkCounter check runs before the increment and resets it to 0, so it stays
        // within 0 to 3. On screen 0 blinkPhase flips every 2 ticks, on other screens every 3.
        if (this.screen == 0) {
            if (this.blinkCounter % 2 == 0) {
                this.blinkCounter = 0;
                this.blinkPhase = !this.blinkPhase;
            }
        } else if (this.blinkCounter % 3 == 0) {
            this.blinkCounter = 0;
            this.blinkPhase = !this.blinkPhase;
        }

        ++this.blinkCounter;
        // Because of the reset above, blinkCounter is even here exactly once per blink cycle.
        // cursorVisible therefore flips once per blinkPhase flip, every 2 ticks on screen 0 and
        // every 3 elsewhere.
        if (this.blinkCounter % 2 == 0) {
            // frameCount is set to 1 and then incremented, so it reads 2 right after a cursor
            // flip and climbs by one each tick until the next flip.
            this.frameCount = 1;
            this.cursorVisible = !this.cursorVisible;
        }

        ++this.frameCount;
    }

    /**
     * Math.abs(Integer.MIN_VALUE) stays negative, but its remainder by 2 is 0, so that value still
     * gives false.
     */
    private boolean randomBool() {
        return Math.abs(random.nextInt()) % 2 != 0;
    }

    /**
     * Character choice: the highlighted character's portrait at 25,56, all six name images in a
     * column at x 103 placed by nameY, and an arrow beside the current name that moves 3 px as
     * blinkPhase flips.
     */
    private void drawCharacterChoice(Graphics g) {
        this.fillBackground(0, g);
        // charIndex must be 0 to 5, since it indexes charImages and arrowY.
        g.drawImage(this.charImages[this.charIndex], 25, 56, 0);

        for (int i = 0; i < 6; ++i) {
            g.drawImage(this.charNameImages[i], 103, this.nameY[i], 0);
        }

        if (this.blinkPhase) {
            g.drawImage(this.arrowImage, 90, this.arrowY[this.charIndex], 0);
        } else {
            g.drawImage(this.arrowImage, 87, this.arrowY[this.charIndex], 0);
        }

    }

    /**
     * VS screen: both portraits and name images at their current positions, then, once sliding
     * ends, the VS image, the banner and the current dialogue line.
     */
    private void drawVsScreen(Graphics g) {
        this.fillBackground(0, g);
        g.drawImage(this.leftPortraitImage, this.leftPortraitX, this.leftPortraitY, 0);
        g.drawImage(this.rightPortraitImage, this.rightPortraitX, this.rightPortraitY, 0);
        g.drawImage(this.leftNameImage, this.leftNameX, this.leftNameY, 0);
        g.drawImage(this.rightNameImage, this.rightNameX, this.rightNameY, 0);
        // The panel, banner and text line are drawn only while panelSliding is false. The two
        // character images and two end images are drawn either way.
        if (!this.panelSliding) {
            g.drawImage(this.vsImage, 70, 76, 0);
            g.drawImage(this.bannerImage, 0, 149, 0);
            g.setColor(16777215);
            g.setFont(mediumFont);
            // cursor indexes vsDialogue and must be 0 to 7. The +3 shifts the centred line
            // slightly right.
            g.drawString(this.vsDialogue[this.cursor], (this.screenWidth - mediumFont.stringWidth(this.vsDialogue[this.cursor])) / 2 + 3, 157, 0);

            // The arrow appears while cursor is below 7, that is, on every vsDialogue line except
            // the last.
            if (this.cursor < 7) {
                if (this.blinkPhase) {
                    // The arrow bounces 3 px as blinkPhase flips.
                    g.drawImage(this.arrowDownImg, (this.screenWidth - this.arrowDownImg.getWidth()) / 2, 175, 0);
                } else {
                    g.drawImage(this.arrowDownImg, (this.screenWidth - this.arrowDownImg.getWidth()) / 2, 178, 0);
                }
            }
        }

    }

    /**
     * Draws the game screen in layers: overlay frame, board, highlights, end banner, attack
     * animation and pause menu, so each later layer covers the earlier ones.
     */
    private void drawScreen(Graphics g) {
        this.drawOverlay(g);
        // Hides the cursor highlight during a capture. tick can flip it back on, and this line
        // hides it again on the next paint.
        if (this.animating) {
            this.cursorVisible = false;
        }

        // j2 is the column and i2 its x, starting at BOARD_OFFSET_X. j is the row and i its y,
        // starting at 27.
        // Every piece is assumed to be as large as pieceImages[0], with a 1-pixel gap between
        // cells.
        int j2 = 0;

        int i2;
        int j;
        // Board cells: columns across, rows down.
        for (i2 = BOARD_OFFSET_X; j2 < 4; i2 += this.pieceImages[0].getWidth() + 1) {
            j = 0;

            for (int i = 27; j < 8; i += this.pieceImages[0].getHeight() + 1) {
                // Empty cells draw nothing; every other code, 0 to 14, indexes pieceImages
                // directly.
                if (this.board[j][j2] != -1) {
                    g.drawImage(this.pieceImages[this.board[j][j2]], i2, i, 0);
                }

                // The highlight is offset 2 px left and 1 px up so that it frames the piece.
                if (!this.gameOver && this.playerTurn && this.cursorRow == j && this.cursorCol == j2 && this.cursorVisible) {
                    g.drawImage(this.highlightImage, i2 - 2, i - 1, 0);
                }

                // The selection mark ignores cursorVisible, so it stays steady while the cursor
                // highlight blinks.
                if (!this.gameOver && this.pieceSelected && this.selectedRow == j && this.selectedCol == j2) {
                    g.drawImage(this.highlightImage, i2 - 2, i - 1, 0);
                }

                ++j;
            }

            ++j2;
        }

        // playerWon chooses winDialogue over loseDialogue. cursor indexes them and must be 0 to 3.
        // The arrow shows only while cursor is below 3, that is, while a further line follows.
        if (this.endPresses > 0) {
            // The banner sits lower than on the VS screen, at y 154 with its text at 162.
            g.drawImage(this.bannerImage, 0, 154, 0);
            g.setColor(16777215);
            g.setFont(mediumFont);
            if (this.playerWon) {
                g.drawString(this.winDialogue[this.cursor], (this.screenWidth - mediumFont.stringWidth(this.winDialogue[this.cursor])) / 2, 162, 0);
            } else {
                g.drawString(this.loseDialogue[this.cursor], (this.screenWidth - mediumFont.stringWidth(this.loseDialogue[this.cursor])) / 2, 162, 0);
            }

            if (this.cursor < 3) {
                if (this.blinkPhase) {
                    g.drawImage(this.arrowDownImg, (this.screenWidth - this.arrowDownImg.getWidth()) / 2, 180, 0);
                } else {
                    g.drawImage(this.arrowDownImg, (this.screenWidth - this.arrowDownImg.getWidth()) / 2, 183, 0);
                }
            }
        }

        if (this.animating) {
            // The strip is drawn once for each x from 0 to stripWidth - 1 at y 138, so it widens by
            // one pixel per step. It is no longer drawn after frame 22.
            if (this.animationFrame <= 22) {
                for (j = 0; j < this.stripWidth; ++j) {
                    g.drawImage(this.attackAnimImg, j, 138, 0);
                }
            }

            // The effect starts only once the strip has spanned the full screen width. movingPiece
            // ranges 1–3, 4–7, 8–10 and 11–14 pick the drawing routine, and 0 or anything above 14
            // draws no effect.
            if (this.stripWidth >= this.screenWidth) {
                if (this.movingPiece >= 1 && this.movingPiece <= 3) {
                    this.drawRedOfficerAttack(g, this.capturedPiece);
                } else if (this.movingPiece >= 4 && this.movingPiece <= 7) {
                    this.drawRedEnemyAttack(g, this.capturedPiece);
                } else if (this.movingPiece >= 8 && this.movingPiece <= 10) {
                    this.drawGreenOfficerAttack(g, this.capturedPiece);
                } else if (this.movingPiece >= 11 && this.movingPiece <= 14) {
                    this.drawGreenEnemyAttack(g, this.capturedPiece);
                }
            }
        }

        // Pause menu: the selected entry is drawn in red.
        if (this.paused) {
            g.setColor(0);
            // A black 100 by 150 box at 40,45 behind the menu lines.
            g.fillRect(40, 45, 100, 150);
            g.setFont(smallFont);
            String text;
            // Red (0xFF0000) marks the entry equal to cursor and the others are white (0xFFFFFF).
            // Each case draws the same six lines at y 50 plus one smallFont height per line, and
            // the music and animation lines show their current state. A cursor outside 0 to 5
            // draws only the black box.
            switch (this.cursor) {
                case 0:
                    g.setColor(16711680);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50, 0);
                    g.setColor(16777215);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 5, 0);
                    break;
                case 1:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50, 0);
                    g.setColor(16711680);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight(), 0);
                    g.setColor(16777215);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 5, 0);
                    break;
                case 2:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50, 0);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight(), 0);
                    g.setColor(16711680);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 2, 0);
                    g.setColor(16777215);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 5, 0);
                    break;
                case 3:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50, 0);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 2, 0);
                    g.setColor(16711680);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 3, 0);
                    g.setColor(16777215);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 5, 0);
                    break;
                case 4:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50, 0);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 3, 0);
                    g.setColor(16711680);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 4, 0);
                    g.setColor(16777215);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 5, 0);
                    break;
                case 5:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50, 0);
                    g.setColor(16777215);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 4, 0);
                    g.setColor(16711680);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - smallFont.stringWidth(text)) / 2, 50 + smallFont.getHeight() * 5, 0);
            }
        }

    }

    /**
     * Game screen: drawOverlay paints the fixed frame around the board, and drawRedOfficerAttack
     * and drawRedEnemyAttack play the move animation one frame per call.
     */
    private void drawOverlay(Graphics g) {
        if (overlayFrames < 5) {
            overlayFrames++;
        }
        // The background is drawn first, 6 px above the top edge.
        g.drawImage(this.backgroundImage, 0, -6, 0);

        // Small VS image centred at the top.
        g.drawImage(this.vsSmallImage, (screenWidth - vsSmallImage.getWidth()) / 2, 1, 0);

        // Names and portraits use the positions set for play; shakePortrait changes one portrait's
        // y during attacks.
        g.drawImage(this.leftNameImage, leftNameX, leftNameY, 0);
        g.drawImage(this.rightNameImage, rightNameX, rightNameY, 0);
        g.drawImage(this.leftPortraitImage, leftPortraitX, leftPortraitY, 0);
        g.drawImage(this.rightPortraitImage, rightPortraitX, rightPortraitY, 0);
        if (!gameOver) {
            // playerTurn picks the side (x 19 or 144) and blinkPhase the height (y 24 or
            // 27).
            if (blinkPhase) {
                if (playerTurn) {
                    g.drawImage(this.statusImg, 19, 24, 0);
                } else {
                    g.drawImage(this.statusImg, 144, 24, 0);
                }
            } else if (playerTurn) {
                g.drawImage(this.statusImg, 19, 27, 0);
            } else {
                g.drawImage(this.statusImg, 144, 27, 0);
            }
            if (!musicStarted) {
                // Set even when sound is off, so the game tune is requested at most once while
                // musicStarted stays true.
                musicStarted = true;
                if (soundOn) {
                    playMusic("/sound/game.mid", -1);
                }
            }
        } else if (!musicStarted
                && soundOn
        ) {
            // Here the latch is set only when sound is on. The end tunes need musicStarted false
            // again after gameOver is set, since the in-game branch above already set it
            // during play.
            musicStarted = true;
            // playerWon picks end01 or end02 here, and below it picks which side of the result
            // layout is used.
            if (playerWon) {
                playMusic("/sound/end01.mid", -1);
            } else {
                playMusic("/sound/end02.mid", -1);
            }
        }

        g.drawImage(this.kingImages[0], 4, 143, 0); // Soft keys
        g.drawImage(this.kingImages[1], 130, 143, 0);

        // Result layout: the mark goes on the portrait chosen by playerWon, the two result images
        // swap sides, and the active button is drawn at y 141, 2 pixels above the normal one.
        if (gameOver) {
            if (playerWon) {
                // The mark's offset differs by side: 2 px on the right portrait, 3 px on the left.
                g.drawImage(maskImg, rightPortraitX + 2, rightPortraitY + 2, 0);
                g.drawImage(winImg, 10, 114, 0);
                g.drawImage(loseImg, 136, 114, 0);
                g.drawImage(brokenKingImages[1], 130, 141, 0);
            } else {
                g.drawImage(maskImg, leftPortraitX + 3, leftPortraitY + 3, 0);
                g.drawImage(loseImg, 10, 114, 0);
                g.drawImage(winImg, 136, 114, 0);
                g.drawImage(brokenKingImages[0], 4, 141, 0);
            }
        }
        // The ok image sits in the bottom-right corner.
        g.drawImage(okImage, screenWidth - okImage.getWidth(), screenHeight - okImage.getHeight(), 0);
        if (!gameOver) {
            // Drawn after the ok image, so it covers it wherever they overlap; it is hidden in
            // the result layout.
            g.drawImage(optionImage, 0, screenHeight - optionImage.getHeight(), 0);
        }
    }

    /**
     * Used when movingPiece is 1 to 3. The target is the cursor cell and the source is the
     * selected cell, as handleTap left them.
     */
    private void drawRedOfficerAttack(Graphics g, int captured) {
        // Draws one frame of the move animation, with redOfficerIcons along the bottom, and applies
        // that frame's board changes. It both paints and changes board, savedPiece and the turn
        // flags, so each frame number must run once and in order. Frame 39 run twice would copy the
        // already cleared -1 into the target.
        Image capturedIcon = null;

        // Only captured codes 8 to 14 pick an icon; codes 1 to 7 leave it null, so the frames that
        // draw it need 8 to 14. Every code indexes iconX and iconY at captured-1, so it must lie in
        // 1 to 14.
        if (captured >= 8 && captured <= 10) {
            capturedIcon = greenOfficerIcons[0];
        } else if (captured >= 11 && captured <= 14) {
            capturedIcon = greenEnemyIcons[0];
        }
        // Frames 2 and 4 match no branch and draw nothing here, so the icons disappear on those
        // passes. Frame 0, painted while the strip finishes, also draws nothing.
        if (animationFrame == 1) {
            // Doubles the frame time, and frame 40 sets it back to 50. With 40 frames of at least
            // 100 ms each, the animation lasts at least 4 s.
            frameDelay = 100;
            g.drawImage(redOfficerIcons[0], 22, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);

        } else if (animationFrame == 3) {
            g.drawImage(redOfficerIcons[0], 22, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
        } else if (animationFrame >= 5 && animationFrame <= 6) {
            g.drawImage(redOfficerIcons[0], 22, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
        } else if (animationFrame == 7) {
            g.drawImage(redOfficerIcons[0], 22, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
        } else if (animationFrame == 8) {
            // Frame 8 switches to the second icon image, 1 px left and 1 px down.
            g.drawImage(redOfficerIcons[1], 21, 145, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
        } else if (animationFrame == 9) {
            // Frame 9 jumps the attacker to x 105, beside the right-hand icon spots at 110 and 98.
            // The target icon shifts 1 px on frames 9 and 11.
            g.drawImage(redOfficerIcons[2], 105, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1] + 1, iconY[captured - 1], 0);
            // Blood images 2 and 3 alternate at 138,154 over frames 9 to 12.
            g.drawImage(bloodImages[2], 138, 154, 0);
        } else if (animationFrame == 10) {
            g.drawImage(redOfficerIcons[3], 105, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
            g.drawImage(bloodImages[3], 138, 154, 0);
        } else if (animationFrame == 11) {
            g.drawImage(redOfficerIcons[4], 104, 145, 0);
            g.drawImage(capturedIcon, iconX[captured - 1] + 1, iconY[captured - 1], 0);
            g.drawImage(bloodImages[2], 138, 154, 0);
        } else if (animationFrame == 12) {
            g.drawImage(redOfficerIcons[0], 102, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
            g.drawImage(bloodImages[3], 138, 154, 0);
        } else if (animationFrame == 13) {
            // From frame 13 to 16 the target icon is drawn only on even frames, so it blinks; from
            // 17 to 22 only the attacker remains.
            g.drawImage(redOfficerIcons[0], 102, 144, 0);
        } else if (animationFrame == 14) {
            g.drawImage(redOfficerIcons[0], 102, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
        } else if (animationFrame == 15) {
            g.drawImage(redOfficerIcons[0], 102, 144, 0);
        } else if (animationFrame == 16) {
            g.drawImage(redOfficerIcons[0], 102, 144, 0);
            g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], 0);
        } else if (animationFrame >= 17 && animationFrame <= 22) {
            g.drawImage(redOfficerIcons[0], 102, 144, 0);

        } else if (animationFrame == 23) {
            // Frames 23 to 29 change only the target cell, and paint shows it blinking.
            savedPiece = board[cursorRow][cursorCol];
        } else if (animationFrame == 24) {
            board[cursorRow][cursorCol] = -1;
        } else if (animationFrame == 25) {
            board[cursorRow][cursorCol] = savedPiece;

        } else if (animationFrame == 26) {
            board[cursorRow][cursorCol] = -1;
        } else if (animationFrame == 27) {
            board[cursorRow][cursorCol] = savedPiece;
            // The overlay sits 22 left of and 37 above the cell corner, and rows are pitched one
            // pixel taller than a piece. With 24x18 pieces, cursorCol 1 and cursorRow 2 give x = 52 +
            // 24 - 22 = 54 and y = 33 + 2*19 - 37 = 34.
            g.drawImage(attackImages[0], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 28) {

            // Frame 28 writes the same value again, so the target stays visible for two frames
            // before frame 29 empties it.
            board[cursorRow][cursorCol] = savedPiece;
            g.drawImage(attackImages[1], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 29) {
            // From here until frame 39 the target cell shows as empty.
            board[cursorRow][cursorCol] = -1;
            g.drawImage(attackImages[2], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 30) {
            g.drawImage(attackImages[3], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 31) {
            g.drawImage(attackImages[4], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 32) {
            g.drawImage(attackImages[5], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        } else if (animationFrame == 33) {
            g.drawImage(attackImages[6], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            // Frames 33 to 38 each call shakePortrait with a code from 41 to 46, which moves one
            // portrait up and down.
            shakePortrait(41);
            // Curve images 0 and 1 appear on frames 33 and 34 at 108,38.
            g.drawImage(curveImages[0], 108, 38, 0);
            // Stacks attackImages[12] once per pixel row, from the overlay's top up to y 0, so the
            // cost grows with the row: a start of 34 means 35 draws. For cursorRow 0 the start is 33
            // - 37 = -4 and the loop draws nothing.
            for (int f1 = CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1) - 37; f1 >= 0; f1--) {
                g.drawImage(attackImages[12], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth() - 22, f1, 0);
            }
        } else if (animationFrame == 34) {
            g.drawImage(attackImages[7], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(42);
            g.drawImage(curveImages[1], 108, 38, 0);
            for (int f1 = CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1) - 37; f1 >= 0; f1--) {
                g.drawImage(attackImages[12], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth() - 22, f1, 0);
            }
        } else if (animationFrame == 35) {
            g.drawImage(attackImages[8], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(43);
            for (int f1 = CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1) - 37; f1 >= 0; f1--) {
                g.drawImage(attackImages[12], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth() - 22, f1, 0);
            }
        } else if (animationFrame == 36) {
            g.drawImage(attackImages[9], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(44);
        } else if (animationFrame == 37) {
            g.drawImage(attackImages[10], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(45);
        } else if (animationFrame == 38) {
            g.drawImage(attackImages[11], BOARD_OFFSET_X + cursorCol * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + cursorRow * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(46);
        } else if (animationFrame == 39) {
            // Copy before clearing: the piece at (selectedRow, selectedCol) replaces whatever was in the
            // target cell. If both name the same cell, that cell ends up -1.
            board[cursorRow][cursorCol] = board[selectedRow][selectedCol];
            board[selectedRow][selectedCol] = -1;
        } else if (animationFrame == 40) {
            // Last frame: frameDelay returns to the 50 it had before frame 1, and playerTurn
            // flips, which moves the turn arrow in drawOverlay between x 19 and x 144.
            frameDelay = 50;
            playerTurn = !playerTurn;
            // Requests a repaint so the new turn shows without waiting for run().
            repaint();
            animating = false;
            // Zeroing captureCount lets run() call computerTurn again and lets handleTap accept
            // input again.
            captureCount = 0;

            // On game end playerTurn is forced true, overriding the flip above, and
            // gameOver switches drawOverlay to the result layout.
            if (judge()) {
                gameOver = true;
                playerTurn = true;
            }
        }
    }

    /**
     * Same frame script as drawRedOfficerAttack except frames 1 to 22, which use redEnemyIcons at
     * other positions. Frames 23 to 40 change the board in the same way, so edits there belong in
     * both methods.
     */
    private void drawRedEnemyAttack(Graphics g, int captured) {
        Image capturedIcon = null;

        if (captured >= 8 && captured <= 10) {
            capturedIcon = greenOfficerIcons[0];
        } else if (captured >= 11 && captured <= 14) {
            capturedIcon = greenEnemyIcons[0];
        }
        if(animationFrame == 1) {
            frameDelay = 100;
            // The attacker starts at 10,152, the lower-left icon spot.
            g.drawImage(redEnemyIcons[0], 10, 152, 0);
           g.drawImage(capturedIcon ,iconX[captured-1] , iconY[captured-1], 0);

        }else if(animationFrame == 3){
            g.drawImage(redEnemyIcons[0], 10, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1] , iconY[captured-1], 0);
        }else if(animationFrame >= 5 && animationFrame <= 6){
            g.drawImage(redEnemyIcons[0], 10, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1] , iconY[captured-1], 0);
        }else if(animationFrame == 7){
            g.drawImage(redEnemyIcons[0], 10, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1] , iconY[captured-1], 0);
        }else if(animationFrame == 8){
            g.drawImage(redEnemyIcons[1], 9, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1] , iconY[captured-1], 0);
        }else if(animationFrame == 9){
            // Frame 9 jumps the attacker to x 83, and frames 10 to 22 keep it between x 82 and 84.
            g.drawImage(redEnemyIcons[2], 83, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1] +1, iconY[captured-1], 0);
            g.drawImage(bloodImages[2], 138, 154, 0);
        }else if(animationFrame == 10){
            g.drawImage(redEnemyIcons[3], 82, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1]  , iconY[captured-1], 0);
            g.drawImage(bloodImages[3], 138, 154, 0);
        }else if(animationFrame == 11){
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1]  +1, iconY[captured-1], 0);
            g.drawImage(bloodImages[2], 138, 154, 0);
        }else if(animationFrame == 12){
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
            g.drawImage(capturedIcon , iconX[captured-1], iconY[captured-1], 0);
            g.drawImage(bloodImages[3], 138, 154, 0);
        }else if(animationFrame == 13){
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
        }else if(animationFrame == 14){
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
            g.drawImage(capturedIcon ,iconX[captured-1] , iconY[captured-1], 0);
        }else if(animationFrame == 15){
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
        }else if(animationFrame == 16){
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
            g.drawImage(capturedIcon , iconX[captured-1], iconY[captured-1], 0);
        }else if(animationFrame >= 17 && animationFrame <= 22) {
            g.drawImage(redEnemyIcons[0], 84, 152, 0);
        }else if(animationFrame == 23) {
            // From frame 23 on, the board changes match drawRedOfficerAttack, using
            // cursorRow/cursorCol as the target and selectedRow/selectedCol as the source.
            savedPiece = board[cursorRow][cursorCol];
        }
        else if(animationFrame == 24){
            board[cursorRow][cursorCol] = -1;
        }else if(animationFrame == 25){
           board[cursorRow][cursorCol] = savedPiece;
        }
        else if(animationFrame == 26){
            board[cursorRow][cursorCol] = -1;
        }
        else if(animationFrame == 27){
            board[cursorRow][cursorCol] = savedPiece;
            g.drawImage(attackImages[0], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 28){

            board[cursorRow][cursorCol] = savedPiece;
            g.drawImage(attackImages[1], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 29){
            board[cursorRow][cursorCol] = -1;
            g.drawImage(attackImages[2], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 30){
            g.drawImage(attackImages[3], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 31){
            g.drawImage(attackImages[4], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }
        else if(animationFrame == 32){
            g.drawImage(attackImages[5], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
        }

        else if(animationFrame == 33){
            g.drawImage(attackImages[6], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(41);
            g.drawImage(curveImages[0], 108, 38, 0);
            for (int f1 = CARD_OFFSET_Y + (cursorRow) * (pieceImages[0].getHeight() + 1) - 37;
            f1 >= 0; f1--){
                g.drawImage(attackImages[12], BOARD_OFFSET_X + (cursorCol)
                        * pieceImages[0].getWidth()
                        - 22, f1, 0);
            }
        }
        else if(animationFrame == 34){
            g.drawImage(attackImages[7], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(42);
            g.drawImage(curveImages[1], 108, 38, 0);
            for (int f1 = CARD_OFFSET_Y + (cursorRow) * (pieceImages[0].getHeight() + 1) - 37;
                    f1 >= 0; f1--){
                g.drawImage(attackImages[12], BOARD_OFFSET_X + (cursorCol)
                        * pieceImages[0].getWidth()
                        - 22, f1, 0);
            }
        }
        else if(animationFrame == 35){
            g.drawImage(attackImages[8], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(43);
            for (int f1 = CARD_OFFSET_Y + (cursorRow) * (pieceImages[0].getHeight() + 1) - 37;
                    f1 >= 0; f1--){
                g.drawImage(attackImages[12], BOARD_OFFSET_X + (cursorCol)
                        * pieceImages[0].getWidth()
                        - 22, f1, 0);
            }
        } else if(animationFrame == 36){
            g.drawImage(attackImages[9], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(44);
        }else if(animationFrame == 37){
            g.drawImage(attackImages[10], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(45);
        }else if(animationFrame == 38){
            g.drawImage(attackImages[11], BOARD_OFFSET_X + (cursorCol)
                            * pieceImages[0].getWidth()
                            - 22,
                    CARD_OFFSET_Y + (cursorRow)
                            * (pieceImages[0].getHeight() + 1)
                            - 37,
                    0);
            shakePortrait(46);
        }else if(animationFrame == 39){
            // The board changes only here for a player capture: the mover replaces the target.
            board[cursorRow][cursorCol] = board[selectedRow][selectedCol];
            board[selectedRow][selectedCol] = -1;
        }else if(animationFrame == 40){
            frameDelay = 50;
            playerTurn = !playerTurn;
            repaint();
            animating = false;
            captureCount = 0;

            if(judge()) {
                gameOver = true;
                playerTurn = true;
            }
        }

    }

	// Draws one frame of the capture animation, advancing the board state on the later frames.
	private void drawGreenOfficerAttack(Graphics g, int captured) {
		// captured 1..3 selects redOfficerIcons[0] and captured 4..7 selects redEnemyIcons[0]; for
		// any other code the icon stays null. captured must lie in 1..14 to index iconX and iconY.
		Image capturedIcon = null;
		if (captured >= 1 && captured <= 3) {
			capturedIcon = redOfficerIcons[0];
		} else if (captured >= 4 && captured <= 7) {
			capturedIcon = redEnemyIcons[0];
		}
		// Used when movingPiece is 8 to 10. Each frame returns at once, so only one branch runs
		// per call. The attacker starts at 110,144, the upper-right icon spot.
		if (animationFrame == 1) {
			// Slower ticks during the animation; frame 40 restores frameDelay to 50.
			frameDelay = 100;
			g.drawImage(greenOfficerIcons[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 3) {
			g.drawImage(greenOfficerIcons[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame >= 5 && animationFrame <= 6) {
			g.drawImage(greenOfficerIcons[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 7) {
			g.drawImage(greenOfficerIcons[0], 110, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 8) {
			g.drawImage(greenOfficerIcons[1], 110, 145, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 9) {
			// Frame 9 jumps the attacker to x 28, beside the left-hand icon spots at 22 and 10.
			// The target icon shifts 1 px left on frames 9 and 11.
			g.drawImage(greenOfficerIcons[2], 28, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1] - 1, iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			// Blood images 0 and 1 alternate at 41,154 over frames 9 to 12.
			g.drawImage(bloodImages[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 10) {
			g.drawImage(greenOfficerIcons[3], 29, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 11) {
			g.drawImage(greenOfficerIcons[4], 30, 145, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1] - 1, iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 12) {
			g.drawImage(greenOfficerIcons[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 13) {
			g.drawImage(greenOfficerIcons[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 14) {
			g.drawImage(greenOfficerIcons[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 15) {
			g.drawImage(greenOfficerIcons[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 16) {
			g.drawImage(greenOfficerIcons[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame >= 17 && animationFrame <= 22) {
			g.drawImage(greenOfficerIcons[0], 32, 144, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// This attack works on chosenRow/chosenCol, the target that executeMove recorded, instead
		// of the cursor cell. It also sets frameDelay to 100 again.
		if (animationFrame == 23) {
			savedPiece = board[chosenRow][chosenCol];
			frameDelay = 100;
			return;
		}
		if (animationFrame == 24) {
			board[chosenRow][chosenCol] = -1;
			return;
		}
		if (animationFrame == 25) {
			board[chosenRow][chosenCol] = savedPiece;
			return;
		}
		if (animationFrame == 26) {
			board[chosenRow][chosenCol] = -1;
			return;
		}
		if (animationFrame == 27) {
			board[chosenRow][chosenCol] = savedPiece;
			g.drawImage(attackImages[0], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 28) {
			board[chosenRow][chosenCol] = savedPiece;
			g.drawImage(attackImages[1], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 29) {
			board[chosenRow][chosenCol] = -1;
			g.drawImage(attackImages[2], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 30) {
			g.drawImage(attackImages[3], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 31) {
			g.drawImage(attackImages[4], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 32) {
			g.drawImage(attackImages[5], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 33) {
			g.drawImage(attackImages[6], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(41);
			// Curve images 2 and 3 appear at 1,38, on the opposite side from the red attacks'
			// 108,38.
			g.drawImage(curveImages[2], 1, 38, Graphics.LEFT | Graphics.TOP);
			// Same column filler as the red attacks, from the overlay's top up to y 0. Nothing is
			// drawn when the start is negative, which is the case for chosenRow 0.
			int overlayY = CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37;
			while (overlayY >= 0) {
				g.drawImage(attackImages[12], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
						overlayY, Graphics.LEFT | Graphics.TOP);
				overlayY--;
			}
			return;
		}
		if (animationFrame == 34) {
			g.drawImage(attackImages[7], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(42);
			g.drawImage(curveImages[3], 1, 38, Graphics.LEFT | Graphics.TOP);
			int overlayY = CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37;
			while (overlayY >= 0) {
				g.drawImage(attackImages[12], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
						overlayY, Graphics.LEFT | Graphics.TOP);
				overlayY--;
			}
			return;
		}
		if (animationFrame == 35) {
			g.drawImage(attackImages[8], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(43);
			int overlayY = CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37;
			while (overlayY >= 0) {
				g.drawImage(attackImages[12], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
						overlayY, Graphics.LEFT | Graphics.TOP);
				overlayY--;
			}
			return;
		}
		if (animationFrame == 36) {
			// The 33 here equals CARD_OFFSET_Y, so this is the same overlay position as in the
			// frames above.
			g.drawImage(attackImages[9], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22, 33
					+ (chosenRow * (pieceImages[0].getHeight() + 1)) - 37, Graphics.LEFT
					| Graphics.TOP);
			shakePortrait(44);
			return;
		}
		if (animationFrame == 37) {
			g.drawImage(attackImages[10], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22, 33
					+ (chosenRow * (pieceImages[0].getHeight() + 1)) - 37, Graphics.LEFT
					| Graphics.TOP);
			shakePortrait(45);
			return;
		}
		if (animationFrame == 38) {
			g.drawImage(attackImages[11], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22, 33
					+ (chosenRow * (pieceImages[0].getHeight() + 1)) - 37, Graphics.LEFT
					| Graphics.TOP);
			shakePortrait(46);
			return;
		}
		if (animationFrame == 39) {
			// The capturing piece moves from (chosenFromRow, chosenFromCol) into the target cell
			// and leaves its old cell empty.
			board[chosenRow][chosenCol] = board[chosenFromRow][chosenFromCol];
			board[chosenFromRow][chosenFromCol] = -1;
			return;
		}
		if (animationFrame == 40) {
			frameDelay = 50;
			// When this capture came from computerMove or checkFullBoardMove, playerTurn is false
			// during the animation, so this flip hands the turn to the player.
			playerTurn = !playerTurn;
			repaint();
			animating = false;
			captureCount = 0;
			// When the game ends, playerTurn is forced to true whichever side moved last.
			if (judge()) {
				gameOver = true;
				playerTurn = true;
			}
		}
	}

	// Same animation as drawGreenOfficerAttack, drawn at the other side's position.
	private void drawGreenEnemyAttack(Graphics g, int captured) {
		// Used when movingPiece is 11 to 14. The target and source come from executeMove, as in
		// drawGreenOfficerAttack.
		Image capturedIcon = null;
		if (captured >= 1 && captured <= 3) {
			capturedIcon = redOfficerIcons[0];
		} else if (captured >= 4 && captured <= 7) {
			capturedIcon = redEnemyIcons[0];
		}
		if (animationFrame == 1) {
			frameDelay = 100;
			// The attacker starts at 98,152, the lower-right icon spot; frames 9 to 22 move it to
			// the left side, at x 20 to 23.
			g.drawImage(greenEnemyIcons[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 3) {
			g.drawImage(greenEnemyIcons[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame >= 5 && animationFrame <= 6) {
			g.drawImage(greenEnemyIcons[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 7) {
			g.drawImage(greenEnemyIcons[0], 98, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 8) {
			g.drawImage(greenEnemyIcons[1], 99, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 9) {
			g.drawImage(greenEnemyIcons[2], 20, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1] - 1, iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 10) {
			g.drawImage(greenEnemyIcons[3], 21, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 11) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1] - 1, iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[0], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 12) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(bloodImages[1], 41, 154, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 13) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 14) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame == 15) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 16) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			g.drawImage(capturedIcon, iconX[captured - 1], iconY[captured - 1], Graphics.TOP
					| Graphics.LEFT);
			return;
		}
		if (animationFrame >= 17 && animationFrame <= 22) {
			g.drawImage(greenEnemyIcons[0], 23, 152, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (animationFrame == 23) {
			// The board steps match drawGreenOfficerAttack frame for frame.
			savedPiece = board[chosenRow][chosenCol];
			frameDelay = 100;
			return;
		}
		if (animationFrame == 24) {
			board[chosenRow][chosenCol] = -1;
			return;
		}
		if (animationFrame == 25) {
			board[chosenRow][chosenCol] = savedPiece;
			return;
		}
		if (animationFrame == 26) {
			board[chosenRow][chosenCol] = -1;
			return;
		}
		if (animationFrame == 27) {
			board[chosenRow][chosenCol] = savedPiece;
			g.drawImage(attackImages[0], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 28) {
			board[chosenRow][chosenCol] = savedPiece;
			g.drawImage(attackImages[1], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 29) {
			board[chosenRow][chosenCol] = -1;
			g.drawImage(attackImages[2], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 30) {
			g.drawImage(attackImages[3], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 31) {
			g.drawImage(attackImages[4], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 32) {
			g.drawImage(attackImages[5], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (animationFrame == 33) {
			g.drawImage(attackImages[6], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(41);
			g.drawImage(curveImages[2], 1, 38, Graphics.LEFT | Graphics.TOP);
			int overlayY = CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37;
			while (overlayY >= 0) {
				g.drawImage(attackImages[12],
						BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22, overlayY,
						Graphics.LEFT | Graphics.TOP);
				overlayY--;
			}
			return;
		}
		if (animationFrame == 34) {
			g.drawImage(attackImages[7], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(42);
			g.drawImage(curveImages[3], 1, 38, Graphics.LEFT | Graphics.TOP);
			int overlayY = CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37;
			while (overlayY >= 0) {
				g.drawImage(attackImages[12],
						BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22, overlayY,
						Graphics.LEFT | Graphics.TOP);
				overlayY--;
			}
			return;
		}
		if (animationFrame == 35) {
			g.drawImage(attackImages[8], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(43);
			int overlayY = CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37;
			while (overlayY >= 0) {
				g.drawImage(attackImages[12],
						BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22, overlayY,
						Graphics.LEFT | Graphics.TOP);
				overlayY--;
			}
			return;
		}
		if (animationFrame == 36) {
			g.drawImage(attackImages[9], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(44);
			return;
		}
		if (animationFrame == 37) {
			g.drawImage(attackImages[10], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(45);
			return;
		}
		if (animationFrame == 38) {
			g.drawImage(attackImages[11], BOARD_OFFSET_X + (chosenCol * pieceImages[0].getWidth()) - 22,
					CARD_OFFSET_Y + (chosenRow * (pieceImages[0].getHeight() + 1)) - 37,
					Graphics.LEFT | Graphics.TOP);
			shakePortrait(46);
			return;
		}
		if (animationFrame == 39) {
			board[chosenRow][chosenCol] = board[chosenFromRow][chosenFromCol];
			board[chosenFromRow][chosenFromCol] = -1;
			return;
		}
		if (animationFrame == 40) {
			frameDelay = 50;
			playerTurn = !playerTurn;
			repaint();
			animating = false;
			captureCount = 0;
			if (judge()) {
				gameOver = true;
				playerTurn = true;
			}
		}
	}

	/**
	 * Across frames 33..38 the portrait's y alternates between 44 (codes 41, 43, 45) and 42 (codes 42,
	 * 44, 46). Any other code gives 42. The value goes to leftPortraitY when playerTurn is false,
	 * otherwise to rightPortraitY.
	 */
	private void shakePortrait(int code) {
		// Starts at 42, the resting y that resetGame and initGame set, so code 46 at frame 38
		// leaves the portrait where it began.
		int y = 42;
		if (code == 41) {
			y = 44;
		} else if (code == 42) {
			y = 42;
		} else if (code == 43) {
			y = 44;
		} else if (code == 44) {
			y = 42;
		} else if (code == 45) {
			y = 44;
		} else if (code == 46) {
			y = 42;
		}
		// During a player capture playerTurn is still true, so the right portrait moves; the turn
		// flips only at frame 40.
		if (!playerTurn) {
			leftPortraitY = y;
		} else {
			rightPortraitY = y;
		}
	}

	// Ends the game once no piece is face down and one side has no pieces left.
	private boolean judge() {
		// playerPieces counts types 1..7, computerPieces types 8..14, and faceDown face-down cells.
		// Empty cells (-1) count in none of them.
		int playerPieces = 0;
		int computerPieces = 0;
		int faceDown = 0;
		// Scans all 32 cells once.
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 4; col++) {
				if (board[row][col] > 0 && board[row][col] < 8) {
					playerPieces++;
				} else if (board[row][col] > 7) {
					computerPieces++;
				}
				// Counted separately, so a face-down cell adds only to faceDown.
				if (board[row][col] == 0) {
					faceDown++;
				}
			}
		}
		// The loss is tested first, so a board with no pieces on either side and nothing face down
		// counts as a player loss. Neither result is possible while any cell is still face down.
		if (faceDown == 0 && playerPieces == 0) {
			// Clearing musicStarted lets drawOverlay start the end tune on its next paint.
			musicStarted = false;
			playerWon = false;
			// Counted in memory only; the total is stored when the player quits from the title
			// menu.
			losses++;
			return true;
		} else if (faceDown == 0 && computerPieces == 0) {
			musicStarted = false;
			// Only a player win resets cursor to 0.
			cursor = 0;
			playerWon = true;
			wins++;
			return true;
		}
		return false;
	}

	/**
	 * Fills the whole layout area with one colour.
	 */
	private void fillBackground(int color, Graphics graphics) {
		graphics.setColor(color);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	// Returns a random value below bound that differs from charIndex.
	private int randomExcept(int bound) {
		// If charIndex is the only value below bound (bound 1 and charIndex 0), every
		// draw matches it and the loop never ends.
		int value;
		// With bound 6 and charIndex 2, any draw of 2 is retried, so the result is 0, 1, 3, 4 or
		// 5.
		while ((value = Math.abs(random.nextInt()) % bound) == charIndex) {
		}
		return value;
	}

	/**
	 * Prepares a new game after the VS screen. It sets the in-game portrait and name layout,
	 * clears every game flag and counter, makes all 32 cells face down, zeroes the turned counts
	 * and picks the first player at random. The caller sets cursor.
	 */
	private void resetGame() {
		leftNameX = 1;
		leftNameY = 1;
		rightNameX = 118;
		rightNameY = 1;
		leftPortraitX = -2;
		leftPortraitY = 42;
		rightPortraitX = 125;
		rightPortraitY = 42;
		cursorRow = 0;
		cursorCol = 0;
		boardFull = false;
		pieceSelected = false;
		animating = false;
		boardChanged = false;
		gameOver = false;
		paused = false;
		endPresses = 0;
		overlayFrames = 0;
		captureCount = 0;
		phase = 0;
		stripWidth = 0;
		// Every cell starts face down as 0; a piece's code is chosen only when its cell is turned.
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				board[i][j] = 0;
			}
		}
		for (int i = 0; i < 15; i++) {
			turnedCount[i] = 0;
		}
		// A coin flip picks who moves first; Math.abs(Integer.MIN_VALUE) gives remainder 0, which
		// means the player.
		if ((Math.abs(random.nextInt()) % 2) == 0) {
			playerTurn = true;
		} else {
			playerTurn = false;
		}
	}

	// Turns over a random piece type at the given cell, respecting how many of each type exist.
	private void placeRandomPiece(int row, int col) {
		boolean duplicate = true;
		// Draws a random start in 1 to 14, then nextPieceType walks forward, wrapping 14 to 1,
		// until it finds a code below its cap. Example: a start of 1 with the single 1 already
		// turned tries 2, and if both 2s are out as well it goes on to 3.
		int i2 = (Math.abs(random.nextInt()) % 14) + 1;
		// The caps add up to 16 per side, 32 in all, which is the number of cells. If every turned
		// cell was counted here, some code is still below its cap while any cell is face down, so
		// the loop ends.
		while (duplicate) {
			switch (i2) {
			case 1:
			case 8:
				if (turnedCount[i2] >= 1) {
					i2 = nextPieceType(i2);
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
				if (turnedCount[i2] >= 2) {
					i2 = nextPieceType(i2);
				} else {
					duplicate = false;
				}
				break;
			case 7:
			case 14:
				if (turnedCount[i2] >= 5) {
					i2 = nextPieceType(i2);
				} else {
					duplicate = false;
				}
				break;
			default:
				break;
			}
		}
		// The count is raised before judge runs, so later draws see this piece.
		turnedCount[i2]++;
		board[row][col] = i2;
		// Turning a piece uses up the turn, for the player and the computer alike.
		playerTurn = !playerTurn;
		// Turning the last hidden piece can end the game if one side then has nothing left.
		if (judge()) {
			gameOver = true;
			playerTurn = true;
		} else {
			gameOver = false;
		}
		repaint();
	}

	/**
	 * Next code in 1 to 14, wrapping from 14 back to 1.
	 */
	private static int nextPieceType(int i2) {
		if (i2 < 14) {
			i2++;
		} else {
			i2 = 1;
		}
		return i2;
	}

	/**
	 * Tries the computer's strategies in a fixed order and uses the first that applies: a capture
	 * that passes computerMove's checks, any capture once all pieces are turned, moving a
	 * threatened piece, a push or scored step from chooseBestMove, turning a hidden piece, and
	 * finally any step. The two capture branches only record the move; the board changes later, at
	 * frame 39 of the attack animation.
	 */
	private void computerTurn() {
		if (computerMove()) {
			System.out.println("慎重吃子");
			pieceSelected = false;
			stripWidth = 0;
			// A capture does not pass the turn here. The animation flips playerTurn when it
			// reaches frame 40.
			animating = true;
			boardChanged = true;
			animationFrame = 0;
			phase = 0;
			captureCount++;
			return;
		} else if (checkFullBoardMove()) {
			System.out.println("有子就吃");
			pieceSelected = false;
			stripWidth = 0;
			animating = true;
			boardChanged = true;
			animationFrame = 0;
			phase = 0;
			captureCount++;
			return;
		} else if (hasAvailableMove()) {
			System.out.println("跑");
			tryFindMove();
			// After a step, the board has already changed inside tryFindMove, so the turn passes
			// now. If tryFindMove started a capture instead, it set playerTurn to true and this
			// flip makes it false, so frame 40 later gives the turn to the player.
			playerTurn = !playerTurn;
			repaint();
			return;
		} else if (chooseBestMove()) {
			System.out.println("能吃掉玩家");
			playerTurn = !playerTurn;
			repaint();
			return;
		} else if (!isBoardFull()) {
			System.out.println("翻牌");
			// placeRandomPiece passes the turn itself, so playerTurn is not flipped here.
			flipRandomPiece();
			return;
		} else {
			System.out.println("移动");
			// Last resort. makeFallbackMove leaves the board unchanged if no computer piece has an
			// empty neighbour, and the turn still passes.
			makeFallbackMove();
			playerTurn = !playerTurn;
			repaint();
			return;
		}
	}

	// Starts at a random cell and walks forward (wrapping) to the first face-down one.
	private void flipRandomPiece() {
		// Math.abs(Integer.MIN_VALUE) is negative but is a multiple of 32, so its remainder is 0
		// and curIdx always lies in 0 to 31.
		int curIdx = Math.abs(random.nextInt()) % 32;
		int row;
		int col;
		// A face-down cell must exist, and computerTurn calls this only after isBoardFull returned
		// false. Example: a start of 30 with cells 30 and 31 already turned wraps to 0 and
		// searches from there.
		while (true) {
			row = curIdx / 4;
			col = curIdx % 4;
			if (board[row][col] == 0) {
				break;
			}
			if (curIdx < 31) {
				curIdx++;
			} else {
				curIdx = 0;
			}
		}
		// The cursor jumps to the turned cell, so the player's highlight starts from there.
		cursorRow = row;
		cursorCol = col;
		placeRandomPiece(row, col);
	}

	private boolean isBoardFull() {
		// Once no face-down cell is found, the result stays cached in boardFull. Cells are set
		// back to 0 only in resetGame, which also clears the flag.
		if (boardFull) {
			return true;
		}
		boardFull = true;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				if (board[i][j] == 0) {
					boardFull = false;
				}
			}
		}
		return boardFull;
	}

	/**
	 * Moves the selected piece into the empty cell under the cursor when that cell is one step
	 * away in the same row or column; a diagonal or longer step leaves the piece selected.
	 * Example: from (3,1), the cell (3,2) passes, while (4,2) fails the row-or-column test.
	 */
	private void movePiece() {
		if (Math.abs(cursorRow - selectedRow) <= 1
				&& Math.abs(cursorCol - selectedCol) <= 1
				&& (selectedRow == cursorRow || selectedCol == cursorCol)) {
			// A plain move changes the board at once and passes the turn, with no animation.
			pieceSelected = false;
			board[cursorRow][cursorCol] = board[selectedRow][selectedCol];
			board[selectedRow][selectedCol] = -1;
			playerTurn = !playerTurn;
			repaint();
		} else {
			pieceSelected = true;
		}
	}

  // Collects every threatened piece (ranked by value) and reports whether one of them can
  // step to an empty neighbouring cell where it is no longer exposed.
  private boolean hasAvailableMove() {
    // scan carries {found, best value, row, col} into scanThreatTargets and back.
    int[] scan = {0, 0, 0, 0};
    int count = 0;
    // Triples of {value, row, col}. 96 ints hold one triple per cell, which is enough because each
    // cell adds at most one entry.
    int[] entries = new int[32 * 3];

    for (int tileIndex = 0; tileIndex < 32; tileIndex++) {
      int tileRow = tileIndex / 4;
      int tileCol = tileIndex % 4;

      // A player cannon (6) threatens the computer piece that scanThreatTargets finds one screen
      // away; the entry records that target, not the cannon.
      if (this.board[tileRow][tileCol] == 6) {
        // Only scan[0] and the cell are reset, so scan[1] keeps the best value found so far, and a
        // later cannon's target is recorded only if it is worth more.
        scan[0] = 0;
        scan[2] = tileRow;
        scan[3] = tileCol;
        scan = this.scanThreatTargets(scan);
        if (scan[0] == 1) {
          count++;
          entries[(count - 1) * 3 + 0] = scan[1];
          entries[(count - 1) * 3 + 1] = scan[2];
          entries[(count - 1) * 3 + 2] = scan[3];
        }
      } else if (this.board[tileRow][tileCol] > 7) {
        if (tileRow - 1 >= 0
            && this.board[tileRow - 1][tileCol] != 6
            && this.canPlayerCapture(tileRow, tileCol, (tileRow - 1), tileCol)) {
          count++;
          // The value is 15 minus the code, so code 8 is worth 7 and code 14 is worth 1.
          entries[(count - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          entries[(count - 1) * 3 + 1] = tileRow;
          entries[(count - 1) * 3 + 2] = tileCol;
        } else if (tileRow + 1 < 8
            && this.board[tileRow + 1][tileCol] != 6
            && this.canPlayerCapture(tileRow, tileCol, (tileRow + 1), tileCol)) {
          count++;
          entries[(count - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          entries[(count - 1) * 3 + 1] = tileRow;
          entries[(count - 1) * 3 + 2] = tileCol;
        } else if (tileCol - 1 >= 0
            && this.board[tileRow][tileCol - 1] != 6
            && this.canPlayerCapture(tileRow, tileCol, tileRow, (tileCol - 1))) {
          count++;
          entries[(count - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          entries[(count - 1) * 3 + 1] = tileRow;
          entries[(count - 1) * 3 + 2] = tileCol;
        } else if (tileCol + 1 < 4
            && this.board[tileRow][tileCol + 1] != 6
            && this.canPlayerCapture(tileRow, tileCol, tileRow, (tileCol + 1))) {
          count++;
          entries[(count - 1) * 3 + 0] = 15 - this.board[tileRow][tileCol];
          entries[(count - 1) * 3 + 1] = tileRow;
          entries[(count - 1) * 3 + 2] = tileCol;
        }
      }
    }

    // Sort entries by value, highest first
    for (int m = 0; m < count; m++) {
      for (int i = 0; i < (count - 1) - m; i++) {
        // Bubble sort that swaps whole triples, so each value keeps its row and column.
        if (entries[(i) * 3 + 0] < entries[(i + 1) * 3 + 0]) {
          int tmp = entries[(i) * 3 + 0];
          entries[(i) * 3 + 0] = entries[(i + 1) * 3 + 0];
          entries[(i + 1) * 3 + 0] = tmp;
          tmp = entries[(i) * 3 + 1];
          entries[(i) * 3 + 1] = entries[(i + 1) * 3 + 1];
          entries[(i + 1) * 3 + 1] = tmp;
          tmp = entries[(i) * 3 + 2];
          entries[(i) * 3 + 2] = entries[(i + 1) * 3 + 2];
          entries[(i + 1) * 3 + 2] = tmp;
        }
      }
    }

    // Tries the threatened pieces from most to least valuable. The first piece with an acceptable
    // step makes the result true, but no move is made here.
    for (int entry = 0; entry < count; entry++) {
      int originRow = entries[entry * 3 + 1];
      int originCol = entries[entry * 3 + 2];
      // A step up needs an empty cell, no player cannon able to hit the destination
      // (isVerticalMoveUnsafe), and no piece other than a cannon next to the destination that
      // canPlayerCapture says could take the moving piece.
      if (originRow - 1 >= 0 && this.board[originRow - 1][originCol] == -1) {
        if (!this.isVerticalMoveUnsafe((originRow - 1), originCol, originRow, originCol)) {
          boolean moveUpOk = true;
          if (originRow - 2 >= 0
              && this.board[originRow - 2][originCol] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow - 2), originCol)) moveUpOk = false;
          if (originCol - 1 >= 0
              && this.board[originRow - 1][originCol - 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow - 1), (originCol - 1))) moveUpOk = false;
          if (originCol + 1 < 4
              && this.board[originRow - 1][originCol + 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow - 1), (originCol + 1))) moveUpOk = false;
          if (moveUpOk) return true;
        }
      }
      if (originRow + 1 < 8 && this.board[originRow + 1][originCol] == -1) {
        if (!this.isVerticalMoveUnsafe((originRow + 1), originCol, originRow, originCol)) {
          boolean moveDwnOk = true;
          if (originRow + 2 < 8
              && this.board[originRow + 2][originCol] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow + 2), originCol)) moveDwnOk = false;
          if (originCol - 1 >= 0
              && this.board[originRow + 1][originCol - 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow + 1), (originCol - 1))) moveDwnOk = false;
          if (originCol + 1 < 4
              && this.board[originRow + 1][originCol + 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow + 1), (originCol + 1))) moveDwnOk = false;
          if (moveDwnOk) return true;
        }
      }
      if (originCol - 1 >= 0 && this.board[originRow][originCol - 1] == -1) {
        // Sideways steps are screened with isSidewaysMoveUnsafe, while vertical steps use
        // isVerticalMoveUnsafe.
        if (!this.isSidewaysMoveUnsafe(originRow, (originCol - 1), originRow, originCol)) {
          boolean moveLefOk = true;
          if (originRow - 1 >= 0
              && this.board[originRow - 1][originCol - 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow - 1), (originCol - 1))) moveLefOk = false;
          if (originRow + 1 < 8
              && this.board[originRow + 1][originCol - 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow + 1), (originCol - 1))) moveLefOk = false;
          if (originCol - 2 >= 0
              && this.board[originRow][originCol - 2] != 6
              && this.canPlayerCapture(originRow, originCol, originRow, (originCol - 2))) moveLefOk = false;
          if (moveLefOk) return true;
        }
      }
      // The step right mirrors the step left.
      if (originCol + 1 < 4 && this.board[originRow][originCol + 1] == -1) {
        if (!this.isSidewaysMoveUnsafe(originRow, (originCol + 1), originRow, originCol)) {
          boolean moveRigOk = true;
          if (originRow - 1 >= 0
              && this.board[originRow - 1][originCol + 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow - 1), (originCol + 1))) moveRigOk = false;
          if (originRow + 1 < 8
              && this.board[originRow + 1][originCol + 1] != 6
              && this.canPlayerCapture(originRow, originCol, (originRow + 1), (originCol + 1))) moveRigOk = false;
          if (originCol + 2 < 4
              && this.board[originRow][originCol + 2] != 6
              && this.canPlayerCapture(originRow, originCol, originRow, (originCol + 2))) moveRigOk = false;
          if (moveRigOk) return true;
        }
      }
    }
    return false;
  }

  // Returns the highest value among the currently threatened pieces, or 0 if none.
  private int getTopValue() {
    // Same scan as hasAvailableMove, but only the values are kept.
    int[] scan = {0, 0, 0, 0};
    int count = 0;
    // One slot per cell is enough, since each cell adds at most one value.
    int[] entries = new int[32];
    for (int tileIndex = 0; tileIndex < 32; tileIndex++) {
      int tileRow = tileIndex / 4;
      int tileCol = tileIndex % 4;

      if (this.board[tileRow][tileCol] == 6) {
        scan[0] = 0;
        scan[2] = tileRow;
        scan[3] = tileCol;
        scan = this.scanThreatTargets(scan);
        if (scan[0] == 1) {
          count++;
          entries[(count - 1)] = scan[1];
        }
      } else if (this.board[tileRow][tileCol] > 7) {
        if (tileRow - 1 >= 0
            && this.board[tileRow - 1][tileCol] != 6
            && this.canPlayerCapture(tileRow, tileCol, (tileRow - 1), tileCol)) {
          count++;
          entries[(count - 1)] = 15 - this.board[tileRow][tileCol];
        } else if (tileRow + 1 < 8
            && this.board[tileRow + 1][tileCol] != 6
            && this.canPlayerCapture(tileRow, tileCol, (tileRow + 1), tileCol)) {
          count++;
          entries[(count - 1)] = 15 - this.board[tileRow][tileCol];
        } else if (tileCol - 1 >= 0
            && this.board[tileRow][tileCol - 1] != 6
            && this.canPlayerCapture(tileRow, tileCol, tileRow, (tileCol - 1))) {
          count++;
          entries[(count - 1)] = 15 - this.board[tileRow][tileCol];
        } else if (tileCol + 1 < 4
            && this.board[tileRow][tileCol + 1] != 6
            && this.canPlayerCapture(tileRow, tileCol, tileRow, (tileCol + 1))) {
          count++;
          entries[(count - 1)] = 15 - this.board[tileRow][tileCol];
        }
      }
    }

    // A full sort, used only to read the largest value.
    for (int m = 0; m < count; m++) {
      for (int i = 0; i < (count - 1) - m; i++) {
        if (entries[i] < entries[i + 1]) {
          int tmp = entries[(i)];
          entries[(i)] = entries[(i + 1)];
          entries[(i + 1)] = tmp;
        }
      }
    }

    // Returns 0 when nothing is threatened, which computerMove's gain always meets.
    return (count > 0) ? entries[0] : 0;
  }

  /**
   * Looks at the four neighbours of (cellRow, cellCol), in the order up, down, left, right, for a
   * computer piece other than 13 that isCaptureLegal says can take the piece in that cell. The
   * first one found is recorded with executeMove as the capture and the method returns true; the
   * board is not changed here.
   */
  private boolean tryNeighbourCapture(int cellRow, int cellCol) {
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

    // Move selection for the computer opponent.
    /**
     * Picks at most one move for a piece above 7 and applies it to board. It tries, in order: a
     * neighbour's capture, a capture via executeMove, a guarded step into an empty cell, then an
     * unguarded step. If nothing qualifies, board is left unchanged. Only captures set the
     * animation flags and bump captureCount.
     */
    private void tryFindMove() {
        // result is the {found, value, row, col} array for scanThreatTargets; as with scan in
        // hasAvailableMove, its value slot is not reset between cannons.
        int[] result = {0, 0, 0, 0};
        int candidateCount = 0;
        // Each candidate holds {value, row, col}.
        int[][] candidates = new int[32][3];
        // Builds the same list of threatened computer pieces as hasAvailableMove, as {value, row,
        // col} rows.
        for (int cell = 0; cell < 32; cell++) {
            int row = cell / 4;
            int col = cell % 4;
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
                if (row - 1 >= 0 && board[row - 1][col] != 6 && canPlayerCapture(row, col, row - 1, col)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                } else if (row + 1 < 8 && board[row + 1][col] != 6 && canPlayerCapture(row, col, row + 1, col)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                } else if (col - 1 >= 0 && board[row][col - 1] != 6 && canPlayerCapture(row, col, row, col - 1)) {
                    candidateCount++;
                    candidates[candidateCount - 1][0] = 15 - board[row][col];
                    candidates[candidateCount - 1][1] = row;
                    candidates[candidateCount - 1][2] = col;
                } else if (col + 1 < 4 && board[row][col + 1] != 6 && canPlayerCapture(row, col, row, col + 1)) {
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
        // to is offered to tryNeighbourCapture; if that capture fails, the other directions are not
        // tried.
        for (int idx = 0; idx < candidateCount; idx++) {
            int row = candidates[idx][1];
            int col = candidates[idx][2];
            // canPlayerCapture asks whether the neighbour above can take this piece. If it can,
            // tryNeighbourCapture looks for a computer piece that can take that neighbour instead.
            if (row - 1 >= 0 && canPlayerCapture(row, col, row - 1, col)) {
                if (tryNeighbourCapture(row - 1, col)) {
                    // Every capture resets the move state the same way. Setting phase to
                    // 0 also restarts the rotation used by tryPushPiece.
                    pieceSelected = false;
                    stripWidth = 0;
                    animating = true;
                    boardChanged = true;
                    animationFrame = 0;
                    phase = 0;
                    captureCount++;
                    // computerTurn flips playerTurn right after this method returns, so it reads
                    // false while the animation plays, and frame 40 then gives the turn to the
                    // player.
                    playerTurn = true;
                    return;
                }
            } else if (row + 1 < 8 && canPlayerCapture(row, col, row + 1, col)) {
                if (tryNeighbourCapture(row + 1, col)) {
                    pieceSelected = false;
                    stripWidth = 0;
                    animating = true;
                    boardChanged = true;
                    animationFrame = 0;
                    phase = 0;
                    captureCount++;
                    playerTurn = true;
                    return;
                }
            } else if (col - 1 >= 0 && canPlayerCapture(row, col, row, col - 1)) {
                if (tryNeighbourCapture(row, col - 1)) {
                    pieceSelected = false;
                    stripWidth = 0;
                    animating = true;
                    boardChanged = true;
                    animationFrame = 0;
                    phase = 0;
                    captureCount++;
                    playerTurn = true;
                    return;
                }
            } else if (col + 1 < 4 && canPlayerCapture(row, col, row, col + 1) && tryNeighbourCapture(row, col + 1)) {
                pieceSelected = false;
                stripWidth = 0;
                animating = true;
                boardChanged = true;
                animationFrame = 0;
                phase = 0;
                captureCount++;
                playerTurn = true;
                return;
            }
            // The neighbour is passed first to isCaptureLegal and executeMove, and a piece equal
            // to 13 is never taken here. The neighbour's strength is 8 minus its value. For
            // example, a neighbour of 3 gives 5, and against a piece of 12 (15 - 12 = 3) the last
            // test passes even when isVerticalMoveUnsafe is true.
            if (row - 1 >= 0 && board[row][col] != 13 && isCaptureLegal(row - 1, col, row, col) && 8 - board[row - 1][col] >= threatFromAbove(row - 1, col)
                    && (!isVerticalMoveUnsafe(row - 1, col, row, col) || 8 - board[row - 1][col] >= 15 - board[row][col])) {
                // executeMove records the mover's cell as the source; the board changes only at
                // frame 39.
                executeMove(row - 1, col, row, col);
                pieceSelected = false;
                stripWidth = 0;
                animating = true;
                boardChanged = true;
                animationFrame = 0;
                phase = 0;
                captureCount++;
                playerTurn = true;
                return;
            }
            if (row + 1 < 8 && board[row][col] != 13 && isCaptureLegal(row + 1, col, row, col) && 8 - board[row + 1][col] >= threatFromBelow(row + 1, col)
                    && (!isVerticalMoveUnsafe(row + 1, col, row, col) || 8 - board[row + 1][col] >= 15 - board[row][col])) {
                executeMove(row + 1, col, row, col);
                pieceSelected = false;
                stripWidth = 0;
                animating = true;
                boardChanged = true;
                animationFrame = 0;
                phase = 0;
                captureCount++;
                playerTurn = true;
                return;
            }
            // Horizontal neighbours use isSidewaysMoveUnsafe where vertical ones use
            // isVerticalMoveUnsafe; the argument order is the same.
            if (col - 1 >= 0 && board[row][col] != 13 && isCaptureLegal(row, col - 1, row, col) && 8 - board[row][col - 1] >= threatFromLeft(row, col - 1)
                    && (!isSidewaysMoveUnsafe(row, col - 1, row, col) || 8 - board[row][col - 1] >= 15 - board[row][col])) {
                executeMove(row, col - 1, row, col);
                pieceSelected = false;
                stripWidth = 0;
                animating = true;
                boardChanged = true;
                animationFrame = 0;
                phase = 0;
                captureCount++;
                playerTurn = true;
                return;
            }
            if (col + 1 < 4 && board[row][col] != 13 && isCaptureLegal(row, col + 1, row, col) && 8 - board[row][col + 1] >= threatFromRight(row, col + 1)
                    && (!isSidewaysMoveUnsafe(row, col + 1, row, col) || 8 - board[row][col + 1] >= 15 - board[row][col])) {
                executeMove(row, col + 1, row, col);
                pieceSelected = false;
                stripWidth = 0;
                animating = true;
                boardChanged = true;
                animationFrame = 0;
                phase = 0;
                captureCount++;
                playerTurn = true;
                return;
            }
            // Otherwise the piece steps away. Only the first open direction whose destination no
            // player cannon can hit is examined, in the order up, down, left, right.
            if (row - 1 >= 0 && board[row - 1][col] == -1 && !isVerticalMoveUnsafe(row - 1, col, row, col)) {
                boolean safe = true;
                // canPlayerCapture is asked from the piece's current cell, not from the destination.
                if (row - 2 >= 0 && board[row - 2][col] != 6 && canPlayerCapture(row, col, row - 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row - 1][col - 1] != 6 && canPlayerCapture(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row - 1][col + 1] != 6 && canPlayerCapture(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                // When no neighbour can take it, the step is kept only if the piece could take a
                // player piece from the destination. isCaptureLegal gives false unless the target
                // cell holds 1 to 7.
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
                    board[row - 1][col] = board[row][col];
                    board[row][col] = -1;
                    // A step changes the board at once and needs no animation.
                    return;
                }
            } else if (row + 1 < 8 && board[row + 1][col] == -1 && !isVerticalMoveUnsafe(row + 1, col, row, col)) {
                boolean safe = true;
                if (row + 2 < 8 && board[row + 2][col] != 6 && canPlayerCapture(row, col, row + 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row + 1][col - 1] != 6 && canPlayerCapture(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row + 1][col + 1] != 6 && canPlayerCapture(row, col, row + 1, col + 1)) {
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
            } else if (col - 1 >= 0 && board[row][col - 1] == -1 && !isSidewaysMoveUnsafe(row, col - 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col - 1] != 6 && canPlayerCapture(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col - 1] != 6 && canPlayerCapture(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col - 2 >= 0 && board[row][col - 2] != 6 && canPlayerCapture(row, col, row, col - 2)) {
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
            } else if (col + 1 < 4 && board[row][col + 1] == -1 && !isSidewaysMoveUnsafe(row, col + 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col + 1] != 6 && canPlayerCapture(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col + 1] != 6 && canPlayerCapture(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (col + 2 < 4 && board[row][col + 2] != 6 && canPlayerCapture(row, col, row, col + 2)) {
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
        // Second pass: the same steps, but without needing a player piece to take at the
        // destination, and every direction is tried, not only the first open one.
        for (int idx = 0; idx < candidateCount; idx++) {
            int row = candidates[idx][1];
            int col = candidates[idx][2];
            if (row - 1 >= 0 && board[row - 1][col] == -1 && !isVerticalMoveUnsafe(row - 1, col, row, col)) {
                boolean safe = true;
                if (row - 2 >= 0 && board[row - 2][col] != 6 && canPlayerCapture(row, col, row - 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row - 1][col - 1] != 6 && canPlayerCapture(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row - 1][col + 1] != 6 && canPlayerCapture(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                if (safe) {
                    board[row - 1][col] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
            if (row + 1 < 8 && board[row + 1][col] == -1 && !isVerticalMoveUnsafe(row + 1, col, row, col)) {
                boolean safe = true;
                if (row + 2 < 8 && board[row + 2][col] != 6 && canPlayerCapture(row, col, row + 2, col)) {
                    safe = false;
                }
                if (col - 1 >= 0 && board[row + 1][col - 1] != 6 && canPlayerCapture(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col + 1 < 4 && board[row + 1][col + 1] != 6 && canPlayerCapture(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (safe) {
                    board[row + 1][col] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
            if (col - 1 >= 0 && board[row][col - 1] == -1 && !isSidewaysMoveUnsafe(row, col - 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col - 1] != 6 && canPlayerCapture(row, col, row - 1, col - 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col - 1] != 6 && canPlayerCapture(row, col, row + 1, col - 1)) {
                    safe = false;
                }
                if (col - 2 >= 0 && board[row][col - 2] != 6 && canPlayerCapture(row, col, row, col - 2)) {
                    safe = false;
                }
                if (safe) {
                    board[row][col - 1] = board[row][col];
                    board[row][col] = -1;
                    return;
                }
            }
            if (col + 1 < 4 && board[row][col + 1] == -1 && !isSidewaysMoveUnsafe(row, col + 1, row, col)) {
                boolean safe = true;
                if (row - 1 >= 0 && board[row - 1][col + 1] != 6 && canPlayerCapture(row, col, row - 1, col + 1)) {
                    safe = false;
                }
                if (row + 1 < 8 && board[row + 1][col + 1] != 6 && canPlayerCapture(row, col, row + 1, col + 1)) {
                    safe = false;
                }
                if (col + 2 < 4 && board[row][col + 2] != 6 && canPlayerCapture(row, col, row, col + 2)) {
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
     * Runs only once every piece is turned. It picks one player piece, lists the computer pieces
     * able to take it, and steps one of them a cell toward it when the step is not exposed.
     * Returns true if a piece moved.
     */
    private boolean tryPushPiece() {
        int safeCount = 0;
        int friendlyCount = 0;
        int bestFriendly = 0;
        int bestFriendlyCol = 0;
        int threatCount = 0;
        int[] threatRows = new int[16];
        int[] threatCols = new int[16];
        for (int cell = 0; cell < 32; cell++) {
            int row = cell / 4;
            int col = cell % 4;
            // Any face-down cell ends the search at once with false.
            if (board[row][col] == 0) {
                return false;
            }
            if (board[row][col] > 0 && board[row][col] < 8) {
                // Keeps the player piece with the highest code, the first one seen among ties; the
                // test against 13 never fails for codes 1 to 7. friendlyCount rises each time the
                // choice is replaced, so it is not the number of player pieces.
                if ((friendlyCount == 0 || board[row][col] > board[bestFriendly][bestFriendlyCol]) && board[row][col] != 13) {
                    bestFriendly = row;
                    bestFriendlyCol = col;
                    friendlyCount++;
                }
            } else if (board[row][col] > 7) {
                // Every computer piece is listed. 16 slots are enough because turnedCount caps
                // codes 8 to 14 at 1 + 2*5 + 5 = 16 pieces.
                threatRows[threatCount] = row;
                threatCols[threatCount] = col;
                threatCount++;
            }
        }
        // Keeps, in place at the front of the arrays, only the computer pieces that isCaptureLegal
        // says can take the chosen player piece.
        for (int idx = 0; idx < threatCount; idx++) {
            if (isCaptureLegal(bestFriendly, bestFriendlyCol, threatRows[idx], threatCols[idx])) {
                threatRows[safeCount] = threatRows[idx];
                threatCols[safeCount] = threatCols[idx];
                safeCount++;
            }
        }
        // phase is a rotating cursor kept across calls. Each attempt advances it and wraps to 0 at
        // safeCount, so one call tries each target once and the next call starts where this one
        // stopped, or at 0 when fewer targets remain than phase.
        if (safeCount != 0 && friendlyCount <= threatCount) {
            // phase can point past the list when fewer candidates qualify this time; it then
            // restarts at 0.
            if (phase >= safeCount) {
                phase = 0;
            }
            for (int attempt = 0; attempt < safeCount; attempt++) {
                int row = threatRows[phase];
                int col = threatCols[phase];
                // A row difference of at least 1 means the candidate is below the player piece, so
                // it steps up. Example: a candidate at row 5 with the player piece at row 2 gives
                // 3, and the step goes to row 4. The isThreatened checks look at the other three
                // sides of the candidate's current cell.
                if (threatRows[phase] - bestFriendly >= 1 && row - 1 >= 0 && board[row - 1][col] == -1 && !isVerticalMoveUnsafe(row - 1, col, row, col) && !isThreatenedBelow(row, col)
                        && !isThreatenedLeft(row, col) && !isThreatenedRight(row, col)) {
                    boolean safe = true;
                    if (row - 2 >= 0 && board[row - 2][col] != 6 && canPlayerCapture(row, col, row - 2, col)) {
                        safe = false;
                    }
                    if (col - 1 >= 0 && board[row - 1][col - 1] != 6 && canPlayerCapture(row, col, row - 1, col - 1)) {
                        safe = false;
                    }
                    if (col + 1 < 4 && board[row - 1][col + 1] != 6 && canPlayerCapture(row, col, row - 1, col + 1)) {
                        safe = false;
                    }
                    if (safe) {
                        board[row - 1][col] = board[row][col];
                        board[row][col] = -1;
                        // Advances phase past the moved piece, wrapping at safeCount, so the next
                        // call starts with the next candidate.
                        if (phase < safeCount) {
                            phase++;
                        }
                        if (phase == safeCount) {
                            phase = 0;
                        }
                        return true;
                    }
                }
                // A candidate above the player piece steps down.
                if (bestFriendly - threatRows[phase] >= 1 && row + 1 < 8 && board[row + 1][col] == -1 && !isVerticalMoveUnsafe(row + 1, col, row, col) && !isThreatenedAbove(row, col)
                        && !isThreatenedLeft(row, col) && !isThreatenedRight(row, col)) {
                    boolean safe = true;
                    if (row + 2 < 8 && board[row + 2][col] != 6 && canPlayerCapture(row, col, row + 2, col)) {
                        safe = false;
                    }
                    if (col - 1 >= 0 && board[row + 1][col - 1] != 6 && canPlayerCapture(row, col, row + 1, col - 1)) {
                        safe = false;
                    }
                    if (col + 1 < 4 && board[row + 1][col + 1] != 6 && canPlayerCapture(row, col, row + 1, col + 1)) {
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
                // Horizontal cases compare columns the same way and use isSidewaysMoveUnsafe instead
                // of isVerticalMoveUnsafe.
                if (threatCols[phase] - bestFriendlyCol >= 1 && col - 1 >= 0 && board[row][col - 1] == -1 && !isSidewaysMoveUnsafe(row, col - 1, row, col) && !isThreatenedAbove(row, col)
                        && !isThreatenedBelow(row, col) && !isThreatenedRight(row, col)) {
                    boolean safe = true;
                    if (row - 1 >= 0 && board[row - 1][col - 1] != 6 && canPlayerCapture(row, col, row - 1, col - 1)) {
                        safe = false;
                    }
                    if (row + 1 < 8 && board[row + 1][col - 1] != 6 && canPlayerCapture(row, col, row + 1, col - 1)) {
                        safe = false;
                    }
                    if (col - 2 >= 0 && board[row][col - 2] != 6 && canPlayerCapture(row, col, row, col - 2)) {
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
                // A candidate left of the player piece steps right.
                if (bestFriendlyCol - threatCols[phase] >= 1 && col + 1 < 4 && board[row][col + 1] == -1 && !isSidewaysMoveUnsafe(row, col + 1, row, col) && !isThreatenedAbove(row, col)
                        && !isThreatenedBelow(row, col) && !isThreatenedLeft(row, col)) {
                    boolean safe = true;
                    if (row - 1 >= 0 && board[row - 1][col + 1] != 6 && canPlayerCapture(row, col, row - 1, col + 1)) {
                        safe = false;
                    }
                    if (row + 1 < 8 && board[row + 1][col + 1] != 6 && canPlayerCapture(row, col, row + 1, col + 1)) {
                        safe = false;
                    }
                    if (col + 2 < 4 && board[row][col + 2] != 6 && canPlayerCapture(row, col, row, col + 2)) {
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
                // A candidate with no acceptable step also advances phase, so each call tries
                // every candidate once.
                if (phase < safeCount) {
                    phase++;
                }
                if (phase == safeCount) {
                    phase = 0;
                }
            }
            // No candidate could step.
            return false;
        }
        return false;
    }

    // Scans the row for a piece (1..7) with one screen towards col that can capture the target
    private boolean hasGuardInRow(int row, int col, int targetRow, int targetCol){
        //left
        for(int c=0;c<=col-2;c++){
            if(board[row][c]<=0 || board[row][c]>=8) continue;
            if(hasOneScreenBetween(row, c, row, col)){
                if(isCaptureLegal(row,c,targetRow,targetCol)) return true;
                // break ends this side at the first piece with exactly one screen, whether or not
                // the capture test passed.
                break;
            }
        }
        //right
        for(int c=col+2;c<4;c++){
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
            // Same search down the column, over rows 0 to row - 2 and row + 2 to 7.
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

    /**
     * Returns true once one move has been made. Steps 0b and 1 change the board only when they
     * return true, and a false return means no push, cannon step or capturing move was found.
     */
    private boolean chooseBestMove() {
        // 0. A push move comes first
        if (tryPushPiece()) return true;
    
        // 0b. Try to step a cannon (13) to an adjacent empty cell that is guarded and safe
        for(int i=0;i<32;i++){
            int cannonRow=i/4;
            int cannonCol=i%4;
            if(board[cannonRow][cannonCol]!=13) continue;
            // Up
            if(cannonRow-1>=0 && board[cannonRow-1][cannonCol]==-1){
                if(!isVerticalMoveUnsafe(cannonRow-1,cannonCol,cannonRow,cannonCol)){
                    // A step up or down is kept only if a 1..7 piece in the destination row, one
                    // screen from the destination, could capture onto the cell the cannon leaves.
                    boolean guard=hasGuardInRow(cannonRow-1,cannonCol,cannonRow,cannonCol);
                    // The search looks along the destination row for a player piece exactly one
                    // screen from the destination that the cannon could take, as hasGuardInRow
                    // describes; without one, the step is skipped.
                    if(guard){
                        boolean safe=true;
                        // The step is dropped if canPlayerCapture from the cannon's cell to any of the
                        // three cells around the destination (other than the vacated one) holds;
                        // cells holding 6 are exempt.
                        if(cannonRow-2>=0 && board[cannonRow-2][cannonCol]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow-2,cannonCol)) safe=false;
                        if(cannonCol-1>=0 && board[cannonRow-1][cannonCol-1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow-1,cannonCol-1)) safe=false;
                        if(cannonCol+1<4 && board[cannonRow-1][cannonCol+1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow-1,cannonCol+1)) safe=false;
                        // The step changes the board at once and ends the move search.
                        if(safe){ board[cannonRow-1][cannonCol]=board[cannonRow][cannonCol]; board[cannonRow][cannonCol]=-1; return true; }
                    }
                }
            }
            // Down
            if(cannonRow+1<8 && board[cannonRow+1][cannonCol]==-1){
                if(!isVerticalMoveUnsafe(cannonRow+1,cannonCol,cannonRow,cannonCol)){
                    boolean guard=hasGuardInRow(cannonRow+1,cannonCol,cannonRow,cannonCol);
                    if(guard){
                        boolean safe=true;
                        if(cannonRow+2<8 && board[cannonRow+2][cannonCol]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow+2,cannonCol)) safe=false;
                        if(cannonCol-1>=0 && board[cannonRow+1][cannonCol-1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow+1,cannonCol-1)) safe=false;
                        if(cannonCol+1<4 && board[cannonRow+1][cannonCol+1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow+1,cannonCol+1)) safe=false;
                        if(safe){ board[cannonRow+1][cannonCol]=board[cannonRow][cannonCol]; board[cannonRow][cannonCol]=-1; return true; }
                    }
                }
            }
            // Left
            if(cannonCol-1>=0 && board[cannonRow][cannonCol-1]==-1){
                // Sideways steps look for the player piece along the destination column instead.
                if(!isSidewaysMoveUnsafe(cannonRow,cannonCol-1,cannonRow,cannonCol)){
                    boolean guard=hasGuardInColumn(cannonRow,cannonCol-1,cannonRow,cannonCol);
                    if(guard){
                        boolean safe=true;
                        if(cannonRow-1>=0 && board[cannonRow-1][cannonCol-1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow-1,cannonCol-1)) safe=false;
                        if(cannonRow+1<8 && board[cannonRow+1][cannonCol-1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow+1,cannonCol-1)) safe=false;
                        if(cannonCol-2>=0 && board[cannonRow][cannonCol-2]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow,cannonCol-2)) safe=false;
                        if(safe){ board[cannonRow][cannonCol-1]=board[cannonRow][cannonCol]; board[cannonRow][cannonCol]=-1; return true; }
                    }
                }
            }
            // Right
            if(cannonCol+1<4 && board[cannonRow][cannonCol+1]==-1){
                if(!isSidewaysMoveUnsafe(cannonRow,cannonCol+1,cannonRow,cannonCol)){
                    boolean guard=hasGuardInColumn(cannonRow,cannonCol+1,cannonRow,cannonCol);
                    if(guard){
                        boolean safe=true;
                        if(cannonRow-1>=0 && board[cannonRow-1][cannonCol+1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow-1,cannonCol+1)) safe=false;
                        if(cannonRow+1<8 && board[cannonRow+1][cannonCol+1]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow+1,cannonCol+1)) safe=false;
                        if(cannonCol+2<4 && board[cannonRow][cannonCol+2]!=6 && canPlayerCapture(cannonRow,cannonCol,cannonRow,cannonCol+2)) safe=false;
                        if(safe){ board[cannonRow][cannonCol+1]=board[cannonRow][cannonCol]; board[cannonRow][cannonCol]=-1; return true; }
                    }
                }
            }
        }
        // 1. Score every possible move and pick the best one
        int[][] validMoves = new int[32 * 4][5]; // temp storage for valid moves, four per cell
        int totalMoves = 0;

        for (int i = 0; i < 32; i++) {
            int fr = i / 4;
            int fc = i % 4;

            // The cannon never moves in this step, even when step 0b rejected all its steps; only
            // makeFallbackMove can still move it.
            if (board[fr][fc] == 13) continue;

            // --- Forward (up) ---
            if (board[fr][fc] > 7 && fr - 1 >= 0 && board[fr - 1][fc] == -1 &&
                  !isVerticalMoveUnsafe(fr - 1, fc, fr, fc) &&
                  !isThreatenedBelow(fr, fc) && !isThreatenedLeft(fr, fc) && !isThreatenedRight(fr, fc)) {

                // A step is listed only if no neighbour of the destination, other than a cannon,
                // could take the piece according to canPlayerCapture, which is asked from the
                // piece's current cell.
                boolean safe = true;
                if (fr - 2 >= 0 && board[fr - 2][fc] != 6 && canPlayerCapture(fr, fc, fr - 2, fc)) safe = false;
                if (fc - 1 >= 0 && board[fr - 1][fc - 1] != 6 && canPlayerCapture(fr, fc, fr - 1, fc - 1)) safe = false;
                if (fc + 1 < 4 && board[fr - 1][fc + 1] != 6 && canPlayerCapture(fr, fc, fr - 1, fc + 1)) safe = false;

                if (safe) {
                    // The score counts the player pieces next to the destination that this piece
                    // could take. Example: an 11 moving next to a 5 and a 3 scores 1, because 11
                    // takes only 4 to 7.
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
                  !isVerticalMoveUnsafe(fr + 1, fc, fr, fc) &&
                  !isThreatenedAbove(fr, fc) && !isThreatenedLeft(fr, fc) && !isThreatenedRight(fr, fc)) {

                boolean safe = true;
                if (fr + 2 < 8 && board[fr + 2][fc] != 6 && canPlayerCapture(fr, fc, fr + 2, fc)) safe = false;
                if (fc - 1 >= 0 && board[fr + 1][fc - 1] != 6 && canPlayerCapture(fr, fc, fr + 1, fc - 1)) safe = false;
                if (fc + 1 < 4 && board[fr + 1][fc + 1] != 6 && canPlayerCapture(fr, fc, fr + 1, fc + 1)) safe = false;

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
                  !isSidewaysMoveUnsafe(fr, fc - 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                  !isThreatenedBelow(fr, fc) && !isThreatenedRight(fr, fc)) {

                boolean safe = true;
                if (fr - 1 >= 0 && board[fr - 1][fc - 1] != 6 && canPlayerCapture(fr, fc, fr - 1, fc - 1)) safe = false;
                if (fr + 1 < 8 && board[fr + 1][fc - 1] != 6 && canPlayerCapture(fr, fc, fr + 1, fc - 1)) safe = false;
                if (fc - 2 >= 0 && board[fr][fc - 2] != 6 && canPlayerCapture(fr, fc, fr, fc - 2)) safe = false;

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
                  !isSidewaysMoveUnsafe(fr, fc + 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                  !isThreatenedBelow(fr, fc) && !isThreatenedLeft(fr, fc)) {

                boolean safe = true;
                if (fr - 1 >= 0 && board[fr - 1][fc + 1] != 6 && canPlayerCapture(fr, fc, fr - 1, fc + 1)) safe = false;
                if (fr + 1 < 8 && board[fr + 1][fc + 1] != 6 && canPlayerCapture(fr, fc, fr + 1, fc + 1)) safe = false;
                if (fc + 2 < 4 && board[fr][fc + 2] != 6 && canPlayerCapture(fr, fc, fr, fc + 2)) safe = false;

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
            int fr = validMoves[0][1];
            int fc = validMoves[0][2];
            int tr = validMoves[0][3];
            int tc = validMoves[0][4];
            // Moves directly on the board, with no animation.
            board[tr][tc] = board[fr][fc];
            board[fr][fc] = -1;
            return true;
        }

        return false; // no capturing move found

    }   // end chooseBestMove()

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

            if (kc + 1 < 4 && board[kr - 1][kc + 1] > 0 && board[kr - 1][kc + 1] < 8 &&
                isCaptureLegal(kr - 1, kc + 1, kr, kc)) return true;
        }

        return false;
    }

    /**
     * Mirror of isThreatenedAbove for the cell below: true when (kr+1, kc) holds a computer piece
     * and one of that cell's other three neighbours holds a player piece (1 to 7) that the piece
     * at (kr, kc) could take, as isCaptureLegal reports.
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
     * Same test for the left neighbour (kr, kc-1), whose cells above, below and to the left are
     * checked.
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
     * Same test for the right neighbour (kr, kc+1), whose cells above, below and to the right are
     * checked.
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

    private void makeFallbackMove() {
        // First look for a safe step, then take any possible step
        for (int i = 0; i < 32; i++) {
            int fr = i / 4;
            int fc = i % 4;
            // The first pass uses the same filters as step 1 of chooseBestMove but takes the first
            // safe step found without scoring. Since 13 is above 7, the cannon can be moved here.
            if (board[fr][fc] > 7 && fr-1>=0 && board[fr-1][fc]==-1 &&
                !isVerticalMoveUnsafe(fr-1,fc,fr,fc) &&
                !isThreatenedBelow(fr,fc) && !isThreatenedLeft(fr,fc) && !isThreatenedRight(fr,fc)) {
                boolean safe=true;
                if(fr-2>=0&&board[fr-2][fc]!=6&&canPlayerCapture(fr,fc,fr-2,fc))safe=false;
                if(fc-1>=0&&board[fr-1][fc-1]!=6&&canPlayerCapture(fr,fc,fr-1,fc-1))safe=false;
                if(fc+1<4&&board[fr-1][fc+1]!=6&&canPlayerCapture(fr,fc,fr-1,fc+1))safe=false;
                if(safe) {
                    board[fr-1][fc] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
            if (board[fr][fc] > 7 && fr+1<8 && board[fr+1][fc]==-1 &&
                !isVerticalMoveUnsafe(fr+1,fc,fr,fc) &&
                !isThreatenedAbove(fr,fc) && !isThreatenedLeft(fr,fc) && !isThreatenedRight(fr,fc)) {
                boolean safe=true;
                if(fr+2<8&&board[fr+2][fc]!=6&&canPlayerCapture(fr,fc,fr+2,fc))safe=false;
                if(fc-1>=0&&board[fr+1][fc-1]!=6&&canPlayerCapture(fr,fc,fr+1,fc-1))safe=false;
                if(fc+1<4&&board[fr+1][fc+1]!=6&&canPlayerCapture(fr,fc,fr+1,fc+1))safe=false;
                if(safe) {
                    board[fr+1][fc] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
            if (board[fr][fc] > 7 && fc - 1 >= 0 && board[fr][fc - 1] == -1 &&
                !isSidewaysMoveUnsafe(fr, fc - 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                !isThreatenedBelow(fr, fc) && !isThreatenedRight(fr, fc)) {
                boolean safe=true;
                if(fr-1>=0&&board[fr-1][fc-1]!=6&&canPlayerCapture(fr,fc,fr-1,fc-1))safe=false;
                if(fr+1<8&&board[fr+1][fc-1]!=6&&canPlayerCapture(fr,fc,fr+1,fc-1))safe=false;
                if(fc-2>=0&&board[fr][fc-2]!=6&&canPlayerCapture(fr,fc,fr,fc-2))safe=false;
                if(safe) {
                    board[fr][fc - 1] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
            if (board[fr][fc] > 7 && fc + 1 < 4 && board[fr][fc + 1] == -1 &&
                !isSidewaysMoveUnsafe(fr, fc + 1, fr, fc) && !isThreatenedAbove(fr, fc) &&
                !isThreatenedBelow(fr, fc) && !isThreatenedLeft(fr, fc)) {
                boolean safe=true;
                if(fr-1>=0&&board[fr-1][fc+1]!=6&&canPlayerCapture(fr,fc,fr-1,fc+1))safe=false;
                if(fr+1<8&&board[fr+1][fc+1]!=6&&canPlayerCapture(fr,fc,fr+1,fc+1))safe=false;
                if(fc+2<4&&board[fr][fc+2]!=6&&canPlayerCapture(fr,fc,fr,fc+2))safe=false;
                if(safe) {
                    board[fr][fc + 1] = board[fr][fc];
                    board[fr][fc] = -1;
                    return;
                }
            }
        }

        // Second pass: the first computer piece in scan order that has any empty neighbour moves
        // there, checking up, down, left, right, with no exposure checks. If no piece has an empty
        // neighbour, the board is left unchanged.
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

	/**
	 * 检测棋子离开原位置移到新位置后，是否会被玩家的炮吃掉
	 * @param row 新位置行坐标
	 * @param col 新位置列坐标
	 * @param oldRow 移动的棋子的行坐标
	 * @param oldCol 移动的棋子的列坐标
	 * @return 若有威胁，则返回true
	 */
	private boolean isVerticalMoveUnsafe(int row, int col, int oldRow, int oldCol) {
		// The mover is lifted off its cell while the lines are scanned, so it is not counted as a
		// screen; every return puts it back.
		int mover = board[oldRow][oldCol];

		//清空原位置
		board[oldRow][oldCol] = -1;

		//检测同一行上的炮
		for (int i = 0; i < 4; i++) {
			// Any player cannon (6) in the destination row with exactly one piece between it and
			// the destination makes the result true; a moving 12 is never reported. Example:
			// destination (3,0), a cannon at (3,3), a piece at (3,1) and (3,2) empty give true.
			if (board[row][i] == 6 && mover != 12 && hasOneScreenBetween(row, i, row, col)) {
				//检测到被攻击后，立刻恢复原状
				board[oldRow][oldCol] = mover;
				return true;
			}
		}

		//检测同一列上的炮
		for (int i = 0; i < 8; i++) {
			// For an up or down step oldCol equals col, so this scans the destination's column.
			if (board[i][oldCol] == 6 && mover != 12 && hasOneScreenBetween(i, oldCol, row, col)) {
				//检测到被攻击后，立刻恢复原状
				board[oldRow][oldCol] = mover;
				return true;
			}
		}
		//未找到攻击，恢复原状
		board[oldRow][oldCol] = mover;
		return false;
	}

	/**
	 * 检测新位置所在的行和列上是否有玩家的炮可以吃到它
	 * @param row 新位置的行
	 * @param col 新位置的列
	 * @param oldRow 原棋子位置的行
	 * @param oldCol 原棋子位置的列
	 * @return 若有威胁，则返回true
	 */
	private boolean isSidewaysMoveUnsafe(int row, int col, int oldRow, int oldCol) {
		// As in isVerticalMoveUnsafe, the origin is emptied so the moving piece does not count as a
		// screen, and it is restored before every return.
		int mover = board[oldRow][oldCol];
		board[oldRow][oldCol] = -1;
		for (int i = 0; i < 8; i++) {
			if (board[i][col] == 6 && mover != 12 && hasOneScreenBetween(i, col, row, col)) {
				board[oldRow][oldCol] = mover;
				return true;
			}
		}

		// For a sideways step row equals oldRow, so both indices refer to the destination's row.
		for (int i = 0; i < 4; i++) {
			if (board[oldRow][i] == 6 && mover != 12 && hasOneScreenBetween(row, i, row, col)) {
				board[oldRow][oldCol] = mover;
				return true;
			}
		}
		board[oldRow][oldCol] = mover;
		return false;
	}

	/**
	 * 判断玩家棋子能否吃掉指定位置的棋子
	 * @param targetRow 被吃棋子的行坐标
	 * @param targetCol 被吃棋子的列坐标
	 * @param fromRow 玩家棋子的行坐标
	 * @param fromCol 玩家棋子的列坐标
	 * @return 若可吃，则返回true
	 */
	private boolean canPlayerCapture(int targetRow, int targetCol, int fromRow, int fromCol) {
		// Player capture table, with the target first and the attacker second. Among the computer
		// codes, 1 takes 8 to 13, 2 takes 9 to 14, 3 takes 10 to 14, 4 takes 11 to 14, 5 takes 12
		// to 14, 6 takes all of 8 to 14, and 7 takes only 8 and 14. An attacker that is not 1 to 7
		// gives false.
		boolean canCapture = false;
		int target = board[targetRow][targetCol];
		switch (board[fromRow][fromCol]) {
			case 1: //玩家将
				if (target > 7 && target != 14) canCapture = true;
				break;
			case 2: //玩家士
				if (target > 8) canCapture = true;
				break;
			case 3: // 玩家象
				if (target > 9) canCapture = true;
				break;
			case 4: // 玩家车
				if (target > 10) canCapture = true;
				break;
			case 5: // 玩家马
				if (target > 11) canCapture = true;
				break;
			case 6: // 玩家炮
				if (target > 7) canCapture = true;
				break;
			case 7: // 玩家卒
				if (target == 8 || target == 14) canCapture = true;
		}
		return canCapture;
	}

	/**
	 * 玩家屏幕点击调度
	 */
	private void handleTap() {
		//有效点击
		if (playerTurn && captureCount < 1) {
			// Input is taken only while captureCount is below 1; a started capture raises it, so
			// the player gets one action per turn. With a piece selected, tapping another own
			// piece or a face-down one changes nothing.
			int temp = board[cursorRow][cursorCol];
			//未选中棋子时点击未翻开的棋子，则翻开
			if (!pieceSelected && temp == 0) {
				// Turning a piece ends the player's turn through placeRandomPiece.
				placeRandomPiece(cursorRow, cursorCol);
				return;
			} else
				//如果玩家点击了自己的棋子，则选中
				if (!pieceSelected && temp > 0 && temp < 8) {
					pieceSelected = true;
					selectedRow = cursorRow;
					selectedCol = cursorCol;
					return;
				} else
					//如果玩家点击了选中的棋子，则取消当前选中
					if (pieceSelected && selectedRow == cursorRow && selectedCol == cursorCol) {
						pieceSelected = false;
					}
				else
					if (pieceSelected && temp == -1) {
						// On an empty cell, movePiece steps there if the cell is adjacent in a row
						// or column.
						movePiece();
						return;
					} else
					if (pieceSelected && temp > 7) {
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
		// A target more than one cell away in either direction keeps the selection and does
		// nothing else.
		if (Math.abs(cursorRow - selectedRow) > 1 || Math.abs(cursorCol - selectedCol) > 1) {
			pieceSelected = true;
			return;
		}
		// Diagonal neighbours pass the distance test above, so the same row or column is required
		// here. Example: from (3,1), (3,2) is accepted and (4,2) is not.
		if (isValidMove() && ((selectedRow == cursorRow) || (selectedCol == cursorCol))) {
			pieceSelected = false;
			// The board is not changed here; movingPiece and capturedPiece keep the codes of the
			// mover and the captured piece for the move that follows.
			movingPiece = board[selectedRow][selectedCol];
			capturedPiece = board[cursorRow][cursorCol];
			stripWidth = 0;
			animating = true;
			boardChanged = true;
			animationFrame = 0;
			// captureCount blocks further taps and the computer's move until frame 40 sets it back
			// to 0. playerTurn stays true during the animation and flips at frame 40.
			captureCount++;
		} else {
			pieceSelected = true;
			return;
		}
	}

	/**
	 * 玩家的炮隔一子吃子
	 */
	private void tryCapture() {
		// A cannon captures at any distance along a row or column when exactly one piece lies
		// between, and isValidMove always allows it. Cells that are not in line give a count of 0
		// and fail.
		if (hasOneScreenBetween(cursorRow, cursorCol, selectedRow, selectedCol) && isValidMove()) {
			pieceSelected = false;
			movingPiece = board[selectedRow][selectedCol];
			capturedPiece = board[cursorRow][cursorCol];
			stripWidth = 0;
			animating = true;
			boardChanged = true;
			animationFrame = 0;
			captureCount++;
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
		// Counts the non-empty cells strictly between the two cells, with face-down cells (0)
		// counting as screens. Cells not in one row or column, or the same cell twice, give false.
		// Example: (2,0) and (2,3), with (2,1) empty and (2,2) face down, count 1, so the result
		// is true.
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
		// x1 and y1 keep the cannon's cell, because a find overwrites scan[2] and scan[3] while
		// the later directions must still start from the cannon.
		int x1 = scan[2];
		int y1 = scan[3];
		//上方检测
		int x2 = x1, y2 = y1;
		// Walks outward and stops at the first qualifying player piece in this direction. The
		// value is 8 minus the code, so code 1 is worth 7 and code 7 is worth 1. A later direction
		// replaces the result only with a higher value, because scan[1] rises with each find.
		// Example: a cannon at (4,0), a 2 at (1,0) and one piece between them gives 6.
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
		// Finds computer pieces other than 12 at exactly one screen from (scan[2], scan[3]) in
		// each direction, valued at 15 minus the code. No capture table is consulted here.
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
		// Checks the selected player piece against the target under the cursor. For targets 8 to
		// 14, the only ones handleTap passes, it gives the same answers as canPlayerCapture; for
		// example, a 5 may take 12 to 14 and a 7 only 8 and 14.
		boolean r = false;
		int temp = board[cursorRow][cursorCol];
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
	 * @param targetRow 被吃棋子的行坐标
	 * @param targetCol 被吃棋子的列坐标
	 * @param fromRow 电脑棋子的行坐标
	 * @param fromCol 电脑棋子的列坐标
	 * @return 若可吃，则返回true
	 */
	private boolean isCaptureLegal(int targetRow, int targetCol, int fromRow, int fromCol) {
		// Computer capture table, with the target first and the attacker second: 8 takes 1 to 6, 9
		// takes 2 to 7, 10 takes 3 to 7, 11 takes 4 to 7, 12 takes 5 to 7, 13 takes any of 1 to 7,
		// and 14 takes 1 and 7. Empty, face-down and computer targets always give false, as does
		// an attacker outside 8 to 14.
		boolean canCapture = false;
		int targetCode = board[targetRow][targetCol];
		switch (board[fromRow][fromCol]) {
			case 8: //电脑帅
				if (targetCode <= 0 || targetCode >= 8 || targetCode == 7) break;
				canCapture = true;
				break;
			case 9: //电脑仕
				if (targetCode <= 0 || targetCode >= 8 || targetCode == 1) break;
				canCapture = true;
				break;
			case 10: //电脑相
				if (targetCode <= 0 || targetCode >= 8 || targetCode == 1 || targetCode == 2) break;
				canCapture = true;
				break;
			case 11: //电脑车
				if (targetCode <= 0 || targetCode >= 8 || targetCode == 1 || targetCode == 2 || targetCode == 3) break;
				canCapture = true;
				break;
			case 12: //电脑马
				if (targetCode <= 0 || targetCode >= 8 || targetCode < 5 || targetCode > 7) break;
				canCapture = true;
				break;
			case 13: //电脑炮
				if (targetCode <= 0 || targetCode >= 8) break;
				canCapture = true;
				break;
			case 14: //电脑兵，将和卒都可以吃
				// && binds tighter than ||, so the test reads as "not (1, or 7)".
				if (!(targetCode > 0 && targetCode < 8 && targetCode == 1 || targetCode == 7)) break;
				canCapture = true;
		}
		return canCapture;
	}

	/**
	 * 电脑寻找吃子价值最高且不会被反吃得更多的走法
	 * @return 找到则返回true, 否则返回false
	 */
	private boolean computerMove() {
		// Scans every computer piece for the capture worth the most, valued at 8 minus the
		// target's code, and records it with executeMove only if the final check below passes.
		int max = 0; //最高价值
		int targetRow = 0; //目标行
		int targetCol = 0; //目标列
		int fromRow = 0;
		int fromCol = 0;
		//遍历所有棋子
		int[] scan = { 0, 0, 0, 0 };
		for (int cell = 0; cell < 32; cell++) {
			//位置
			int oldRow = cell / 4;
			int oldCol = cell % 4;
			//电脑的炮，隔一子吃
			if (board[oldRow][oldCol] == 13) {
				scan[0] = 0;
				scan[1] = max;
				scan[2] = oldRow;
				scan[3] = oldCol;
				scan = scanCaptureTargets(scan);
				if (scan[0] == 1) {
					max = scan[1];
					targetRow = scan[2];
					targetCol = scan[3];
					fromRow = oldRow;
					fromCol = oldCol;
					//已经找到最利的采取方案
					if (max == 7) {
						break;
					}
				}
			} else
				//其他电脑棋子，检测上下左右四个相邻位置
				if (board[oldRow][oldCol] > 7) {
					//上方的玩家棋子可吃，且吃后的损失不大于收益
					if ((oldRow - 1 >= 0) && isCaptureLegal(oldRow - 1, oldCol, oldRow, oldCol) && ((8 - board[oldRow - 1][oldCol]) >= threatFromAbove(oldRow - 1, oldCol)) && (!isVerticalMoveUnsafe(oldRow - 1, oldCol, oldRow, oldCol) || ((8 - board[oldRow - 1][oldCol]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow - 1][oldCol]) {
							max = 8 - board[oldRow - 1][oldCol];
							targetRow = oldRow - 1;
							targetCol = oldCol;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) {
							break;
						}
					}
					//下方
					if ((oldRow + 1 < 8) && isCaptureLegal(oldRow + 1, oldCol, oldRow, oldCol) && ((8 - board[oldRow + 1][oldCol]) >= threatFromBelow(oldRow + 1, oldCol)) && (!isVerticalMoveUnsafe(oldRow + 1, oldCol, oldRow, oldCol) || ((8 - board[oldRow + 1][oldCol]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow + 1][oldCol]) {
							max = 8 - board[oldRow + 1][oldCol];
							targetRow = oldRow + 1;
							targetCol = oldCol;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) break;
					}
					//左侧
					if ((oldCol - 1 >= 0) && isCaptureLegal(oldRow, oldCol - 1, oldRow, oldCol) && ((8 - board[oldRow][oldCol - 1]) >= threatFromLeft(oldRow, oldCol - 1)) && (!isSidewaysMoveUnsafe(oldRow, oldCol - 1, oldRow, oldCol) || ((8 - board[oldRow][oldCol - 1]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow][oldCol - 1]) {
							max = 8 - board[oldRow][oldCol - 1];
							targetRow = oldRow;
							targetCol = oldCol - 1;
							fromRow = oldRow;
							fromCol = oldCol;
						}
						//已经找到最利的采取方案
						if (max == 7) break;
					}
					//右侧
					if ((oldCol + 1 < 4) && isCaptureLegal(oldRow, oldCol + 1, oldRow, oldCol) && ((8 - board[oldRow][oldCol + 1]) >= threatFromRight(oldRow, oldCol + 1)) && (oldCol + 1 < 4) && isCaptureLegal(oldRow, oldCol + 1, oldRow, oldCol) && ((8 - board[oldRow][oldCol + 1]) >= threatFromRight(oldRow, oldCol + 1)) && (!isSidewaysMoveUnsafe(oldRow, oldCol + 1, oldRow, oldCol) || ((8 - board[oldRow][oldCol + 1]) >= (15 - board[oldRow][oldCol]))))
					{
						if (max < 8 - board[oldRow][oldCol + 1]) {
							max = 8 - board[oldRow][oldCol + 1];
							targetRow = oldRow;
							targetCol = oldCol + 1;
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
		// The best capture is taken only if it is worth at least as much as the most valuable
		// threatened computer piece, or if no threatened piece can step away. Example: a gain of 3
		// while a piece worth 5 is threatened and can step away returns false, and computerTurn
		// goes on to its next strategy.
		if ((max > 0) && (((8 - board[targetRow][targetCol]) >= getTopValue()) || !hasAvailableMove())) {
			executeMove(targetRow, targetCol, fromRow, fromCol);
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
		// Like computerMove, but without the exposure, retake or threatened-piece checks: the
		// highest-value capture in scan order wins, and the scan stops early at 7.
		int max = 0;
		int targetRow = 0;
		int targetCol = 0;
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
				scan[1] = max;
				scan[2] = oldRow;
				scan[3] = oldCol;
				scan = scanCaptureTargets(scan);
				if (scan[0] == 1) {
					max = scan[1];
					targetRow = scan[2];
					targetCol = scan[3];
					fromRow = oldRow;
					fromCol = oldCol;
					if (max == 7) break;
				}
			} else if (board[oldRow][oldCol] > 7) {
				//上方是否有可吃的子
				if ((oldRow - 1 >= 0) && isCaptureLegal(oldRow - 1, oldCol, oldRow, oldCol)) {
					if (max < 8 - board[oldRow - 1][oldCol]) {
						max = 8 - board[oldRow - 1][oldCol];
						targetRow = oldRow - 1;
						targetCol = oldCol;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max == 7) break;
				}
				//下方是否有可吃的子
				if ((oldRow + 1 < 8) && isCaptureLegal(oldRow + 1, oldCol, oldRow, oldCol)) {
					if (max < 8 - board[oldRow + 1][oldCol])
					{
						max = 8 - board[oldRow + 1][oldCol];
						targetRow = oldRow + 1;
						targetCol = oldCol;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max == 7) {
						break;
					}
				}
				//左侧是否有可吃的子
				if ((oldCol - 1 >= 0) && isCaptureLegal(oldRow, oldCol - 1, oldRow, oldCol)) {
					if (max < 8 - board[oldRow][oldCol - 1])
					{
						max = 8 - board[oldRow][oldCol - 1];
						targetRow = oldRow;
						targetCol = oldCol - 1;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max == 7) break;
				}
				//右侧是否有可吃的子
				if ((oldCol + 1 < 4) && isCaptureLegal(oldRow, oldCol + 1, oldRow, oldCol)) {
					if (max < 8 - board[oldRow][oldCol + 1])
					{
						max = 8 - board[oldRow][oldCol + 1];
						targetRow = oldRow;
						targetCol = oldCol + 1;
						fromRow = oldRow;
						fromCol = oldCol;
					}
					if (max == 7) break;
				}
			}
		}
		// Unlike computerMove, any capture found here is taken.
		if (max > 0) {
			executeMove(targetRow, targetCol, fromRow, fromCol);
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
		// Records the computer's capture for the green animations, which read chosenRow/chosenCol
		// and the source cell, and for drawScreen, which picks the animation by movingPiece. The
		// board is not changed here.
		chosenRow = targetRow;
		chosenCol = targetCol;
		chosenFromRow = fromRow;
		chosenFromCol = fromCol;
		movingPiece = board[fromRow][fromCol];
		capturedPiece = board[targetRow][targetCol];
		System.out.println("" + fromRow + "," + fromCol + "," + targetRow + "," + targetCol);
		// pieceNames holds one name per code 1 to 14, at index code - 1.
		System.out.println(pieceNames[movingPiece - 1] + "吃" + pieceNames[capturedPiece - 1]);
	}

	/**
	 * 电脑棋子向上移到此位置后，可被相邻玩家棋子（炮除外）吃掉时的损失
	 * @param oldRow 新位置的行坐标
	 * @param oldCol 新位置的列坐标
	 * @return 安全返回0，否则返回15减该棋子值
	 */
	private int threatFromAbove(int oldRow, int oldCol) {
		// Called with the target cell, which holds the player piece the mover will take; the mover
		// is the piece just below it at (oldRow + 1, oldCol). Each neighbour of the target other
		// than the mover's side and other than a cannon is asked whether it could take the mover.
		// All three branches give the same value, so the result is 0 or the mover's worth; for
		// example, a mover of 11 gives 4.
		int rt = 0;

		//上方有棋子，并且能吃
		if ((oldRow - 1 >= 0) && (board[oldRow - 1][oldCol] != 6) && canPlayerCapture(oldRow + 1, oldCol, oldRow - 1, oldCol)) {
			rt = 15 - board[oldRow + 1][oldCol];
		}
		//左方有棋子，并且能吃
		if ((oldCol - 1 >= 0) && (board[oldRow][oldCol - 1] != 6) && canPlayerCapture(oldRow + 1, oldCol, oldRow, oldCol - 1)) {
			rt = 15 - board[oldRow + 1][oldCol];
		}
		//右方有棋子，并且能吃
		if ((oldCol + 1 < 4) && (board[oldRow][oldCol + 1] != 6) && canPlayerCapture(oldRow + 1, oldCol, oldRow, oldCol + 1)) {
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
		// Mirror of threatFromAbove for a mover just above the target, at (oldRow - 1, oldCol);
		// the target's cells below, left and right are checked.
		int rt = 0;

		//下方有棋子，并且能吃
		if ((oldRow + 1 < 8) && (board[oldRow + 1][oldCol] != 6) && canPlayerCapture(oldRow - 1, oldCol, oldRow + 1, oldCol)) {
			rt = 15 - board[oldRow - 1][oldCol];
		}
		//左方有棋子，并且能吃
		if ((oldCol - 1 >= 0) && (board[oldRow][oldCol - 1] != 6) && canPlayerCapture(oldRow - 1, oldCol, oldRow, oldCol - 1)) {
			rt = 15 - board[oldRow - 1][oldCol];
		}
		//右方有棋子，并且能吃
		if ((oldCol + 1 < 4) && (board[oldRow][oldCol + 1] != 6) && canPlayerCapture(oldRow - 1, oldCol, oldRow, oldCol + 1)) {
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
		// For a mover just right of the target, at (x1, y1 + 1); the target's cells above, below
		// and to the left are checked.
		int rt = 0;

		//上方有棋子，并且能吃
		if ((x1 - 1 >= 0) && (board[x1 - 1][y1] != 6) && canPlayerCapture(x1, y1 + 1, x1 - 1, y1)) {
			rt = 15 - board[x1][y1 + 1];
		}
		//下方有棋子，并且能吃
		if ((x1 + 1 < 8) && (board[x1 + 1][y1] != 6) && canPlayerCapture(x1, y1 + 1, x1 + 1, y1)) {
			rt = 15 - board[x1][y1 + 1];
		}
		//左方有棋子，并且能吃
		if ((y1 - 1 >= 0) && (board[x1][y1 - 1] != 6) && canPlayerCapture(x1, y1 + 1, x1, y1 - 1)) {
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
		// For a mover just left of the target, at (x1, y1 - 1); the target's cells above, below
		// and to the right are checked.
		int rt = 0;

		//上方有棋子，并且能吃
		if ((x1 - 1 >= 0) && (board[x1 - 1][y1] != 6) && canPlayerCapture(x1, y1 - 1, x1 - 1, y1)) {
			rt = 15 - board[x1][y1 - 1];
		}
		//下方有棋子，并且能吃
		if ((x1 + 1 < 8) && (board[x1 + 1][y1] != 6) && canPlayerCapture(x1, y1 - 1, x1 + 1, y1)) {
			rt = 15 - board[x1][y1 - 1];
		}
		//右方有棋子，并且能吃
		if ((y1 + 1 < 4) && (board[x1][y1 + 1] != 6) && canPlayerCapture(x1, y1 - 1, x1, y1 + 1)) {
			rt = 15 - board[x1][y1 - 1];
		}
		return rt;
	}

	//** 音乐管理 */
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private void stopMusic() {
		// Any of these steps can fail, for example with a null player before any tune was loaded;
		// the catch swallows the failure and the remaining steps are skipped.
		try {
			musicPlayer.stop();
			musicPlayer.close();
			musicStream.close();
		} catch (Exception e) {}
	}

	/**
	 * Loads the named tune, then prefetches it, sets the loop count and starts it; any failure is
	 * printed and leaves the tune silent. Every caller passes -1, which means loop indefinitely.
	 */
	private void playMusic(String s, int i) {
		loadMusic(s);
		try {
			musicPlayer.prefetch();
			musicPlayer.setLoopCount(i);
			musicPlayer.start();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Stops and closes the previous tune first. The player and stream are static, so all canvases
	 * share one tune at a time. A failure here is ignored.
	 */
	private void loadMusic(String s) {
		stopMusic();
		try {
			musicStream = getClass().getResourceAsStream(s);
			musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
		} catch (Exception e) {}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	//** 音乐管理结束 */

    public final void keyPressed(int keyCode) {
        // Soft keys are matched by key name first, then fire before the four directions; each
        // direction also accepts its number key 2, 8, 4 or 6.
        final int gameAction = this.getGameAction(keyCode);
        if (this.getKeyName(keyCode).equals("SOFT1")) {
            this.onSoftLeft();
        } else if (this.getKeyName(keyCode).equals("SOFT2")) {
            this.onSoftRight();
        } else if (gameAction == FIRE || keyCode == KEY_NUM5) {
            this.onFire();
        } else if (gameAction == UP || keyCode == KEY_NUM2) {
            this.onUp();
        } else if (gameAction == DOWN || keyCode == KEY_NUM8) {
            this.onDown();
        } else if (gameAction == LEFT || keyCode == KEY_NUM4) {
            this.onLeft();
        } else if (gameAction == RIGHT || keyCode == KEY_NUM6) {
            this.onRight();
        } else if (keyCode == KEY_NUM1 && !this.paused) {
            this.pieceSelected = false;
        }
    }

    /**
     * The right soft key acts the same as fire.
     */
    private void onSoftRight() {
        this.onFire();
    }

    private void onSoftLeft() {
        // Soft-left steps back one screen. On screen 3 it opens the pause menu, and only while a game
        // is running.
        if (this.screen == 4) {
            // Help has no image group of its own, so this only requests a collection.
            this.releaseImages(4);
            this.screen = 0; // Return to main menu
        } else if (this.screen == 1) {
            // Character choice goes back to the title through -3, which releases group 1 and
            // reloads group 0.
            this.repaint();
            this.fromScreen = 1;
            this.screen = -3;
        } else if (this.screen == 2) {
            // Back from the VS screen: its group is released, and group 1 reloads the character
            // images that the release dropped.
            this.releaseImages(2);
            this.loadImages(1);
            this.screen = 1;
        } else if (this.screen == 3 && !this.paused && !this.gameOver) {
            this.cursor = 0; // Pause
            this.paused = true;
        }
    }

    private void onFire() {
        if (this.screen == 0) {
            if (this.cursor == 0) {
                // New game: the art set is drawn at random here, before any game images load, and
                // -2 from screen 0 loads group 1 for character choice.
                this.firstArtSet = this.randomBool(); // Start new game
                this.repaint();
                this.screen = -2;
                this.fromScreen = 0;
                this.charIndex = 0;
            } else if (this.cursor == 1) {
                final String[] loadStrings;
                // An empty saved board string starts a new game, as entry 0 does.
                if ((loadStrings = this.dataStore.loadStrings())[0].equals(null) || loadStrings[0].length() == 0) {
                    this.firstArtSet = this.randomBool();
                    this.repaint();
                    this.screen = -2;
                    this.fromScreen = 0;
                    this.charIndex = 0;
                } else {
                    this.musicStarted = false; // Load saved game
                    // A saved game skips character choice and the VS screen: -2 from screen 2
                    // releases group 2 and loads group 3.
                    this.fromScreen = 2;
                    this.screen = -2;
                    this.repaint();
                    // initGame restores the characters and art set from the store and clears the
                    // game state before the board is filled below.
                    this.initGame();
                    // Board cells are stored comma-terminated, digits one character each
                    int index = 0, start = 0, end = 0;
                    while (true) {
                        int cell = index;
                        if (cell >= 32) {
                            break;
                        }
                        // Each cell is a decimal number followed by a comma, 32 of them row by
                        // row, as the save branch writes them. Example: the text -1,0,12, fills
                        // the first three cells of row 0 with -1, 0 and 12.
                        end = loadStrings[0].indexOf(",", start);
                        this.board[cell / 4][cell % 4] = Integer.parseInt(loadStrings[0].substring(start, end));
                        ++index;
                        start = end + 1;
                    }
                    for (int i = 0; i < 15; ++i) {
                        // One character per code 0 to 14, which works because no count exceeds 5.
                        this.turnedCount[i] = Integer.parseInt(loadStrings[1].substring(i, i + 1));
                    }
                }
            } else if (this.cursor == 2) {
                this.helpIndex = 0; // Help section
                // loadImages(4) loads nothing; help draws with title images that are still in
                // memory.
                this.screen = 4;
                this.loadImages(this.screen);
            } else if (this.cursor == 3) {
                // Turning music on clears musicStarted so paint starts the menu tune again;
                // turning it off stops the current tune.
                this.soundOn = !this.soundOn; // SOUND toggle
                if (this.soundOn) {
                    this.musicStarted = false;
                } else {
                    this.stopMusic();
                }
            } else if (this.cursor == 4) {
                this.animated = !this.animated; // ANIMATION toggle
            } else if (this.cursor == 5) {
                // Save settings + quit
                this.releaseAllImages();
                int soundFlag = 0;
                if (!this.soundOn) {
                    soundFlag = 1;
                }
                int animationFlag = 0;
                if (!this.animated) {
                    animationFlag = 1;
                }
                this.dataStore.saveQuad(soundFlag, animationFlag, this.wins, this.losses);
                // stopMusic is called after exitApp returns.
                GameMidlet.exitApp();
                this.stopMusic();
            }
        } else if (this.screen == 1) {
            // Leaving character choice for the VS screen: the portraits and names start outside
            // the screen for the slide, and cursor, panelTicks and stepRequested restart the
            // dialogue.
            this.repaint();
            this.screen = -2;
            this.fromScreen = 1;
            this.leftPortraitX = -34;
            this.leftPortraitY = 35;
            this.rightPortraitX = 159;
            this.rightPortraitY = 35;
            this.leftNameX = -53;
            this.leftNameY = 6;
            this.rightNameX = 173;
            this.rightNameY = 6;
            this.panelSliding = true;
            this.advanceReady = false;
            this.cursor = 0;
            this.panelTicks = 1;
            this.stepRequested = false;
        } else if (this.screen == 2) {
            // While lines remain, fire ends the slide and starts the automatic line advance.
            if (this.cursor < 7) {
                this.panelSliding = false;
                this.advanceReady = true;
            } else {
                // On the last line, fire starts the game: -2 from 2 releases group 2 and loads
                // group 3, and resetGame prepares a fresh board.
                this.musicStarted = false;
                this.fromScreen = 2;
                this.screen = -2;
                this.repaint();
                this.cursor = 0;
                this.resetGame();
            }
        } else if (this.screen == 3) { // Play
            if (!this.paused) {
                if (!this.gameOver) {
                    // Taps are ignored until overlayFrames reaches 5.
                    if (this.overlayFrames >= 5) {
                        this.handleTap();
                    }
                } else {
                    // After the game ends, fire counts presses instead of making moves.
                    ++this.endPresses;
                }
                if (this.endPresses > 1) {
                    if (this.cursor < 3) {
                        this.cursor = 3;
                    } else {
                        this.releaseImages(3);
                        this.repaint();
                        this.fromScreen = 3;
                        this.screen = -3;
                    }
                }
            } else if (this.cursor == 0) {
                // Closing the menu resumes play.
                this.paused = false; // Pause resume
            } else if (this.cursor == 1) { // Music
                // stopMusic runs first either way; turning sound on clears musicStarted so
                // drawOverlay starts the game tune again.
                this.stopMusic();
                this.soundOn = !this.soundOn;
                if (this.soundOn) {
                    this.musicStarted = false;
                }
            } else if (this.cursor == 2) {
                this.animated = !this.animated;
            } else if (this.cursor == 3) { // Give up
                // This marks the game as over instead of calling initGame, and the loss is
                // counted here. It is stored later, when quitting from the main menu.
                this.frameDelay = 50;
                this.paused = false;
                this.musicStarted = false;
                this.playerWon = false;
                this.gameOver = true;
                this.cursor = 0;
                ++this.losses;
            } else if (this.cursor == 4) { // 'Save Game'
                // The game images are released before the data is written, and the -3 state then
                // reloads the title.
                this.releaseImages(3);
                this.frameDelay = 50;
                final String[] saved = new String[2];
                saved[0] = saved[1] = "";
                for (int i = 0; i < 8; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        // Writes each cell as a number followed by a comma, 32 cells row by row,
                        // in the format that onFire's load branch parses.
                        saved[0] = saved[0] + Integer.toString(this.board[i][j]) + ",";
                    }
                }
                for (int k = 0; k < 15; ++k) {
                    // Each turned count becomes one digit, 15 digits in all.
                    saved[1] += Integer.toString(this.turnedCount[k]);
                }
                this.dataStore.saveStrings(saved[0], saved[1]);
                int artSetFlag = 0;
                if (!this.firstArtSet) {
                    artSetFlag = 1;
                }
                // The stored flag is inverted: 0 means the first art set. initGame reads it back the
                // same way, so a zero record gives the first art set.
                this.dataStore.saveTriple(this.charIndex, this.opponentIndex, artSetFlag);
                this.paused = false;
                this.repaint();
                this.fromScreen = 3;
                this.screen = -3;
            } else if (this.cursor == 5) { // Quit without saving
                // Leaves without writing anything.
                this.releaseImages(3);
                this.frameDelay = 50;
                this.repaint();
                this.fromScreen = 3;
                this.screen = -3;
            }
        }
    }

    private void onLeft() {
        if (this.screen == 0) {
            // The main menu has six entries (0..5) and wraps at both ends. Moving resets
            // introFrames.
            if (this.cursor > 0) {
                // Left and right wrap the menu, so from entry 0 left goes to entry 5.
                --this.cursor;
            } else if (this.cursor == 0) {
                this.cursor = 5;
            }
            this.introFrames = 0;
        } else {
            // The board cursor moves only on the player's turn, outside the menu and outside an
            // animation, and stops at columns 0 and 3.
            if (this.screen == 3 && !this.paused && this.cursorCol > 0 && this.playerTurn && !this.animating) {
                --this.cursorCol;
            }
        }
    }

    private void onRight() {
        if (this.screen == 0) {
            if (this.cursor < 5) {
                ++this.cursor;
            } else if (this.cursor == 5) {
                this.cursor = 0;
            }
            this.introFrames = 0;
        } else if (this.screen == 3 && !this.paused && this.cursorCol < 3 && this.playerTurn && !this.animating) {
            ++this.cursorCol;
        }
    }

    private void onUp() {
        if (this.screen == 1) {
            // Character choice wraps from 0 up to 5.
            if (this.charIndex > 0) {
                --this.charIndex;
            } else if (this.charIndex == 0) {
                this.charIndex = 5;
            }
        } else if (this.screen == 4) {
            // The help page stops at 0.
            --this.helpIndex;
            if (this.helpIndex < 0) {
                this.helpIndex = 0;
            }
        } else if (this.screen == 3) {
            if (this.paused) {
                // The pause menu does not wrap; cursor stops at 0.
                if (this.cursor > 0) {
                    --this.cursor;
                }
            } else if (this.cursorRow > 0 && this.playerTurn && !this.paused && !this.animating) {
                // Rows stop at 0.
                --this.cursorRow;
            }
        }
    }

    private void onDown() {
        if (this.screen == 1) {
            // Character choice wraps from 5 down to 0.
            if (this.charIndex < 5) {
                ++this.charIndex;
            } else if (this.charIndex == 5) {
                this.charIndex = 0;
            }
        } else if (this.screen == 4) {
            // The help page stops at 2.
            ++this.helpIndex;
            if (this.helpIndex > 1) {
                this.helpIndex = 2;
            }
        } else if (this.screen == 3) {
            if (this.paused) {
                // The pause menu stops at entry 5.
                if (this.cursor < 5) {
                    ++this.cursor;
                }
            } else {
                // Rows stop at 7, under the same turn and animation conditions as the other keys.
                if (this.cursorRow < 7 && this.playerTurn && !this.animating) {
                    ++this.cursorRow;
                }
                // Once the end panel is armed (endPresses 1), right also steps cursor toward 3,
                // the value at which fire leaves play.
                if (this.endPresses == 1 && this.cursor < 3) {
                    ++this.cursor;
                }
            }
        } else if (this.screen == 2 && !this.panelSliding && this.cursor < 7) {
            // Down also moves the VS dialogue on by one line once the slide has ended.
            ++this.cursor;
        }
    }

    /**
     * Prepares a saved game for play. It sets the same layout and flags as resetGame but leaves
     * the board alone, lets the player move first, and takes the characters, opponent and art set
     * from the store. The caller fills the board and the turned counts afterwards.
     */
    private void initGame() {
        this.cursor = 0;
        this.playerTurn = true;
        this.leftNameX = 1;
        this.leftNameY = 1;
        this.rightNameX = 118;
        this.rightNameY = 1;
        this.leftPortraitX = -2;
        this.leftPortraitY = 42;
        this.rightPortraitX = 125;
        this.rightPortraitY = 42;
        this.boardFull = false;
        this.pieceSelected = false;
        this.animating = false;
        this.boardChanged = false;
        this.gameOver = false;
        this.paused = false;
        this.endPresses = 0;
        this.overlayFrames = 0;
        this.captureCount = 0;
        this.phase = 0;
        this.stripWidth = 0;
        // Character indices and the firstArtSet flag always come from the store here, replacing any
        // values set before the call.
        final int[] loadTriple = this.dataStore.loadTriple();
        this.charIndex = loadTriple[0];
        this.opponentIndex = loadTriple[1];
        if (loadTriple[2] == 0) {
            this.firstArtSet = true;
        } else {
            this.firstArtSet = false;
        }
        // Fills the VS, win and lose lines for the restored characters.
        this.setDialogue(this.charIndex, this.opponentIndex);
        try {
            // rightPortraitImage is loaded only together with leftPortraitImage. The name images
            // are loaded only when null, so images from earlier indices stay in place unless they
            // are released first. A failed load leaves the field null.
            if (this.leftPortraitImage == null) {
                this.leftPortraitImage = Image.createImage("/res/char" + this.charIndex + ".png");
                this.rightPortraitImage = Image.createImage("/res/char" + this.opponentIndex + ".png");
            }
            if (!this.firstArtSet) {
                if (this.leftNameImage == null) {
                    this.leftNameImage = Image.createImage("/res/char" + this.charIndex + "_name1.png");
                }
                if (this.rightNameImage == null) {
                    // The opponent's name takes the other suffix, as loadImages(2) gave it.
                    this.rightNameImage = Image.createImage("/res/char" + this.opponentIndex + "_name.png");
                }
            } else {
                if (this.leftNameImage == null) {
                    this.leftNameImage = Image.createImage("/res/char" + this.charIndex + "_name.png");
                }
                if (this.rightNameImage == null) {
                    this.rightNameImage = Image.createImage("/res/char" + this.opponentIndex + "_name1.png");
                }
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Draws text in smallFont at (x, y), wrapped by the text box.
     */
    private void drawText(final Graphics graphics, final String text, final int x, final int y) {
        this.setText(text, smallFont);
        this.drawTextBox(graphics, x, y);
    }

    /**
     * Creates a new buffer and text box on every call, so each repaint of that help page builds
     * them again. The colour matches the help body text.
     */
    private void setText(final String s, final Font font) {
        this.textBuffer = new StringBuffer(s);
        this.textBox = new TextResources(50, this.textBuffer, font, 16774799);
        this.textBox.setWidth(160);
    }

    /**
     * Paints the current text box with width 160 at scrollOffset.
     */
    private void drawTextBox(final Graphics graphics, final int x, final int y) {
        this.textBox.paint(graphics, x, y, 160, this.scrollOffset, 10, 2, 0);
    }
}   // end GameCanvas
