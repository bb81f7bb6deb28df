package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Word-wraps a string to a pixel width and paints the lines. Call layoutText before paint; paint
 * draws nothing while text is null.
 */
public class TextLayout {
    /**
     * A line may break after a space, '@' or '-'. A space at the break is dropped, while the other
     * two stay at the end of the line they close.
     */
    private static final char[] DEFAULT_BREAK_CHARS = new char[] { ' ', '@', '-' };

    // Fields of the class
    private BaseCanvas host; // ie the canvas on which we want to display something
    private int leading;
    private String text; // ie the text
    /**
     * Two shorts per line: the start index in text, then the character count. The length is twice
     * the line count, and text positions above 32767 do not fit.
     */
    private short[] lineBounds;
    private char[] breakChars;
    private int maxWidth; // ie the maximum widht of the text string
    private FontRenderer font;
    private int fontHeight;

    private int alpha = 255;

    // -------------------------------------------------------------------------
    public TextLayout(BaseCanvas host) {
        this.host = host;
        reset();
    }

    // -------------------------------------------------------------------------
    public void paint(Graphics g, int x, int y, int anchor) {

        if (text != null) {
            // Only done when not fully opaque. The alpha is applied to the font's glyph frames and
            // is not restored here.
            if (font.hasGlyphs() && alpha != 255)
                setAlphaAll(font.getGlyphs(), alpha);

            // --- fix anchor
            int newX;
            newX = x;// initial x
            // x is the left edge of the layout box, but the font draws with the same anchor, so x
            // moves to the box's centre or right edge. Example: maxWidth 100 with HCENTER and x 10
            // draws at 60.
            if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
                newX = x + (maxWidth >> 1);
            else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
                newX = x + maxWidth;

            // --- compute the optimization bounds
            int clipY, clipHeight, lineHeight;
            clipY = g.getClipY();
            clipHeight = g.getClipHeight();
            lineHeight = getLineHeight(); // remember line height is always equal
            // in one layout

            int maxY;
            maxY = clipY + clipHeight;

            int line;
            if (y < clipY) {
                line = (clipY - y) / lineHeight;
                y += line * lineHeight;// skip the lines above the clip
            } else
                line = 0;

            // --- draw all lines of text
            int lineCount;
            lineCount = lineBounds.length;
            short start, count;
            // line counts lines, while lineBounds holds two entries per line, so the index is
            // doubled. The loop stops at the first line starting below the clip.
            for (line = line << 1; line < lineCount && y <= maxY; y += lineHeight, line += 2) {// we
                // increment
                // by
                // two
                start = lineBounds[line];
                count = lineBounds[line + 1];
                if (count > 0)
                    font.drawString(g, text, start, count, newX, y, anchor);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Here we Prepare and Load text...
    public int layoutText(FontRenderer font, String text, int maxWidth) {
        this.text = text;
        this.maxWidth = maxWidth;

        int length;
        length = text.length();
        this.font = font;
        fontHeight = this.font.getHeight();

        // --- define line delimiters
        char temp;
        int lineCount, widthEnd, breakLength;
        int framePos, frameWidth = 0, frameTail, frameHead;
        boolean newLine;
        short[] lines = null;

        // the first pass counts the lines, the second one stores their bounds
        for (int pass = 0; pass < 2; pass++) {
            lineCount = 0;
            framePos = 0;

            // iterate over the text
            while (framePos < length) {
                widthEnd = framePos;
                newLine = false;
                breakLength = 1;

                // measure characters until the line is full
                while (frameWidth <= maxWidth && widthEnd < length) {
                    temp = text.charAt(widthEnd);

                    // avoid annoying 1-space left margins
                    if (framePos == widthEnd && temp == ' ') {
                        framePos++;
                        if (++widthEnd >= length)
                            break;
                        temp = text.charAt(widthEnd);
                    }

                    // handle new line, we have to check for \n & \r
                    if (temp == '\n' || temp == '\r') {
                        breakLength = 1;
                        if (temp == '\r' && widthEnd + 1 < length)
                            if (text.charAt(widthEnd + 1) == '\n')
                                breakLength = 2;
                        newLine = true;
                        break;
                    }

                    // increase the width of the frame
                    frameWidth += font.charWidth(temp);
                    if (frameWidth > maxWidth && widthEnd > framePos)
                        break;
                    widthEnd++;
                }// done inner loop

                // Only for lines ended by width. The furthest break character from framePos + 1 up
                // to widthEnd wins across all three kinds. A '-' followed by a digit is passed
                // over so values such as -10 stay whole.
                if (!newLine && widthEnd < length) {
                    frameHead = frameTail = -1;
                    for (int i = 0; i < breakChars.length; i++) {
                        temp = breakChars[i];

                        frameTail = StringUtil.lastIndexOf(text, temp, framePos + 1, widthEnd);
                        if (frameHead < frameTail)
                            // break incoming if next character after ocurrence
                            // is digit: do -10, @01...
                            if (!(temp == '-' && frameTail + 1 < length
                                    && Character.isDigit(text.charAt(frameTail + 1))))
                                frameHead = frameTail;
                    }

                    if (frameHead != -1 && frameHead > framePos && frameHead < widthEnd) {
                        widthEnd = frameHead;
                        // A space is consumed as the break. Any other break character is kept at
                        // the end of this line.
                        if (text.charAt(frameHead) == ' ')
                            newLine = true;
                        else
                            widthEnd++;
                    }
                }

                if (lines != null) {
                    lines[lineCount] = (short) framePos;
                    lines[lineCount + 1] = (short) (widthEnd - framePos);
                }

                lineCount += 2;
                framePos = widthEnd + (newLine ? breakLength : 0);
                frameWidth = 0;
            }

            if (lines == null)
                lines = new short[lineCount];
        }

        this.lineBounds = lines;
        return getLineCount();
    }

    // -------------------------------------------------------------------------
    public int getHeight() {
        return getLineHeight() * getLineCount();
    }

    public int getLineCount() {
        return this.lineBounds.length >> 1; // (ie dividing by two)
    }

    // Returns height of one line
    public int getLineHeight() {
        return fontHeight + leading;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    // -------------------------------------------------------------------------
    public void reset() {
        this.text = null;
        this.leading = 0;
        this.fontHeight = 0;
        this.maxWidth = 0;
        this.font = null;
        // An empty array rather than null, so getLineCount and getHeight return 0 before any
        // layout.
        this.lineBounds = new short[0];
        this.breakChars = DEFAULT_BREAK_CHARS;
    }

    // -------------------------------------------------------------------------
    private static void setAlphaAll(SpriteFrame[] gs, int alpha) {
        SpriteFrame.expandAll(gs);
        for (int i = 0; i < gs.length; i++)
            gs[i].setIndex(alpha);
    }
}
