package com.gemmyplanet.bj.midp.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box: the buffer's text, wrapped to a width in one font and colour, drawn a window of
 * lines at a time. Written for this project from how GameCanvas calls it.
 */
public final class TextResources {
    private final int maxLines;
    private final StringBuffer text;
    private final Font font;
    private final int color;
    private Vector lines = new Vector();

    /**
     * maxLines caps how many wrapped lines are kept; color is 0xRRGGBB.
     */
    public TextResources(int maxLines, StringBuffer text, Font font, int color) {
        this.maxLines = maxLines;
        this.text = text;
        this.font = font;
        this.color = color;
    }

    /**
     * Breaks the text into lines no wider than width pixels, at a newline or where the next
     * character would pass the width.
     */
    public void setWidth(int width) {
        lines = new Vector();
        String s = text.toString();
        int start = 0;
        for (int i = 0; i < s.length() && lines.size() < maxLines; i++) {
            if (s.charAt(i) == '\n') {
                lines.addElement(s.substring(start, i));
                start = i + 1;
            } else if (i > start && font.substringWidth(s, start, i - start + 1) > width) {
                lines.addElement(s.substring(start, i));
                start = i;
            }
        }
        if (start < s.length() && lines.size() < maxLines) {
            lines.addElement(s.substring(start));
        }
    }

    /**
     * Draws at most visibleLines lines from line firstLine on, the first at x, y with the given
     * anchor, each lineSpacing pixels below the one before; width is the one setWidth wrapped to.
     */
    public void paint(Graphics g, int x, int y, int width, int firstLine, int visibleLines,
            int lineSpacing, int anchor) {
        g.setFont(font);
        g.setColor(color);
        for (int i = 0; i < visibleLines && firstLine + i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(firstLine + i), x,
                    y + i * (font.getHeight() + lineSpacing), anchor);
        }
    }
}
