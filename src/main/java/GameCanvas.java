import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import com.gemmyplanet.bj.midp.util.TextResources;

/**
 * Canvas for the whole game. It runs its own thread, and paint() picks the screen to draw from
 * cursorRow: -1 splash, 0 title menu, 1 options, 2 title panel, 3 game screen, 4 help, -2 and -3
 * loading.
 */
public final class GameCanvas extends Canvas implements Runnable {
   private void drawLoading(Graphics g) {
      // Drawn with anchor 0 (TOP|LEFT), so the text's top edge, not its baseline, sits at half the
      // screen height.
      String s = "\u8bfb\u53d6\u4e2d...";
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      // -1 is 0xFFFFFFFF; MIDP keeps only the low 24 bits, so this is white.
      g.setColor(-1);
      g.setFont(bigFont);
      // Centred horizontally using bigFont, which must match the font set just above.
      int x = (this.screenWidth - bigFont.stringWidth(s)) / 2;
      int y = this.screenHeight / 2;
      g.drawString(s, x, y, 0);
   }

   int cursorRow = -1;
   int cursorCol2 = -1;
   static InputStream musicStream;
   static Player musicPlayer;
   /**
    * Each entry in slotPositionsShifted is the entry here plus 2, so keep both arrays in step and
    * at six entries.
    */
   final int[] slotPositions = new int[]{31, 60, 89, 118, 147, 175};
   final int[] slotPositionsShifted = new int[]{33, 62, 91, 120, 149, 177};
   int screenWidth;
   int screenHeight;
   int frameDelay = 50;
   int cursor = 0;
   int animationStep = 0;
   int frameCount = 0;
   int level = 1;
   int charIndex = 0;
   int charIndexB = 0;
   int lastAction;
   int moveTimer;
   int endX;
   int computerCursorY;
   int handX;
   int handY;
   int hintCol;
   int modeC;
   /**
    * 8 rows by 4 columns, 32 cells.
    */
   int[][] board = new int[8][4];
   int[] digits = new int[15];
   int cursorCol3;
   int cursorCol;
   int bufferX;
   int bufferY;
   int animFrame;
   int animRow;
   int animCol;
   int moveToRow;
   int moveToCol;
   int effectType;
   int effectIndex;
   int captureCount = 0;
   int panelTimer = 0;
   int phase = 0;
   int flameY1;
   int flameY2;
   int flameY3;
   int flameY4;
   int introFrames = 0;
   int stepCount = 0;
   /**
    * cardOffsetX and cardOffsetY are parallel arrays of 14 entries, the same count as pieceNames;
    * change them together.
    */
   int[] cardOffsetX = new int[]{22, 22, 22, 10, 10, 10, 10, 110, 110, 110, 98, 98, 98, 98};
   int[] cardOffsetY = new int[]{144, 144, 144, 152, 152, 152, 152, 144, 144, 144, 152, 152, 152, 152};
   int savedPiece;
   int flipCount;
   int savedStatA = 0;
   int gameCount = 0;
   int helpIndex = 0;
   boolean running = false;
   boolean soundOn = true;
   boolean blinkPhase = true;
   boolean inputEnabled = true;
   boolean selecting = false;
   boolean playerFirst = true;
   boolean waitingForAi = false;
   boolean cursorActive;
   boolean boardFull;
   boolean moveInvalid;
   boolean animating;
   boolean boardChanged;
   boolean gameOver;
   boolean playerWon;
   boolean musicStarted = false;
   boolean advanceReady = false;
   boolean animated = true;
   boolean paused = false;
   int startupTicks = 0;
   Image[] images = new Image[3];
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
   Image arrowImage;
   Image panelImage;
   Image bannerImage;
   Image arrowDownImg;
   Image charImage1;
   Image cornerImage2;
   Image charImage2;
   Image cornerImage4;
   Image titleImage;
   Image backgroundImage;
   Image highlightImage;
   Image maskImg;
   Image winImageLeft;
   Image loseImg;
   Image statusImg;
   Image cartoonOnImg;
   Image cartoonOffImg;
   Image gonImg;
   Image[] digitImages = new Image[10];
   Image winLostImg;
   Image cornerImage;
   Image footerImage;
   Image[] charImages = new Image[6];
   Image[] charNameImages = new Image[6];
   Image[] pieceImages = new Image[15];
   Image[] buttonImages = new Image[2];
   Image[] buttonPressedImages = new Image[2];
   Image overlayImage;
   Image[] attackImages = new Image[13];
   Image[] badgeImages = new Image[4];
   Image[] curveImages = new Image[4];
   Image[] frameImages = new Image[2];
   Image[] dotImages = new Image[3];
   Image[] markImages = new Image[3];
   Image[] digitImages2 = new Image[4];
   Image[] flagImages = new Image[3];
   Image[] kingImages = new Image[2];
   Image[] smokeImages = new Image[4];
   Image[] explosionImages = new Image[10];
   Image[] greenOfficerImages = new Image[5];
   Image[] trailImages = new Image[5];
   Image[] dustImages = new Image[2];
   Image[] sparkImages = new Image[3];
   Image[] ringImages = new Image[3];
   Image[] enemyIcons = new Image[4];
   Image[] glowImages = new Image[3];
   Image[] shadowImages = new Image[2];
   Image[] moveImages = new Image[4];
   Image[] captureImages = new Image[10];
   Image[] backIcons = new Image[5];
   Image[] hintImages = new Image[5];
   Random random = new Random();
   PersistentStore dataStore = new PersistentStore();
   /**
    * Font.getFont(face, style, size): 16 is SIZE_LARGE, 0 is SIZE_MEDIUM and 8 is SIZE_SMALL. So
    * smallFont is medium-sized and defaultFont is the smallest of the three.
    */
   public static Font bigFont = Font.getFont(0, 0, 16);
   public static Font smallFont = Font.getFont(0, 0, 0);
   public static Font defaultFont = Font.getFont(0, 0, 8);
   static final String[] pieceNames = new String[]{
         "\u5c06", "\u58eb", "\u8c61", "\u8f66", "\u9a6c", "\u70ae", "\u5352", "\u5e05",
         "\u4ed5", "\u76f8", "\u8f66", "\u9a6c", "\u70ae", "\u5175"
      };
   static final String[] introTextLines = new String[]{"\u5218\u5907\uff1a\u67ad\u96c4\u7384\u5fb7\u63a3\u53cc\u950b\uff0c",
         "\u6296\u64de\u5929\u5a01\u65bd\u52c7\u70c8\u3002", "\u8fd0\u7b79\u51b3\u7b97\u6709\u795e\u529f\uff0c",
         "\u4e8c\u864e\u8fd8\u987b\u900a\u4e00\u9f99\u3002"};
   static final String[] dialogueSet0A = new String[]{"\u5218\u5907\uff1a\u91d1\u9cde\u5c82\u975e\u6c60\u4e2d\u7269\uff0c",
         "\u4e00\u9047\u98ce\u4e91\u4fbf\u5316\u9f99\uff01"};
   static final String[] dialogueSet0B = new String[]{"\u5218\u5907\uff1a\u9003\u751f\u72ec\u51fa\u897f\u95e8\u9053\uff0c",
         "\u80cc\u540e\u8ffd\u5175\u590d\u5c06\u5230\uff01"};
   static final String[] guanyuTextLines = new String[]{"\u5173\u7fbd\uff1a\u9752\u9f99\u5b9d\u5200\u707f\u971c\u96ea\uff0c",
         "\u9e66\u9e49\u6218\u888d\u98de\u86f1\u8776\u3002", "\u5fe0\u4e49\u6168\u7136\u51b2\u5b87\u5b99\uff0c",
         "\u82f1\u96c4\u4ece\u6b64\u9707\u6c5f\u5c71\u3002"};
   static final String[] guanyuTextLines2 = new String[]{"\u5173\u7fbd\uff1a\u4e91\u957f\u505c\u76cf\u65bd\u82f1\u52c7\uff0c",
         "\u9152\u5c1a\u6e29\u65f6\u65a9\u534e\u96c4\uff01"};
   static final String[] guanyuTextLines3 = new String[]{"\u5173\u7fbd\uff1a\u6c14\u631f\u98ce\u96f7\u65e0\u5339\u654c\uff0c",
         "\u4e91\u957f\u5927\u610f\u5931\u8346\u5dde\uff01"};
   static final String[] zhangfeiTextLines = new String[]{"\u5f20\u98de\uff1a\u8e0a\u51fa\u71d5\u4eba\u5f20\u5180\u5fb7\uff0c",
         "\u624b\u6301\u86c7\u77db\u4e08\u516b\u67aa\u3002", "\u864e\u987b\u5012\u7ad6\u7ffb\u91d1\u7ebf\uff0c",
         "\u73af\u773c\u5706\u7741\u8d77\u7535\u5149\u3002"};
   static final String[] zhangfeiTextLines2 = new String[]{"\u5f20\u98de\uff1a\u4e00\u58f0\u597d\u4f3c\u8f70\u96f7\u9707\uff0c",
         "\u72ec\u9000\u68cb\u5bb6\u767e\u4e07\u5175\uff01"};
   static final String[] zhangfeiTextLines3 = new String[]{"\u5f20\u98de\uff1a\u4f10\u68cb\u672a\u514b\u8eab\u5148\u6b7b\uff0c",
         "\u79cb\u8349\u957f\u9057\u9606\u5730\u6101\uff01"};
   static final String[] caoCaoTextLines = new String[]{"\u66f9\u64cd\uff1a\u5341\u4e07\u8c94\u8c85\u5341\u4e07\u5fc3\uff0c",
         "\u4e00\u4eba\u53f7\u4ee4\u4f17\u96be\u7981\u3002", "\u6587\u7ae0\u6709\u795e\u9738\u6709\u6c14\uff0c",
         "\u5c82\u80fd\u82df\u5c14\u5316\u4e3a\u7fa4\uff1f"};
   static final String[] caoCaoTextLines2 = new String[]{"\u66f9\u64cd\uff1a\u5b81\u6559\u6211\u8d1f\u5929\u4e0b\u4eba\uff0c",
         "\u4f11\u6559\u5929\u4e0b\u4eba\u8d1f\u6211\uff01"};
   static final String[] caoCaoTextLines3 = new String[]{"\u66f9\u64cd\uff1a\u9738\u738b\u964d\u4f5c\u513f\u5973\u9e23\uff0c",
         "\u65e0\u53ef\u5948\u4f55\u4e2d\u4e0d\u5e73\uff01"};
   static final String[] zhugeTextLines = new String[]{"\u8bf8\u845b\u4eae\uff1a\u5357\u9633\u5367\u9f99\u6709\u5927\u5fd7\uff0c",
         "\u8179\u5185\u96c4\u5175\u5206\u6b63\u5947\uff1b", "\u9f99\u9aa7\u864e\u89c6\u5b89\u4e7e\u5764\uff0c",
         "\u4e07\u53e4\u5343\u79cb\u540d\u4e0d\u673d\uff01"};
   static final String[] zhugeTextLines2 = new String[]{"\u8bf8\u845b\u4eae\uff1a\u9526\u56ca\u9057\u8ba1\u4eba\u96be\u6599\uff0c",
         "\u5374\u89c1\u6210\u529f\u5728\u9a6c\u524d\uff01"};
   static final String[] zhugeTextLines3 = new String[]{"\u8bf8\u845b\u4eae\uff1a\u56de\u9996\u505c\u97ad\u9065\u671b\u5904\uff0c",
         "\u661f\u843d\u79cb\u98ce\u4e94\u4e08\u539f\uff01"};
   static final String[] zhouyuTextLines = new String[]{"\u5468\u745c\uff1a\u9b4f\u5434\u4e89\u6597\u51b3\u96cc\u96c4\uff0c",
         "\u8d64\u58c1\u697c\u8239\u4e00\u626b\u7a7a\uff1b", "\u70c8\u706b\u521d\u5f20\u7167\u4e91\u6d77\uff0c",
         "\u5468\u90ce\u66fe\u6b64\u7834\u66f9\u516c\u3002"};
   static final String[] zhouyuTextLines2 = new String[]{"\u5468\u745c\uff1a\u4ea4\u5175\u4e0d\u5047\u6325\u957f\u5251\uff0c",
         "\u5df2\u632b\u82f1\u96c4\u767e\u4e07\u5e08\uff01"};
   static final String[] zhouyuTextLines3 = new String[]{"\u5468\u745c\uff1a\u82cd\u5929\u65e2\u5df2\u751f\u516c\u747e\uff0c",
         "\u5c18\u4e16\u4f55\u987b\u51fa\u5b54\u660e\uff01"};
   String[] nameLabels = new String[]{"", "", "", "", "", "", "", ""};
   String[] optionLabels = new String[]{"", "", "", ""};
   String[] helpLabels = new String[]{"", "", "", ""};
   protected int scrollOffset = 0;
   StringBuffer textBuffer;
   TextResources textResources;

   /**
    * Leaves the screen size at 0 and starts no thread.
    */
   public GameCanvas() {
   }

   public GameCanvas(Display display) {
      this.cursorRow = -1;
      this.setFullScreenMode(true);
      // The layout is fixed at 176x204. Every hard-coded coordinate in paint() assumes this size,
      // whatever the device reports.
      this.screenWidth = 176;
      this.screenHeight = 204;
      try {
         this.images[0] = Image.createImage("/res/logo/0.png");
         this.images[1] = Image.createImage("/res/logo/1.png");
         this.images[2] = Image.createImage("/res/logo.png");
         // Only reached if all three splash images load. If any load fails, running stays false
         // and the thread is never started.
         this.running = true;
         new Thread(this).start();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   protected final void paint(Graphics g) {
      System.gc();
      this.fillBackground(0, g);
      if (this.cursorRow == -1) {
         this.fillBackground(-1, g);
         // startupTicks indexes images, so it must stay between 0 and 2.
         g.drawImage(
            this.images[this.startupTicks],
            (this.screenWidth - this.images[this.startupTicks].getWidth()) / 2,
            (this.screenHeight - this.images[this.startupTicks].getHeight()) / 2,
            0
         );
      } else if (this.cursorRow == 0) {
         // The fire is drawn first so that the title images below paint over it.
         g.drawImage(this.fireImg, -20, this.flameY1, 0);
         g.drawImage(this.fireImg, 35, this.flameY3, 0);
         g.drawImage(this.fireImg, 116, this.flameY1, 0);
         g.drawImage(this.fireImg, -20, this.flameY2, 0);
         g.drawImage(this.fireImg, 35, this.flameY4, 0);
         g.drawImage(this.fireImg, 116, this.flameY2, 0);
         g.drawImage(this.titleLeftImg, 0, 0, 0);
         g.drawImage(this.titleRightImg, 102, 0, 0);
         g.drawImage(this.titleMiddleImg, 48, 49, 0);
         g.drawImage(this.winLostImg, 51, 175, 0);
         g.setColor(0);
         // Black strip from x 77 to 101, ending where titleRightImg starts at 102.
         g.fillRect(77, 0, 25, 49);
         int firstDigit = 0;
         int secondDigit = 0;
         int thirdDigit = 0;
         int fourthDigit = 0;
         // Both counters are clamped to 99 and written back, so the tens and ones below always
         // index digitImages within 0..9. For example, 57 gives 5 and 7.
         if (this.savedStatA >= 99) {
            this.savedStatA = 99;
         }

         if (this.gameCount >= 99) {
            this.gameCount = 99;
         }

         int statTens = this.savedStatA / 10;
         int statOnes = this.savedStatA % 10;
         int countTens = this.gameCount / 10;
         int countOnes = this.gameCount % 10;
         g.drawImage(this.digitImages[statTens], 72, 179, 0);
         g.drawImage(this.digitImages[statOnes], 80, 179, 0);
         g.drawImage(this.digitImages[countTens], 106, 179, 0);
         g.drawImage(this.digitImages[countOnes], 114, 179, 0);
         // The first two paints of this screen show passImg instead of the menu item. After that,
         // the item follows cursor; a cursor outside 0..5 draws no item.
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

         // Alternating blinkPhase moves both arrows 3 px outward (41 to 38, 130 to 133) to make
         // them pulse.
         if (this.blinkPhase) {
            g.drawImage(this.arrowRightImg, 41, 157, 0);
            g.drawImage(this.arrowLeftImg, 130, 157, 0);
         } else {
            g.drawImage(this.arrowRightImg, 38, 157, 0);
            g.drawImage(this.arrowLeftImg, 133, 157, 0);
         }

         // musicStarted is set before soundOn is checked. Menu music is tried only once here, so
         // turning sound on later does not start it from this branch.
         if (!this.musicStarted) {
            this.musicStarted = true;
            if (this.soundOn) {
               this.playMusic("/sound/menu.mid", -1);
            }
         }
      } else if (this.cursorRow == 1) {
         this.drawOptionMenu(g);
      } else if (this.cursorRow == 2) {
         this.drawTitlePanel(g);
      } else if (this.cursorRow == 3) {
         this.drawScreen(g);
      } else if (this.cursorRow != 4) {
         // Values not listed here only get the initial fill.
         if (this.cursorRow == -2) {
            this.drawLoading(g);
         } else if (this.cursorRow == -3) {
            this.drawLoading(g);
         }
      } else {
         this.fillBackground(0, g);
         g.setFont(smallFont);
         // Anchor 17 is HCENTER|TOP, so the heading is centred on getWidth(). The rest of the page
         // uses screenWidth.
         drawOutlinedText(g, "\u6e38\u620f\u8bf4\u660e", this.getWidth() / 2, 4, 231, 57, 0, 255, 189, 0);
         // Body text starts 6 px below a heading line of smallFont height.
         int textTop = smallFont.getHeight() + 6;
         // 16774799 is 0xFFF68F.
         g.setColor(16774799);
         g.setFont(defaultFont);
         // helpIndex 0 and 1 are the first two pages; any other value shows the last page.
         if (this.helpIndex == 0) {
            g.drawString("\u6309\u7bad\u5934\u952e\u6216\u6570\u4f4d\u952e(2/4/6/", 0, textTop, 0);
            g.drawString("8) \u79fb\u52a8\u5149\u6807\uff0c\u786e\u5b9a\u952e\u6216\u6570", 0, textTop + defaultFont.getHeight(), 0);
            g.drawString("\u5b57\u952e5\u786e\u8ba4\u9009\u62e9\uff0c\u5f53\u9009\u62e9", 0, textTop + defaultFont.getHeight() * 2, 0);
            g.drawString("\u6211\u65b9\u68cb\u5b50\u65f6\u8be5\u68cb\u5b50\u4f1a\u88ab\u6846", 0, textTop + defaultFont.getHeight() * 3, 0);
            g.drawString("\u8d77\uff0c\u63a5\u7740\u5fc5\u987b\u9009\u62e9\u6b32\u79fb\u52a8", 0, textTop + defaultFont.getHeight() * 4, 0);
            g.drawString("\u7684\u7a7a\u683c\u6216\u662f\u60f3\u5403\u6389\u7684\u654c\u5b50\u3002", 0, textTop + defaultFont.getHeight() * 5, 0);
            g.drawString("\u5982\u679c\u60f3\u53d6\u6d88\u9009\u62e9\u5219\u987b\u91cd\u590d", 0, textTop + defaultFont.getHeight() * 6, 0);
            g.drawString("\u9009\u62e9\u5df2\u7ecf\u6846\u8d77\u7684\u6211\u65b9\u68cb\u5b50", 0, textTop + defaultFont.getHeight() * 7, 0);
            // Transform 6 is Sprite.TRANS_ROT270. The first page shows only this arrow, meaning
            // more pages follow.
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               6,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2,
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
         } else if (this.helpIndex == 1) {
            g.drawString("\u6216\u6309\u6570\u5b57\u952e1\u5feb\u901f\u53d6\u6d88\u9009", 0, textTop, 0);
            g.drawString("\u4e2d\u7684\u68cb\u5b50\u3002\u9009\u62e9\u672a\u7ffb\u5f00\u7684", 0, textTop + defaultFont.getHeight(), 0);
            g.drawString("\u68cb\u5b50\u5219\u4f1a\u76f4\u63a5\u5c06\u8be5\u68cb\u5b50\u7ffb", 0, textTop + defaultFont.getHeight() * 2, 0);
            g.drawString("\u5f00\u3002", 0, textTop + defaultFont.getHeight() * 3, 0);
            g.drawString("\u661f\u6cb3\u6e38\u620f\u4e2d\u56fd\u5730\u533a\u72ec\u5bb6\u53d1\u884c", 0, textTop + defaultFont.getHeight() * 4, 0);
            g.drawString("\u670d\u52a1\u63d0\u4f9b\uff1a", 0, textTop + defaultFont.getHeight() * 5, 0);
            g.drawString("\u661f\u6cb3\u6e38\u620f\u79d1\u6280\u6709\u9650\u516c\u53f8", 0, textTop + defaultFont.getHeight() * 6, 0);
            drawText(g, "www.gamestudio.example", 0, textTop + defaultFont.getHeight() * 7);
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               6,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2,
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
            // Transform 5 is Sprite.TRANS_ROT90. This arrow sits two arrow-widths left of the
            // other, so the middle page shows both directions.
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               5,
               (this.screenWidth - this.arrowRightImg.getWidth()) / 2 - 2 * this.arrowRightImg.getWidth(),
               this.screenHeight - this.arrowRightImg.getHeight(),
               0
            );
         } else {
            g.drawString("\u5ba2\u670d\u7535\u8bdd\uff1a", 0, textTop, 0);
            g.drawString("010-55501234  ", 0, textTop + defaultFont.getHeight(), 0);
            g.drawString("8000000000", 0, textTop + defaultFont.getHeight() * 2, 0);
            g.drawString("\u90ae\u7bb1\uff1aservice@game", 0, textTop + defaultFont.getHeight() * 3, 0);
            g.drawString("studio.example", 0, textTop + defaultFont.getHeight() * 4, 0);
            // The last page shows only the TRANS_ROT90 arrow, centred, since there is no later
            // page.
            g.drawRegion(
               this.arrowRightImg,
               0,
               0,
               this.arrowRightImg.getWidth(),
               this.arrowRightImg.getHeight(),
               5,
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
      // inner colour so the centre copy ends on top. Anchor 17 centres each copy on x.
      g.setColor(outerR, outerG, outerB);
      g.drawString(text, x - 1, y, 17);
      g.drawString(text, x + 1, y, 17);
      g.drawString(text, x - 1, y - 1, 17);
      g.drawString(text, x, y - 1, 17);
      g.drawString(text, x + 1, y - 1, 17);
      g.drawString(text, x - 1, y + 1, 17);
      g.drawString(text, x, y + 1, 17);
      g.drawString(text, x + 1, y + 1, 17);
      g.setColor(innerR, innerG, innerB);
      g.drawString(text, x, y, 17);
   }
}
