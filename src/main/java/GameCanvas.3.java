import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Canvas that paints the character select, the title panel, the 8 by 4 board, the dialogue banner
 * and the pause menu. Images are drawn with anchor 0, which MIDP treats as top-left.
 */
public final class GameCanvas extends Canvas implements Runnable {
    int level = -1;
    int previousLevel = -1;
    static InputStream musicStream;
    static Player musicPlayer;
    /**
     * Both tables hold y positions: rowOffsets places the six name images and colOffsets places
     * the arrow beside them. Entries are 29 pixels apart, except 28 before the last.
     */
    final int[] rowOffsets = {31, 60, 89, 118, 147, 175};
    final int[] colOffsets = {33, 62, 91, 120, 149, 177};
    int screenWidth;
    int timer = 50;
    int cursor = 0;
    int counter = 0;
    int blinkCounter = 0;
    int levelFrame = 1;
    int charIndex = 0;
    int charImage1X;
    int charImage1Y;
    int charImage2X;
    int charImage2Y;
    int endImage1X;
    int endImage1Y;
    int endImage2X;
    int endImage2Y;
    /**
     * board is indexed [row][col]: 8 rows by 4 columns.
     */
    int[][] board = new int[8][4];
    int cursor3Row;
    int cursor3Col;
    int invalidRow;
    int invalidCol;
    int animFrame;
    int effectType;
    int nowSteps;
    int dialogueCount = 0;
    int stepCount = 0;
    boolean soundOn = true;
    boolean blinkPhase = true;
    boolean cursorVisible = true;
    boolean isRed = false;
    boolean showTitle = false;
    boolean cursorActive;
    boolean moveInvalid;
    boolean animating;
    boolean gameOver;
    boolean playerWon;
    boolean animated = true;
    boolean paused = false;
    Image arrowImage;
    Image panelImage;
    Image bannerImage;
    Image arrowDownImg;
    Image charImage1;
    Image endImage1;
    Image charImage2;
    Image endImage2;
    Image highlightImage;
    Image[] charImages = new Image[6];
    Image[] charNameImages = new Image[6];
    Image[] pieceImages = new Image[15];
    Image stripImage;
    Random random = new Random();
    /**
     * Font.getFont(0, 0, 0) asks for the system face, plain style and medium size, so this is the
     * larger of the two fonts despite its name.
     */
    public static Font smallFont = Font.getFont(0, 0, 0);
    /**
     * Size 8 is the small size constant, so the pause menu text is drawn smaller than the banner
     * text.
     */
    public static Font defaultFont = Font.getFont(0, 0, 8);
    static final String[] dialogueSet0A = {"\u5218\u5907\uff1a\u91d1\u9cde\u5c82\u975e\u6c60\u4e2d\u7269\uff0c",
            "\u4e00\u9047\u98ce\u4e91\u4fbf\u5316\u9f99\uff01"};
    static final String[] dialogueSet0B = {"\u5218\u5907\uff1a\u9003\u751f\u72ec\u51fa\u897f\u95e8\u9053\uff0c",
            "\u80cc\u540e\u8ffd\u5175\u590d\u5c06\u5230\uff01"};
    static final String[] dialogueSet1A = {"\u5173\u7fbd\uff1a\u4e91\u957f\u505c\u76cf\u65bd\u82f1\u52c7\uff0c",
            "\u9152\u5c1a\u6e29\u65f6\u65a9\u534e\u96c4\uff01"};
    static final String[] dialogueSet1B = {"\u5173\u7fbd\uff1a\u6c14\u631f\u98ce\u96f7\u65e0\u5339\u654c\uff0c",
            "\u4e91\u957f\u5927\u610f\u5931\u8346\u5dde\uff01"};
    static final String[] dialogueSet2A = {"\u5f20\u98de\uff1a\u4e00\u58f0\u597d\u4f3c\u8f70\u96f7\u9707\uff0c",
            "\u72ec\u9000\u68cb\u5bb6\u767e\u4e07\u5175\uff01"};
    static final String[] dialogueSet2B = {"\u5f20\u98de\uff1a\u4f10\u68cb\u672a\u514b\u8eab\u5148\u6b7b\uff0c",
            "\u79cb\u8349\u957f\u9057\u9606\u5730\u6101\uff01"};
    static final String[] dialogueSet3A = {"\u66f9\u64cd\uff1a\u5b81\u6559\u6211\u8d1f\u5929\u4e0b\u4eba\uff0c",
            "\u4f11\u6559\u5929\u4e0b\u4eba\u8d1f\u6211\uff01"};
    static final String[] dialogueSet3B = {"\u66f9\u64cd\uff1a\u9738\u738b\u964d\u4f5c\u513f\u5973\u9e23\uff0c",
            "\u65e0\u53ef\u5948\u4f55\u4e2d\u4e0d\u5e73\uff01"};
    static final String[] dialogueSet4A = {"\u8bf8\u845b\u4eae\uff1a\u9526\u56ca\u9057\u8ba1\u4eba\u96be\u6599\uff0c",
            "\u5374\u89c1\u6210\u529f\u5728\u9a6c\u524d\uff01"};
    static final String[] dialogueSet4B = {"\u8bf8\u845b\u4eae\uff1a\u56de\u9996\u505c\u97ad\u9065\u671b\u5904\uff0c",
            "\u661f\u843d\u79cb\u98ce\u4e94\u4e08\u539f\uff01"};
    static final String[] dialogueSet5A = {"\u5468\u745c\uff1a\u4ea4\u5175\u4e0d\u5047\u6325\u957f\u5251\uff0c",
            "\u5df2\u632b\u82f1\u96c4\u767e\u4e07\u5e08\uff01"};
    static final String[] dialogueSet5B = {"\u5468\u745c\uff1a\u82cd\u5929\u65e2\u5df2\u751f\u516c\u747e\uff0c",
            "\u5c18\u4e16\u4f55\u987b\u51fa\u5b54\u660e\uff01"};
    /**
     * nameLabels is shown one line at a time on the title panel. optionLabels and helpLabels hold
     * the four banner lines over the board. All stay empty until setLabels fills them.
     */
    String[] nameLabels = new String[]{"", "", "", "", "", "", "", ""};
    String[] optionLabels = new String[]{"", "", "", ""};
    String[] helpLabels = new String[]{"", "", "", ""};

    // Fills the text lines for the left (first half) and right (second half) character.
    private void setLabels(int leftSet, int rightSet) {
        // Each set index must be 0 to 5. Any other value leaves that half of all three arrays as
        // it was, which is the initial empty strings if no earlier call filled them. Each side
        // gets four nameLabels lines and two lines in each of the other arrays.
        if (leftSet == 0) {
            this.nameLabels[0] = introTextLines[0];
            this.nameLabels[1] = introTextLines[1];
            this.nameLabels[2] = introTextLines[2];
            this.nameLabels[3] = introTextLines[3];
            this.optionLabels[0] = dialogueSet0A[0];
            this.optionLabels[1] = dialogueSet0A[1];
            this.helpLabels[0] = dialogueSet0B[0];
            this.helpLabels[1] = dialogueSet0B[1];
        } else if (leftSet == 1) {
            this.nameLabels[0] = guanyuTextLines[0];
            this.nameLabels[1] = guanyuTextLines[1];
            this.nameLabels[2] = guanyuTextLines[2];
            this.nameLabels[3] = guanyuTextLines[3];
            this.optionLabels[0] = dialogueSet1A[0];
            this.optionLabels[1] = dialogueSet1A[1];
            this.helpLabels[0] = dialogueSet1B[0];
            this.helpLabels[1] = dialogueSet1B[1];
        } else if (leftSet == 2) {
            this.nameLabels[0] = zhangfeiTextLines[0];
            this.nameLabels[1] = zhangfeiTextLines[1];
            this.nameLabels[2] = zhangfeiTextLines[2];
            this.nameLabels[3] = zhangfeiTextLines[3];
            this.optionLabels[0] = dialogueSet2A[0];
            this.optionLabels[1] = dialogueSet2A[1];
            this.helpLabels[0] = dialogueSet2B[0];
            this.helpLabels[1] = dialogueSet2B[1];
        } else if (leftSet == 3) {
            this.nameLabels[0] = caoCaoTextLines[0];
            this.nameLabels[1] = caoCaoTextLines[1];
            this.nameLabels[2] = caoCaoTextLines[2];
            this.nameLabels[3] = caoCaoTextLines[3];
            this.optionLabels[0] = dialogueSet3A[0];
            this.optionLabels[1] = dialogueSet3A[1];
            this.helpLabels[0] = dialogueSet3B[0];
            this.helpLabels[1] = dialogueSet3B[1];
        } else if (leftSet == 4) {
            this.nameLabels[0] = zhugeTextLines[0];
            this.nameLabels[1] = zhugeTextLines[1];
            this.nameLabels[2] = zhugeTextLines[2];
            this.nameLabels[3] = zhugeTextLines[3];
            this.optionLabels[0] = dialogueSet4A[0];
            this.optionLabels[1] = dialogueSet4A[1];
            this.helpLabels[0] = dialogueSet4B[0];
            this.helpLabels[1] = dialogueSet4B[1];
        } else if (leftSet == 5) {
            this.nameLabels[0] = zhouyuTextLines[0];
            this.nameLabels[1] = zhouyuTextLines[1];
            this.nameLabels[2] = zhouyuTextLines[2];
            this.nameLabels[3] = zhouyuTextLines[3];
            this.optionLabels[0] = dialogueSet5A[0];
            this.optionLabels[1] = dialogueSet5A[1];
            this.helpLabels[0] = dialogueSet5B[0];
            this.helpLabels[1] = dialogueSet5B[1];
        }

        // The right-hand character gets its B pair in optionLabels and its A pair in helpLabels,
        // the reverse of the left-hand side. With leftSet 0 and rightSet 1, optionLabels holds
        // 0A[0], 0A[1], 1B[0], 1B[1] and helpLabels holds 0B[0], 0B[1], 1A[0], 1A[1].
        if (rightSet == 0) {
            this.nameLabels[4] = introTextLines[0];
            this.nameLabels[5] = introTextLines[1];
            this.nameLabels[6] = introTextLines[2];
            this.nameLabels[7] = introTextLines[3];
            this.optionLabels[2] = dialogueSet0B[0];
            this.optionLabels[3] = dialogueSet0B[1];
            this.helpLabels[2] = dialogueSet0A[0];
            this.helpLabels[3] = dialogueSet0A[1];
        } else if (rightSet == 1) {
            this.nameLabels[4] = guanyuTextLines[0];
            this.nameLabels[5] = guanyuTextLines[1];
            this.nameLabels[6] = guanyuTextLines[2];
            this.nameLabels[7] = guanyuTextLines[3];
            this.optionLabels[2] = dialogueSet1B[0];
            this.optionLabels[3] = dialogueSet1B[1];
            this.helpLabels[2] = dialogueSet1A[0];
            this.helpLabels[3] = dialogueSet1A[1];
        } else if (rightSet == 2) {
            this.nameLabels[4] = zhangfeiTextLines[0];
            this.nameLabels[5] = zhangfeiTextLines[1];
            this.nameLabels[6] = zhangfeiTextLines[2];
            this.nameLabels[7] = zhangfeiTextLines[3];
            this.optionLabels[2] = dialogueSet2B[0];
            this.optionLabels[3] = dialogueSet2B[1];
            this.helpLabels[2] = dialogueSet2A[0];
            this.helpLabels[3] = dialogueSet2A[1];
        } else if (rightSet == 3) {
            this.nameLabels[4] = caoCaoTextLines[0];
            this.nameLabels[5] = caoCaoTextLines[1];
            this.nameLabels[6] = caoCaoTextLines[2];
            this.nameLabels[7] = caoCaoTextLines[3];
            this.optionLabels[2] = dialogueSet3B[0];
            this.optionLabels[3] = dialogueSet3B[1];
            this.helpLabels[2] = dialogueSet3A[0];
            this.helpLabels[3] = dialogueSet3A[1];
        } else if (rightSet == 4) {
            this.nameLabels[4] = zhugeTextLines[0];
            this.nameLabels[5] = zhugeTextLines[1];
            this.nameLabels[6] = zhugeTextLines[2];
            this.nameLabels[7] = zhugeTextLines[3];
            this.optionLabels[2] = dialogueSet4B[0];
            this.optionLabels[3] = dialogueSet4B[1];
            this.helpLabels[2] = dialogueSet4A[0];
            this.helpLabels[3] = dialogueSet4A[1];
        } else if (rightSet == 5) {
            this.nameLabels[4] = zhouyuTextLines[0];
            this.nameLabels[5] = zhouyuTextLines[1];
            this.nameLabels[6] = zhouyuTextLines[2];
            this.nameLabels[7] = zhouyuTextLines[3];
            this.optionLabels[2] = dialogueSet5B[0];
            this.optionLabels[3] = dialogueSet5B[1];
            this.helpLabels[2] = dialogueSet5A[0];
            this.helpLabels[3] = dialogueSet5A[1];
        }
    }

    // Advances the blink counters used by the animated arrows and the cursor.
    private void tick() {
        // In level 2, isRed flips every 25 ticks. levelFrame starts at 1, so the first flip falls
        // on the 25th tick of that level.
        if (this.level == 2) {
            if (this.levelFrame % 25 == 0) {
                this.isRed = !this.isRed;
            }

            ++this.levelFrame;
        }

        // The counter check runs before the increment and resets counter to 0, so counter stays
        // within 0 to 3. In level 0 blinkPhase flips every 2 ticks, in other levels every 3.
        if (this.level == 0) {
            if (this.counter % 2 == 0) {
                this.counter = 0;
                this.blinkPhase = !this.blinkPhase;
            }
        } else if (this.counter % 3 == 0) {
            this.counter = 0;
            this.blinkPhase = !this.blinkPhase;
        }

        ++this.counter;
        // Because of the reset above, counter is even here exactly once per blink cycle.
        // cursorVisible therefore flips once per blinkPhase flip, every 2 ticks in level 0 and
        // every 3 elsewhere.
        if (this.counter % 2 == 0) {
            // blinkCounter is set to 1 and then incremented, so it reads 2 right after a cursor
            // flip and climbs by one each tick until the next flip.
            this.blinkCounter = 1;
            this.cursorVisible = !this.cursorVisible;
        }

        ++this.blinkCounter;
    }

    private boolean randomBool() {
        // Odd values give true. Math.abs(Integer.MIN_VALUE) stays negative, but its remainder is
        // 0, so it gives false like any even value.
        return Math.abs(random.nextInt()) % 2 != 0;
    }

    private void drawOptionMenu(Graphics g) {
        this.fillBackground(0, g);
        // charIndex must be 0 to 5, since it indexes charImages and colOffsets.
        g.drawImage(this.charImages[this.charIndex], 25, 56, 0);

        for (int i = 0; i < 6; ++i) {
            g.drawImage(this.charNameImages[i], 103, this.rowOffsets[i], 0);
        }

        // The arrow moves 3 pixels sideways on each blinkPhase flip, so it bobs beside the chosen
        // name.
        if (this.blinkPhase) {
            g.drawImage(this.arrowImage, 90, this.colOffsets[this.charIndex], 0);
        } else {
            g.drawImage(this.arrowImage, 87, this.colOffsets[this.charIndex], 0);
        }

    }

    private void drawTitlePanel(Graphics g) {
        this.fillBackground(0, g);
        g.drawImage(this.charImage1, this.charImage1X, this.charImage1Y, 0);
        g.drawImage(this.charImage2, this.charImage2X, this.charImage2Y, 0);
        g.drawImage(this.endImage1, this.endImage1X, this.endImage1Y, 0);
        g.drawImage(this.endImage2, this.endImage2X, this.endImage2Y, 0);
        // The panel, banner and text line are drawn only while showTitle is false. The two
        // character images and two end images are drawn either way.
        if (!this.showTitle) {
            g.drawImage(this.panelImage, 70, 76, 0);
            g.drawImage(this.bannerImage, 0, 149, 0);
            // 16777215 is 0xFFFFFF, white.
            g.setColor(16777215);
            g.setFont(smallFont);
            // cursor indexes nameLabels and must be 0 to 7. The +3 shifts the centred line
            // slightly right.
            g.drawString(this.nameLabels[this.cursor], (this.screenWidth - smallFont.stringWidth(this.nameLabels[this.cursor])) / 2 + 3, 157, 0);

            // The arrow appears while cursor is below 7, that is, on every nameLabels line except
            // the last.
            if (this.cursor < 7) {
                if (this.blinkPhase) {
                    g.drawImage(this.arrowDownImg, (this.screenWidth - this.arrowDownImg.getWidth()) / 2, 175, 0);
                } else {
                    g.drawImage(this.arrowDownImg, (this.screenWidth - this.arrowDownImg.getWidth()) / 2, 178, 0);
                }
            }
        }

    }

    private void drawScreen(Graphics g) {
        this.drawOverlay(g);
        // Clearing cursorVisible inside painting hides the selection highlight for the whole
        // effect. It stays hidden until tick flips it back.
        if (this.animating) {
            this.cursorVisible = false;
        }

        // j2 is the column and i2 its x, starting at 52. j is the row and i its y, starting at 27.
        // Every piece is assumed to be as large as pieceImages[0], with a 1-pixel gap between
        // cells.
        int j2 = 0;

        int i2;
        int j;
        // Board cells: columns across, rows down.
        for (i2 = 52; j2 < 4; i2 += this.pieceImages[0].getWidth() + 1) {
            j = 0;

            for (int i = 27; j < 8; i += this.pieceImages[0].getHeight() + 1) {
                // A value of -1 leaves the cell empty. Any other value must be a valid index into
                // pieceImages, 0 to 14.
                if (this.board[j][j2] != -1) {
                    g.drawImage(this.pieceImages[this.board[j][j2]], i2, i, 0);
                }

                // The highlight sits 2 pixels left of and 1 pixel above the cell, and it blinks
                // with cursorVisible.
                if (!this.gameOver && this.cursorActive && this.cursor3Row == j && this.cursor3Col == j2 && this.cursorVisible) {
                    g.drawImage(this.highlightImage, i2 - 2, i - 1, 0);
                }

                // The invalid-move mark ignores cursorVisible, so it stays steady while the cursor
                // highlight blinks.
                if (!this.gameOver && this.moveInvalid && this.invalidRow == j && this.invalidCol == j2) {
                    g.drawImage(this.highlightImage, i2 - 2, i - 1, 0);
                }

                ++j;
            }

            ++j2;
        }

        // playerWon chooses optionLabels over helpLabels. cursor indexes them and must be 0 to 3.
        // The arrow shows only while cursor is below 3, that is, while a further line follows.
        if (this.dialogueCount > 0) {
            g.drawImage(this.bannerImage, 0, 154, 0);
            g.setColor(16777215);
            g.setFont(smallFont);
            if (this.playerWon) {
                g.drawString(this.optionLabels[this.cursor], (this.screenWidth - smallFont.stringWidth(this.optionLabels[this.cursor])) / 2, 162, 0);
            } else {
                g.drawString(this.helpLabels[this.cursor], (this.screenWidth - smallFont.stringWidth(this.helpLabels[this.cursor])) / 2, 162, 0);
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
            // The strip is drawn once for each x from 0 to stepCount - 1 at y 138, so it widens by
            // one pixel per step. It is no longer drawn after frame 22.
            if (this.animFrame <= 22) {
                for (j = 0; j < this.stepCount; ++j) {
                    g.drawImage(this.stripImage, j, 138, 0);
                }
            }

            // The effect starts only once the strip has spanned the full screen width. effectType
            // ranges 1–3, 4–7, 8–10 and 11–14 pick the drawing routine, and 0 or anything above 14
            // draws no effect.
            if (this.stepCount >= this.screenWidth) {
                if (this.effectType >= 1 && this.effectType <= 3) {
                    this.drawStage(g, this.nowSteps);
                } else if (this.effectType >= 4 && this.effectType <= 7) {
                    this.drawAltStage(g, this.nowSteps);
                } else if (this.effectType >= 8 && this.effectType <= 10) {
                    this.drawAnimFrame(g, this.nowSteps);
                } else if (this.effectType >= 11 && this.effectType <= 14) {
                    this.drawAnimFrameAlt(g, this.nowSteps);
                }
            }
        }

        // Pause menu: the selected entry is drawn in red.
        if (this.paused) {
            // The panel covers x 40 to 140 and y 45 to 195. The six entries are spaced one font
            // height apart from y 50, red (0xFF0000) marking the one at cursor and white
            // (0xFFFFFF) the rest. A cursor outside 0 to 5 draws only the empty panel.
            g.setColor(0);
            g.fillRect(40, 45, 100, 150);
            g.setFont(defaultFont);
            String text;
            switch (this.cursor) {
                case 0:
                    g.setColor(16711680);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50, 0);
                    g.setColor(16777215);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 5, 0);
                    break;
                case 1:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50, 0);
                    g.setColor(16711680);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight(), 0);
                    g.setColor(16777215);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 5, 0);
                    break;
                case 2:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50, 0);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight(), 0);
                    g.setColor(16711680);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 2, 0);
                    g.setColor(16777215);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 5, 0);
                    break;
                case 3:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50, 0);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 2, 0);
                    g.setColor(16711680);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 3, 0);
                    g.setColor(16777215);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 4, 0);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 5, 0);
                    break;
                case 4:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50, 0);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 3, 0);
                    g.setColor(16711680);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 4, 0);
                    g.setColor(16777215);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 5, 0);
                    break;
                case 5:
                    g.setColor(16777215);
                    text = "继续游戏";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50, 0);
                    g.setColor(16777215);
                    text = this.soundOn ? "音乐 开" : "音乐 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight(), 0);
                    text = this.animated ? "动画 开" : "动画 关";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 2, 0);
                    text = "认 输？";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 3, 0);
                    text = "储存离开";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 4, 0);
                    g.setColor(16711680);
                    text = "回主选单";
                    g.drawString(text, (this.screenWidth - defaultFont.stringWidth(text)) / 2, 50 + defaultFont.getHeight() * 5, 0);
            }
        }

    }
}
