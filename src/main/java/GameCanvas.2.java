import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * A Canvas driven by its own thread in run(). cursorRow selects the state: -1 is loading, 0 to 3
 * are the screens whose image groups loadImages fills, -2 moves from screen cursorCol2 to the next
 * one, and -3 returns from cursorCol2 to the title.
 */
public final class GameCanvas extends Canvas implements Runnable {

    int cursorRow = -1;
    int cursorCol2 = -1;
    /**
     * These are static, so they are shared by every GameCanvas instance.
     */
    static InputStream musicStream;
    static Player musicPlayer;
    final int[] menuPositions = {31, 60, 89, 118, 147, 175};
    /**
     * Each entry is 2 more than its counterpart in menuPositions.
     */
    final int[] menuPositionsAlt = {33, 62, 91, 120, 149, 177};
    int width;
    int height;
    /**
     * Milliseconds slept after each pass of run().
     */
    int frameDelay = 50;
    int cursor = 0;
    int level = 1;
    int charIndex = 0;
    int charIndexB = 0;
    int lastAction;
    int mirroredCharX;
    int nameX;
    int mirroredNameX;
    int animationFrame;
    int busyCount = 0;
    int fireY1;
    int fireY2;
    int fireY3;
    int fireY4;
    int slideOffset = 0;
    int flipCount;
    int savedStatA = 0;
    int gameCount = 0;
    /**
     * This must be set before the thread starts. run() returns once it is false.
     */
    boolean running = false;
    boolean soundOn = true;
    boolean stepRequested = false;
    boolean compact = true;
    boolean introSliding = false;
    boolean cursorActive;
    boolean animating;
    boolean boardChanged;
    boolean musicStarted = false;
    boolean advanceReady = false;
    boolean animated = true;
    boolean paused = false;
    /**
     * Counts splash passes, and reaching 3 triggers the settings and image load.
     */
    int soundLoadProgress = 0;

    Image[] titleImages = new Image[3];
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
    Image[] numberImages = new Image[10];
    Image winLostImg;
    Image cornerImage;
    Image footerImage;
    Image[] charImages = new Image[6];
    Image[] charNameImages = new Image[6];
    Image[] pieceImages = new Image[15];
    Image[] kingImages = new Image[2];
    Image[] brokenKingImages = new Image[2];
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
    Image[] greenBackIcons = new Image[5];
    Image[] greenHintImages = new Image[5];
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
    PersistentStore dataStore = new PersistentStore();

    public final void run() {
        // Any exception inside the loop lands in the outer catch and ends the thread for good. So
        // a null image reached by a getWidth() or getHeight() call stops all further frames.
        try {
            while (running) {
                // Splash state. Each pass sleeps 1300 ms plus frameDelay, and settings and title
                // images load on the third pass, so cursorRow becomes 0 after about 4.25 s.
                if (cursorRow == -1) {
                    try {
                        Thread.sleep(1300L);
                    } catch (Exception _ex) {
                    }
                    soundLoadProgress++;
                    if (soundLoadProgress == 3) {
                        int persistedSettings[] = {0, 0, 0, 0};
                        Object obj = null;
                        // Indices 0 to 3 are read, so the returned array must hold at least four
                        // entries. For the first two, 0 means on and any other value means off.
                        persistedSettings = dataStore.loadSettings();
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
                        savedStatA = persistedSettings[2];
                        gameCount = persistedSettings[3];
                        loadImages(0);
                        // This must come after loadImages(0), since fireImg is created there. The
                        // first strip starts with its bottom edge on the screen's bottom edge, and
                        // the second starts just below the screen.
                        fireY1 = (height - fireImg.getHeight());
                        fireY2 = height;
                        fireY3 = fireY1;
                        fireY4 = fireY2;
                        Thread.sleep(200L);
                        cursorRow = 0;
                    }
                } else if (cursorRow == 0) {
                    tick();
                    // scroll the title fire strips upward, wrapping them back below
                    if (fireY1 <= -10) {
                        // fireY2 has not moved yet on this pass, so after its -3 below the two
                        // strips touch exactly. With a 40 px image and fireY2 at 20, fireY1
                        // becomes 57, fireY2 becomes 17, and 17 + 40 = 57.
                        fireY1 = fireY2 + fireImg.getHeight() - 3;
                    } else {
                        fireY1 -= 3;
                    }
                    if (fireY2 <= -10) {
                        // Here fireY1 has already moved on this pass, so the wrapped strip
                        // overlaps it by 3 px.
                        fireY2 = fireY1 + fireImg.getHeight() - 3;
                    } else {
                        fireY2 -= 3;
                    }
                    // The second pair moves 5 px per pass, and each strip wraps by its own height
                    // minus 5, not relative to its partner. With a 40 px image, -10 becomes 25.
                    if (fireY3 <= -10) {
                        fireY3 = fireY3 + fireImg.getHeight() - 5;
                    } else {
                        fireY3 -= 5;
                    }
                    if (fireY4 <= -10) {
                        fireY4 = fireY4 + fireImg.getHeight() - 5;
                    } else {
                        fireY4 -= 5;
                    }
                } else if (cursorRow == 1) {
                    tick();
                } else if (cursorRow == 2) {
                    if (introSliding) {
                        // The slide stops once the left image's right edge reaches the middle of
                        // the screen. The image moves 5 px and the name 6 px per pass.
                        if (lastAction + charImage1.getWidth() < width / 2) {
                            lastAction += 5;
                            nameX += 6;
                        } else {
                            introSliding = false;
                            // A zero delay lets the next pass, which sets the fixed positions, run
                            // without waiting a frame.
                            frameDelay = 0;
                        }
                        // Mirrors the left position across the screen. With width 176, a 60 px
                        // image and lastAction 20, this gives 176 - 20 - 60 + 1 = 97.
                        mirroredCharX = width - lastAction - charImage1.getWidth() + 1;
                        mirroredNameX = width - nameX - cornerImage2.getWidth() + 1;
                    } else {
                        // These fixed resting positions are used as given, whatever the screen
                        // width.
                        lastAction = 14;
                        mirroredCharX = 111;
                        nameX = 11;
                        mirroredNameX = 108;
                        frameDelay = 50;
                        tick();
                    }
                    // One request advances cursor by one step, at most to 7. Clearing
                    // stepRequested keeps a single request from advancing twice, and level goes
                    // back to 1.
                    if (advanceReady && cursor < 7 && stepRequested) {
                        cursor++;
                        stepRequested = false;
                        level = 1;
                    }
                } else if (cursorRow == -2) {
                    // Release the outgoing screen, load the next one, and only then switch
                    // cursorRow, so painting never sees the new state before its images exist. For
                    // example, cursorCol2 = 1 frees arrowImage and loads group 2.
                    releaseImages(cursorCol2);
                    loadImages(cursorCol2 + 1);
                    cursorRow = cursorCol2 + 1;
                    repaint();
                } else if (cursorRow == -3) {
                    // Returns to the title from screen cursorCol2. Only that screen's group is
                    // released, so other groups still loaded stay in memory.
                    musicStarted = false;
                    releaseImages(cursorCol2);
                    loadImages(0);
                    cursorRow = 0;
                    cursor = 0;
                } else if (cursorRow == 3) {
                    // While paused only a repaint happens. The continue skips tick(), the computer
                    // move, the animation step, the frame sleep and the trailing repaint.
                    if (paused) {
                        repaint();
                        continue;
                    }
                    tick();
                    // The computer moves only when cursorActive is false, busyCount is below 1 and
                    // flipCount has reached 5.
                    if (!cursorActive && busyCount < 1 && flipCount >= 5) {
                        computerTurn();
                    }
                    // With animation on, slideOffset grows by 32 per pass until it reaches the
                    // width, and only then does animationFrame count. From 0 on a 176 px screen
                    // that takes six passes (32, 64, ... 192). With animation off the slide is
                    // skipped, and once per board change animationFrame jumps straight to 39.
                    if (animating) {
                        if (animated) {
                            if (slideOffset < width) {
                                slideOffset += 32;
                            } else {
                                animationFrame++;
                            }
                        } else {
                            slideOffset = width;
                            if (boardChanged) {
                                boardChanged = false;
                                animationFrame = 39;
                            } else {
                                animationFrame++;
                            }
                        }
                    }
                }
                Thread.sleep(frameDelay);
                repaint();
            }
        } catch (Exception _ex) {
        }
    }

    /**
     * Loads the image group for screen i. Every image is created only when its field is null, so
     * repeated calls are cheap and images shared between groups (bannerImage, arrowDownImg) are
     * not recreated. Because of those checks, changing compact has no effect on images already
     * loaded until they are released. An exception is printed and ends the whole case, leaving
     * later fields of that group null. Group 4 loads nothing.
     */
    private void loadImages(int i) {
        try {
            switch (i) {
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
                    for (int k = 0; k < numberImages.length; k++) {
                        if (numberImages[k] == null) {
                            numberImages[k] = Image.createImage("/res/number/" + k + ".png");
                        }
                    }
                    break;
                case 1:
                    // Loads char0 to char5 together with their name images.
                    for (int l = 0; l < 6; l++) {
                        if (charImages[l] == null) {
                            charImages[l] = Image.createImage("/res/char" + l + ".png");
                        }
                        // compact picks the "_name" files, otherwise the "_name1" files.
                        if (compact) {
                            if (charNameImages[l] == null) {
                                charNameImages[l] = Image.createImage("/res/char" + l + "_name.png");
                            }
                        } else if (charNameImages[l] == null) {
                            charNameImages[l] = Image.createImage("/res/char" + l + "_name1.png");
                        }
                    }
                    if (arrowImage == null) {
                        arrowImage = Image.createImage("/res/arrow1.png");
                    }
                    break;
                case 2:
                    if (panelImage == null) {
                        panelImage = Image.createImage("/res/vs.png");
                    }
                    if (bannerImage == null) {
                        bannerImage = Image.createImage("/res/talk_frame.png");
                    }
                    if (arrowDownImg == null) {
                        arrowDownImg = Image.createImage("/res/arrow2.png");
                    }
                    // The chosen character's images are copied into charImage1 and cornerImage2
                    // here because leaving this screen runs releaseImages(2), which nulls
                    // charImages and charNameImages. These copies stay alive until
                    // releaseImages(3) clears them.
                    charImage1 = charImages[charIndex];
                    cornerImage2 = charNameImages[charIndex];
                    // charIndexB must be 0 to 5 to name an existing file. If createImage fails,
                    // the exception skips setLabels.
                    charIndexB = randomIndexExcluding(6);
                    // The opponent's images are created on every call, replacing earlier ones.
                    charImage2 = Image.createImage("/res/char" + charIndexB + ".png");
                    // The name suffix is the opposite of the player's: compact takes "_name1" here
                    // but "_name" in group 1.
                    if (compact) {
                        cornerImage4 = Image.createImage("/res/char" + charIndexB + "_name1.png");
                    } else {
                        cornerImage4 = Image.createImage("/res/char" + charIndexB + "_name.png");
                    }
                    setLabels(charIndex, charIndexB);
                    break;
                case 3:
                    if (cornerImage == null) {
                        cornerImage = Image.createImage("/res/ok.png");
                    }
                    if (footerImage == null) {
                        footerImage = Image.createImage("/res/option.png");
                    }
                    if (bannerImage == null) {
                        bannerImage = Image.createImage("/res/talk_frame.png");
                    }
                    if (arrowDownImg == null) {
                        arrowDownImg = Image.createImage("/res/arrow2.png");
                    }
                    if (titleImage == null) {
                        titleImage = Image.createImage("/res/vs_small.png");
                    }
                    // compact picks the unsuffixed files, otherwise those ending in "1".
                    if (compact) {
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
                    if (maskImg == null) {
                        maskImg = Image.createImage("/res/mask.png");
                    }
                    if (winImageLeft == null) {
                        winImageLeft = Image.createImage("/res/win.png");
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
                    // Numbered files start at 1, so attackImages[0] is attack1.png. The "0" prefix
                    // in the loops below yields two-digit names like blood01.png only while an
                    // array holds fewer than ten entries.
                    for (int l = 0; l < attackImages.length; l++) {
                        if (attackImages[l] == null) {
                            attackImages[l] = Image.createImage("/res/attack/attack" + (l + 1) + ".png");
                        }
                    }
                    for (int i1 = 0; i1 < bloodImages.length; i1++) {
                        if (bloodImages[i1] == null) {
                            bloodImages[i1] = Image.createImage("/res/attack/blood0" + (i1 + 1) + ".png");
                        }
                    }
                    for (int j1 = 0; j1 < curveImages.length; j1++) {
                        if (curveImages[j1] == null) {
                            curveImages[j1] = Image.createImage("/res/attack/curve0" + (j1 + 1) + ".png");
                        }
                    }
                    for (int k1 = 0; k1 < enemyIcons.length; k1++) {
                        if (enemyIcons[k1] == null) {
                            enemyIcons[k1] = Image.createImage("/res/RED/r_e0" + (k1 + 1) + ".png");
                        }
                    }
                    for (int l1 = 0; l1 < backIcons.length; l1++) {
                        if (backIcons[l1] == null) {
                            backIcons[l1] = Image.createImage("/res/RED/r_officer0" + (l1 + 1) + ".png");
                        }
                    }
                    for (int n = 0; n < greenEnemyIcons.length; n++) {
                        if (greenEnemyIcons[n] == null) {
                            greenEnemyIcons[n] = Image.createImage("/res/GREEN/g_e0" + (n + 1) + ".png");
                        }
                    }
                    for (int i2 = 0; i2 < greenBackIcons.length; i2++) {
                        if (greenBackIcons[i2] == null) {
                            greenBackIcons[i2] = Image.createImage("/res/GREEN/g_officer0" + (i2 + 1) + ".png");
                        }
                    }
                    break;
                case 4:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Nulls the references of group i so the garbage collector can reclaim them, then requests a
     * collection. System.gc() runs for any i, including values with no case. Images copied into
     * fields outside the group stay alive through those fields.
     */
    private void releaseImages(int i) {
        try {
            switch (i) {
                case 0:
                    titleImages[0] = null;
                    titleImages[1] = null;
                    titleImages[2] = null;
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
                    for (int j = 0; j < numberImages.length; j++) {
                        numberImages[j] = null;
                    }
                    break;
                case 1:
                    arrowImage = null;
                    break;
                case 2:
                    for (int k = 0; k < 6; k++) {
                        charImages[k] = null;
                        charNameImages[k] = null;
                    }
                    panelImage = null;
                    break;
                case 3:
                    cornerImage = null;
                    footerImage = null;
                    bannerImage = null;
                    arrowDownImg = null;
                    charImage2 = null;
                    cornerImage4 = null;
                    charImage1 = null;
                    cornerImage2 = null;
                    titleImage = null;
                    for (int l = 0; l < 15; l++) {
                        pieceImages[l] = null;
                    }
                    kingImages[0] = null;
                    brokenKingImages[0] = null;
                    kingImages[1] = null;
                    brokenKingImages[1] = null;
                    backgroundImage = null;
                    highlightImage = null;
                    maskImg = null;
                    winImageLeft = null;
                    loseImg = null;
                    statusImg = null;
                    attackAnimImg = null;
                    for (int i1 = 0; i1 < attackImages.length; i1++) {
                        attackImages[i1] = null;
                    }
                    for (int j1 = 0; j1 < bloodImages.length; j1++) {
                        bloodImages[j1] = null;
                    }
                    for (int k1 = 0; k1 < curveImages.length; k1++) {
                        curveImages[k1] = null;
                    }
                    for (int i2 = 0; i2 < dustImages.length; i2++) {
                        dustImages[i2] = null;
                    }
                    for (int j2 = 0; j2 < sparkImages.length; j2++) {
                        sparkImages[j2] = null;
                    }
                    for (int k2 = 0; k2 < ringImages.length; k2++) {
                        ringImages[k2] = null;
                    }
                    for (int l2 = 0; l2 < enemyIcons.length; l2++) {
                        enemyIcons[l2] = null;
                    }
                    for (int i3 = 0; i3 < glowImages.length; i3++) {
                        glowImages[i3] = null;
                    }
                    for (int j3 = 0; j3 < shadowImages.length; j3++) {
                        shadowImages[j3] = null;
                    }
                    for (int k3 = 0; k3 < moveImages.length; k3++) {
                        moveImages[k3] = null;
                    }
                    for (int l3 = 0; l3 < captureImages.length; l3++) {
                        captureImages[l3] = null;
                    }
                    for (int i4 = 0; i4 < backIcons.length; i4++) {
                        backIcons[i4] = null;
                    }
                    for (int j4 = 0; j4 < hintImages.length; j4++) {
                        hintImages[j4] = null;
                    }
                    for (int k4 = 0; k4 < greenDustImages.length; k4++) {
                        greenDustImages[k4] = null;
                    }
                    for (int l4 = 0; l4 < greenSparkImages.length; l4++) {
                        greenSparkImages[l4] = null;
                    }
                    for (int i5 = 0; i5 < greenRingImages.length; i5++) {
                        greenRingImages[i5] = null;
                    }
                    for (int j5 = 0; j5 < greenEnemyIcons.length; j5++) {
                        greenEnemyIcons[j5] = null;
                    }
                    for (int k5 = 0; k5 < greenGlowImages.length; k5++) {
                        greenGlowImages[k5] = null;
                    }
                    for (int l5 = 0; l5 < greenShadowImages.length; l5++) {
                        greenShadowImages[l5] = null;
                    }
                    for (int i6 = 0; i6 < greenMoveImages.length; i6++) {
                        greenMoveImages[i6] = null;
                    }
                    for (int j6 = 0; j6 < greenCaptureImages.length; j6++) {
                        greenCaptureImages[j6] = null;
                    }
                    for (int k6 = 0; k6 < greenBackIcons.length; k6++) {
                        greenBackIcons[k6] = null;
                    }
                    for (int l6 = 0; l6 < greenHintImages.length; l6++) {
                        greenHintImages[l6] = null;
                    }
                    break;
            }
            System.gc();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Releases every group. Each call requests its own collection.
     */
    private void releaseAllImages() {
        releaseImages(0);
        releaseImages(1);
        releaseImages(2);
        releaseImages(3);
    }
}
