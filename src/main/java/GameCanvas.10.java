import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.gemmyplanet.bj.midp.util.TextResources;

public final class GameCanvas extends Canvas implements Runnable {
    int cursorRow = -1;
    int cursorCol2 = -1;
    static InputStream musicStream;
    final int[] rowOffsets = {31, 60, 89, 118, 147, 175};
    int frameDelay = 50;
    int cursor = 0;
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
    int[][] board = new int[8][4];
    int[] digits = new int[15];
    int cursorCol3;
    int cursorCol;
    int selectRow;
    int selectCol;
    int targetRow;
    int targetCol;
    int captureCount = 0;
    int panelTimer = 0;
    int phase = 0;
    int holdCount = 0;
    int stepCount = 0;
    int flipCount;
    int savedStatA = 0;
    int gameCount = 0;
    int helpIndex = 0;
    boolean soundOn = true;
    boolean flashPhase = false;
    boolean compact = true;
    boolean panelHidden = false;
    boolean cursorActive;
    boolean boardFull;
    boolean moveInvalid;
    boolean animating;
    boolean boardChanged;
    boolean gameOver;
    boolean roundActive;
    boolean musicStarted = false;
    boolean advanceReady = false;
    boolean animated = true;
    boolean paused = false;
    Image charImage1;
    Image cornerImage2;
    Image charImage2;
    Image cornerImage4;
    DataStore dataStore = new DataStore();
    /**
     * Font.getFont(0, 0, 8) is the system face, plain style, small size.
     */
    public static Font defaultFont = Font.getFont(0, 0, 8);
    protected int scrollOffset = 0;
    StringBuffer textBuffer;
    TextResources textBox;

    public final void keyPressed(int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        // Soft keys are matched by name before any game action, so a soft key that also reports a
        // game action is handled as a soft key.
        if (this.getKeyName(keyCode).equals("SOFT1")) {
            this.onSoftLeft();
        } else if (this.getKeyName(keyCode).equals("SOFT2")) {
            this.onSoftRight();
        } else if (gameAction == 8 || keyCode == 53) {
            this.onFire();
        } else if (gameAction == 1 || keyCode == 50) {
            this.onLeft();
        } else if (gameAction == 6 || keyCode == 56) {
            this.onRight();
        } else if (gameAction == 2 || keyCode == 52) {
            this.onUp();
        } else if (gameAction == 5 || keyCode == 54) {
            this.onDown();
        } else if (keyCode == 49 && !this.paused) {
            this.moveInvalid = false;
        }
    }

    private void onSoftRight() {
        this.onFire();
    }

    private void onSoftLeft() {
        // Soft-left steps back one screen. On row 3 it opens the pause menu, and only while a game
        // is running.
        if (this.cursorRow == 4) {
            this.releaseImages(4);
            this.cursorRow = 0; // Return to main menu
        } else if (this.cursorRow == 1) {
            this.repaint();
            this.cursorCol2 = 1;
            this.cursorRow = -3;
        } else if (this.cursorRow == 2) {
            this.releaseImages(2);
            this.loadImages(1);
            this.cursorRow = 1;
        } else if (this.cursorRow == 3 && !this.paused && !this.gameOver) {
            this.cursor = 0; // Pause
            this.paused = true;
        }
    }

    private void onFire() {
        if (this.cursorRow == 0) {
            if (this.cursor == 0) {
                this.compact = this.randomBool(); // Start new game
                this.repaint();
                this.cursorRow = -2;
                this.cursorCol2 = 0;
                this.charIndex = 0;
            } else if (this.cursor == 1) {
                final String[] loadStrings;
                // An empty first saved string means nothing was saved, so this falls back to the
                // same setup as a new game.
                if ((loadStrings = this.dataStore.loadStrings())[0].equals(null) || loadStrings[0].length() == 0) {
                    this.compact = this.randomBool();
                    this.repaint();
                    this.cursorRow = -2;
                    this.cursorCol2 = 0;
                    this.charIndex = 0;
                } else {
                    this.musicStarted = false; // Load saved game
                    this.cursorCol2 = 2;
                    this.cursorRow = -2;
                    this.repaint();
                    this.initGame();
                    // Board cells are stored comma-terminated, digits one character each
                    int index = 0, start = 0, end = 0;
                    while (true) {
                        int cell = index;
                        // The board is 8 rows by 4 columns, so 32 cells; cell 9 goes to
                        // board[2][1]. Each cell is read up to its trailing comma, which the save
                        // code always writes.
                        if (cell >= 32) {
                            break;
                        }
                        end = loadStrings[0].indexOf(",", start);
                        this.board[cell / 4][cell % 4] = Integer.parseInt(loadStrings[0].substring(start, end));
                        ++index;
                        start = end + 1;
                    }
                    for (int i = 0; i < 15; ++i) {
                        // Each of the 15 digits is read as exactly one character. The save code
                        // joins them with no separator, so a value outside 0..9 would shift every
                        // later digit.
                        this.digits[i] = Integer.parseInt(loadStrings[1].substring(i, i + 1));
                    }
                }
            } else if (this.cursor == 2) {
                this.helpIndex = 0; // Help section
                this.cursorRow = 4;
                this.loadImages(this.cursorRow);
            } else if (this.cursor == 3) {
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
                // The sound and animation flags are stored inverted (0 means on), so an all-zero
                // record restores both as on.
                this.dataStore.saveQuad(soundFlag, animationFlag, this.savedStatA, this.gameCount);
                GameMidlet.exitApp();
                this.stopMusic();
            }
        } else if (this.cursorRow == 1) {
            this.repaint();
            this.cursorRow = -2;
            this.cursorCol2 = 1;
            this.lastAction = -34;
            this.moveTimer = 35;
            this.endX = 159;
            this.computerCursorY = 35;
            this.handX = -53;
            this.handY = 6;
            this.hintCol = 173;
            this.modeC = 6;
            this.panelHidden = true;
            this.advanceReady = false;
            this.cursor = 0;
            this.level = 1;
            this.flashPhase = false;
        } else if (this.cursorRow == 2) {
            // Options 0..6 only show the panel. Option 7 starts the game, and right can reach it
            // only while the panel is visible.
            if (this.cursor < 7) {
                this.panelHidden = false;
                this.advanceReady = true;
            } else {
                this.musicStarted = false;
                this.cursorCol2 = 2;
                this.cursorRow = -2;
                this.repaint();
                this.cursor = 0;
                this.resetGame();
            }
        } else if (this.cursorRow == 3) { // Play
            if (!this.paused) {
                if (!this.gameOver) {
                    // Taps are ignored until flipCount reaches 5.
                    if (this.flipCount >= 5) {
                        this.handleTap();
                    }
                } else {
                    // After game over, each fire press counts up. The first press only arms the
                    // end panel. From the second press on, fire first moves cursor to 3, then
                    // leaves play.
                    ++this.panelTimer;
                }
                if (this.panelTimer > 1) {
                    if (this.cursor < 3) {
                        this.cursor = 3;
                    } else {
                        this.releaseImages(3);
                        this.repaint();
                        this.cursorCol2 = 3;
                        this.cursorRow = -3;
                    }
                }
            } else if (this.cursor == 0) {
                this.paused = false; // Pause resume
            } else if (this.cursor == 1) { // Music
                this.stopMusic();
                this.soundOn = !this.soundOn;
                if (this.soundOn) {
                    this.musicStarted = false;
                }
            } else if (this.cursor == 2) {
                this.animated = !this.animated;
            } else if (this.cursor == 3) { // New game
                // This marks the game as over instead of calling initGame, and gameCount is
                // counted here. It is stored later, when quitting from the main menu.
                this.frameDelay = 50;
                this.paused = false;
                this.musicStarted = false;
                this.roundActive = false;
                this.gameOver = true;
                this.cursor = 0;
                ++this.gameCount;
            } else if (this.cursor == 4) { // 'Save Game'
                this.releaseImages(3);
                this.frameDelay = 50;
                final String[] saved = new String[2];
                saved[0] = saved[1] = "";
                for (int i = 0; i < 8; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        // Every cell gets a trailing comma, including the last one. The load loop
                        // relies on this to find the end of cell 32.
                        saved[0] = saved[0] + Integer.toString(this.board[i][j]) + ",";
                    }
                }
                for (int k = 0; k < 15; ++k) {
                    // The digits are joined with no separator, so each must be a single decimal
                    // digit for the load loop to split them back.
                    saved[1] += Integer.toString(this.digits[k]);
                }
                this.dataStore.saveStrings(saved[0], saved[1]);
                int compactFlag = 0;
                if (!this.compact) {
                    compactFlag = 1;
                }
                // The stored flag is inverted: 0 means compact. initGame reads it back the same
                // way, so a zero record gives compact name images.
                this.dataStore.saveTriple(this.charIndex, this.charIndexB, compactFlag);
                this.paused = false;
                this.repaint();
                this.cursorCol2 = 3;
                this.cursorRow = -3;
            } else if (this.cursor == 5) { // Quit without saving
                this.releaseImages(3);
                this.frameDelay = 50;
                this.repaint();
                this.cursorCol2 = 3;
                this.cursorRow = -3;
            }
        }
    }

    private void onUp() {
        if (this.cursorRow == 0) {
            // The main menu has six entries (0..5) and wraps at both ends. Moving resets
            // holdCount.
            if (this.cursor > 0) {
                --this.cursor;
            } else if (this.cursor == 0) {
                this.cursor = 5;
            }
            this.holdCount = 0;
        } else {
            if (this.cursorRow == 3 && !this.paused && this.cursorCol > 0 && this.cursorActive && !this.animating) {
                --this.cursorCol;
            }
        }
    }

    private void onDown() {
        if (this.cursorRow == 0) {
            if (this.cursor < 5) {
                ++this.cursor;
            } else if (this.cursor == 5) {
                this.cursor = 0;
            }
            this.holdCount = 0;
        } else if (this.cursorRow == 3 && !this.paused && this.cursorCol < 3 && this.cursorActive && !this.animating) {
            ++this.cursorCol;
        }
    }

    private void onLeft() {
        if (this.cursorRow == 1) {
            // There are six characters (0..5). The index wraps and names the file
            // "/res/char<n>.png".
            if (this.charIndex > 0) {
                --this.charIndex;
            } else if (this.charIndex == 0) {
                this.charIndex = 5;
            }
        } else if (this.cursorRow == 4) {
            // helpIndex stays within 0..2 and does not wrap.
            --this.helpIndex;
            if (this.helpIndex < 0) {
                this.helpIndex = 0;
            }
        } else if (this.cursorRow == 3) {
            if (this.paused) {
                // The pause menu uses cursor 0..5 (resume, music, animation, new game, save, quit)
                // and clamps at both ends instead of wrapping.
                if (this.cursor > 0) {
                    --this.cursor;
                }
            } else if (this.cursorCol3 > 0 && this.cursorActive && !this.paused && !this.animating) {
                --this.cursorCol3;
            }
        }
    }

    private void onRight() {
        if (this.cursorRow == 1) {
            if (this.charIndex < 5) {
                ++this.charIndex;
            } else if (this.charIndex == 5) {
                this.charIndex = 0;
            }
        } else if (this.cursorRow == 4) {
            ++this.helpIndex;
            if (this.helpIndex > 1) {
                this.helpIndex = 2;
            }
        } else if (this.cursorRow == 3) {
            if (this.paused) {
                if (this.cursor < 5) {
                    ++this.cursor;
                }
            } else {
                if (this.cursorCol3 < 7 && this.cursorActive && !this.animating) {
                    ++this.cursorCol3;
                }
                // Once the end panel is armed (panelTimer 1), right also steps cursor toward 3,
                // the value at which fire leaves play.
                if (this.panelTimer == 1 && this.cursor < 3) {
                    ++this.cursor;
                }
            }
        } else if (this.cursorRow == 2 && !this.panelHidden && this.cursor < 7) {
            ++this.cursor;
        }
    }

    private void initGame() {
        this.cursor = 0;
        this.cursorActive = true;
        this.handX = 1;
        this.handY = 1;
        this.hintCol = 118;
        this.modeC = 1;
        this.lastAction = -2;
        this.moveTimer = 42;
        this.endX = 125;
        this.computerCursorY = 42;
        this.boardFull = false;
        this.moveInvalid = false;
        this.animating = false;
        this.boardChanged = false;
        this.gameOver = false;
        this.paused = false;
        this.panelTimer = 0;
        this.flipCount = 0;
        this.captureCount = 0;
        this.phase = 0;
        this.stepCount = 0;
        // Character indices and the compact flag always come from the store here, replacing any
        // values set before the call.
        final int[] loadTriple = this.dataStore.loadTriple();
        this.charIndex = loadTriple[0];
        this.charIndexB = loadTriple[1];
        if (loadTriple[2] == 0) {
            this.compact = true;
        } else {
            this.compact = false;
        }
        this.setLabels(this.charIndex, this.charIndexB);
        try {
            // charImage2 is loaded only together with charImage1. The corner images are loaded
            // only when null, so images from earlier indices stay in place unless they are
            // released first. A failed load leaves the field null.
            if (this.charImage1 == null) {
                this.charImage1 = Image.createImage("/res/char" + this.charIndex + ".png");
                this.charImage2 = Image.createImage("/res/char" + this.charIndexB + ".png");
            }
            if (!this.compact) {
                if (this.cornerImage2 == null) {
                    this.cornerImage2 = Image.createImage("/res/char" + this.charIndex + "_name1.png");
                }
                if (this.cornerImage4 == null) {
                    this.cornerImage4 = Image.createImage("/res/char" + this.charIndexB + "_name1.png");
                }
            } else {
                if (this.cornerImage2 == null) {
                    this.cornerImage2 = Image.createImage("/res/char" + this.charIndex + "_name.png");
                }
                if (this.cornerImage4 == null) {
                    this.cornerImage4 = Image.createImage("/res/char" + this.charIndexB + "_name.png");
                }
            }
        } catch (IOException ex) {
        }
    }

    private void drawText(final Graphics graphics, final String text, final int x, final int y) {
        this.setText(text, defaultFont);
        this.drawTextBox(graphics, x, y);
    }

    private void setText(final String s, final Font font) {
        // The text box is rebuilt on every call, so any text change shows on the next draw. The
        // wrap width is fixed at 160.
        this.textBuffer = new StringBuffer(s);
        this.textBox = new TextResources(50, this.textBuffer, font, 16774799);
        this.textBox.setWidth(160);
    }

    private void drawTextBox(final Graphics graphics, final int x, final int y) {
        this.textBox.paint(graphics, x, y, 160, this.scrollOffset, 10, 2, 0);
    }

}
