package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text renderer that draws with either a system font or a table of sprite glyphs, and reports the metrics both ways.
 */
public class FontRenderer {
    /** Shared scratch buffers for number formatting and character copies. */
    private static StringBuffer buffer;
    /**
     * Static, so every renderer shares it; each measure or draw call overwrites what the previous
     * call copied in.
     */
    private static char[] charBuffer;
    /** System font used when no glyph table is set. */
    private Font font = Font.getFont(0, 0, 0);
    private int spacing = 1;
    /** Whether drawing with the system font switches the graphics color to {@link #color} first. */
    private boolean useColor = true;
    /** Text color applied when drawing with the system font. */
    private int color = 0xFFFFFF;
    /** When set, the next height measurement subtracts the smallest top offset of the range, then clears the flag. */
    private boolean kerningPending;
    /** Glyph table, sorted by character code; its first entries also carry the font metrics. */
    private SpriteFrame[] glyphs;
    /** Optional table of glyphs looked up by character before the sorted table. */
    private IntHashTable kerningTable;

    /**
     * Whether a glyph table has been set.
     * @return whether the renderer draws from the glyph table
     */
    public boolean hasGlyphs() {
        if (glyphs != null) {
            return true;
        }
        return false;
    }

    /** Returns the glyph table, possibly null. */
    public SpriteFrame[] getGlyphs() {
        return glyphs;
    }

    /**
     * Sets the glyph table. A table whose fourth entry has a paletteIndex of 255
     * is prepared first: the marker is cleared and, for each glyph, a running
     * character code is accumulated from its packed anchorX/anchorY bytes and
     * stored in hotX, after hotX/hotY have been moved into anchorX/anchorY.
     * @param glyphs the table to use, or null
     */
    public void setFont(SpriteFrame[] glyphs) {
        this.glyphs = glyphs;
        // Indexing glyphs[3] needs at least four entries. The metrics also use entries 0, 1, 2 and
        // 6, so a glyph table needs at least seven.
        if (this.glyphs == null || glyphs[3].paletteIndex != 255) {
            return;
        }
        // Clearing the marker means a table passed in again is not prepared a second time.
        glyphs[3].paletteIndex = 0;
        short packed = 0;

        for (int i = 0; i < glyphs.length; ++i) {
            SpriteFrame glyph = glyphs[i];
            // Each glyph stores its code as a delta from the previous one, with anchorX as the
            // high byte and the unsigned anchorY as the low byte. Deltas 65 then 1 give codes 65
            // and 66, so the codes come out ascending as the binary search needs. The short keeps
            // 16 bits, which the char cast at lookup reads back.
            packed += (glyph.anchorX << 8) + (glyph.anchorY & 255);
            // anchorX/anchorY must be read into packed before they are overwritten here.
            glyph.anchorX = glyph.hotX;
            glyph.anchorY = glyph.hotY;
            glyph.hotX = packed;		// character code used as the search key
        }
    }

    /**
     * Looks up the glyph for a char: first in the optional lookup table,
     * then by binary search in the glyph table, which is sorted by character code.
     * @param ch character to look up
     * @return matching glyph, or null if none
     */
    public SpriteFrame getGlyph(char ch) {
        SpriteFrame glyph = null;
        if (glyphs != null) {
            if (kerningTable != null) {
                // A lookup-table entry wins over the sorted table; a miss there falls through to
                // the search.
                glyph = (SpriteFrame) kerningTable.get(ch);
            }
            if (glyph == null) {
                int blo = 0;
                int bhi = glyphs.length - 1;
                while (blo <= bhi) {
                    final int mid = (blo + bhi) >> 1;
                    // hotX is only a character code once setFont has prepared the table, or if the
                    // table already held sorted codes there.
                    final char at = (char) glyphs[mid].hotX;
                    if (at < ch) {
                        blo = mid + 1;
                    } else if (at > ch) {
                        bhi = mid - 1;
                    } else {
                        return glyphs[mid];
                    }
                }
            }
        }
        return glyph;
    }

    /**
     * Returns the baseline position of a line.
     * @return baseline distance from the top, 0 with no font
     */
    public int getBaselinePosition() {
        int baseline = 0;
        if (glyphs != null) {
            baseline = glyphs[1].paletteIndex;
        } else if (font != null) {
            baseline = font.getBaselinePosition();
        }
        return baseline;
    }

    /**
     * Whether the glyph table's flag is set; when it is, anchored drawing
     * uses the plain advance width.
     * @return whether the flag is non-zero
     */
    public boolean hasKerning() {
        if (getKernFlag() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the value tested by {@link #hasKerning}.
     * @return that value, 0 with no glyph table
     */
    private int getKernFlag() {
        short kern = 0;
        if (glyphs != null) {
            kern = glyphs[6].paletteIndex;
        }
        return kern;
    }

    /**
     * Returns the line height.
     * @return height in pixels, 0 with no font
     */
    public int getHeight() {
        int height = 0;
        if (glyphs != null) {
            height = glyphs[0].paletteIndex;
        } else if (font != null) {
            height = font.getHeight();
        }
        return height;
    }

    /**
     * Measures a single character.
     * @param ch character to measure
     * @return width in pixels
     */
    public int charWidth(char ch) {
        this.ensureCharBuffer(1);
        charBuffer[0] = ch;
        return this.charsWidth(charBuffer, 0, 1);
    }

    /**
     * Measures a whole string.
     * @param text string to measure
     * @return width in pixels
     */
    public int stringWidth(String text) {
        return this.rangeWidth(text, 0, text.length());
    }

    /**
     * Measures a substring by copying it into the shared buffer first.
     * @param text text to measure from
     * @param offset start index
     * @param length character count
     * @return width in pixels
     */
    public int rangeWidth(String text, int offset, int length) {
        this.copyToChars(text, offset, length);
        return this.charsWidth(charBuffer, 0, length);
    }

    /**
     * Measures a range of characters: the summed glyph advances when a glyph table is set, else the system font's width.
     * @param chars source characters
     * @param offset start index
     * @param length character count
     * @return total width in pixels
     */
    public int charsWidth(char[] chars, int offset, int length) {
        int width = 0;
        if (glyphs != null) {
            final int end = offset + length;
            while (offset < end) {
                final SpriteFrame glyph = this.getGlyph(chars[offset]);
                // A char with no glyph still advances by the default width in glyphs[2].
                width += (glyph != null ? glyph.tileId : this.glyphs[2].paletteIndex);
				offset++;
            }
        } else if (length != 0 && font != null) {
            width = font.charsWidth(chars, offset, length);
        }
        return width;
    }

    /**
     * Reads the horizontal offset of the glyph at the given index.
     * @param chars source characters
     * @param offset index of char to read
     * @return offset or 0
     */
    private int glyphAdvance(char[] chars, int offset) {
        short advance = 0;
        // This guards only against the buffer's length, not the end of the range, so it can read a
        // stale char from the shared buffer.
        if (glyphs != null && offset < chars.length) {
            final SpriteFrame glyph = this.getGlyph(chars[offset]);
            if (glyph != null) {
                advance = glyph.anchorX;
            }
        }
        return advance;
    }

    /**
     * Measures a range up to the right edge of its last glyph; when
     * {@code adjust} is negative, its magnitude is added. Without a glyph table
     * this is {@link #charsWidth}.
     * @param chars source characters
     * @param offset start index
     * @param length character count
     * @param adjust horizontal offset of the first glyph
     * @return right edge of the last glyph
     */
    private int kernedWidth(char[] chars, int offset, int length, int adjust) {
        if (glyphs != null) {
            final int end = offset + length;
            int maxWidth = 0;
            int rowWidth = 0;
            while (offset < end) {
                final SpriteFrame glyph = this.getGlyph(chars[offset]);
                if (glyph != null) {
                    // This keeps the right edge of the last glyph found, not the widest. Advance
                    // 6, then anchorX 0 and width 4, gives 10 where the advance sum gives 12.
                    // Trailing chars without glyphs do not extend it.
                    maxWidth = rowWidth + (glyph.anchorX + glyph.width);
                    rowWidth += glyph.tileId;
                } else {
                    rowWidth += this.glyphs[2].paletteIndex;
                }
				offset++;
            }
            // A first glyph drawn left of the pen (adjust -2) widens the result by 2.
            if (adjust < 0) {
                maxWidth -= adjust;
            }
            return maxWidth;
        }
        return this.charsWidth(chars, offset, length);
    }

    /**
     * Measures the height of a single char.
     * @param ch character to measure
     * @return height in pixels
     */
    public int charHeight(char ch) {
        this.ensureCharBuffer(1);
        charBuffer[0] = ch;
        return this.charsHeight(charBuffer, 0, 1);
    }

    /**
     * Measures the height of a whole string.
     * @param text string to measure
     * @return height in pixels
     */
    public int getTextHeight(String text) {
        return this.rangeHeight(text, 0, text.length());
    }

    /**
     * Measures the height of a substring.
     * @param text text to measure from
     * @param offset start index
     * @param length character count
     * @return height in pixels
     */
    public int rangeHeight(String text, int offset, int length) {
        this.copyToChars(text, offset, length);
        return this.charsHeight(charBuffer, 0, length);
    }

    /**
     * Measures the height of a range. When {@link #kerningPending} is set, it
     * is cleared and the smallest top offset of the range is subtracted.
     * @param chars source characters
     * @param offset start index
     * @param length character count
     * @return height in pixels
     */
    public int charsHeight(char[] chars, int offset, int length) {
        int shift = 0;
        if (this.kerningPending) {
            this.kerningPending = false;
            shift = this.minKern(chars, offset, length);
        }
        return this.maxHeight(chars, offset, length, shift);
    }

    /**
     * Returns the smallest top offset of the glyphs in a range, 0 when none has a glyph.
     * @param chars source characters
     * @param offset start index
     * @param length character count
     * @return smallest offset value
     */
    private int minKern(char[] chars, int offset, int length) {
        int min = 0;
        if (glyphs != null) {
            // MAX_VALUE marks "no glyph seen", so a range without glyphs yields 0 rather than a
            // huge shift.
            min = Integer.MAX_VALUE;
            final int end = offset + length;
            for (int i = offset; i < end; ++i) {
                final SpriteFrame glyph = this.getGlyph(chars[i]);
                if (glyph != null && min > glyph.anchorY) {
                    min = glyph.anchorY;
                }
            }
            if (min == Integer.MAX_VALUE) {
                min = 0;
            }
        }
        return min;
    }

    /**
     * Returns the lowest bottom edge of the {@code length} glyphs from
     * {@code offset}, minus the shift; without a glyph table, the font height.
     * @param chars source characters
     * @param offset start index
     * @param length character count
     * @param shift value to subtract
     * @return maximum bottom edge
     */
    private int maxHeight(char[] chars, int offset, int length, int shift) {
        int maxX = 0;
        if (glyphs != null) {
            int gx = 0;
            for (int i = offset; i < offset + length; ++i) {
                final SpriteFrame glyph = this.getGlyph(chars[i]);
                if (glyph != null) {
                    // Bottom edge is top offset plus height: anchorY 2 and height 8 give 10, or 8
                    // after a shift of 2.
                    gx = glyph.anchorY + glyph.height;
                    if (maxX < gx) {
                        maxX = gx;
                    }
                }
            }
			maxX -= shift;
        } else if (font != null) {
            maxX = font.getHeight();
        }
        return maxX;
    }

    /**
     * Copies a substring into the shared char buffer.
     * @param text source text
     * @param offset start index
     * @param length character count
     */
    private void copyToChars(String text, int offset, int length) {
        this.ensureCharBuffer(length);
        // getChars throws if the range runs past the text. The shared buffer may be longer than
        // length, and chars past length stay stale.
        text.getChars(offset, offset + length, charBuffer, 0);
    }

    /**
     * Copies a buffer range into the shared char buffer.
     * @param src buffer to copy from
     * @param offset start index
     * @param length character count
     */
    private void copyBufferToChars(StringBuffer src, int offset, int length) {
        this.ensureCharBuffer(length);
        src.getChars(offset, offset + length, charBuffer, 0);
    }

    /**
     * Draws a range of a string anchored at x/y.
     * @param g graphics to paint into
     * @param text source text
     * @param offset start index
     * @param length character count
     * @param x anchor x
     * @param y anchor y
     * @param anchor alignment bits
     */
    public void drawString(Graphics g, String text, int offset, int length, int x, int y, int anchor) {
        this.copyToChars(text, offset, length);
        this.drawChars(g, charBuffer, 0, length, x, y, anchor);
    }

    /**
     * Draws a whole string anchored at x/y.
     * @param g graphics to paint into
     * @param text source text
     * @param x anchor x
     * @param y anchor y
     * @param anchor alignment bits
     */
    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        final int length = text.length();
        this.copyToChars(text, 0, length);
        this.drawChars(g, charBuffer, 0, length, x, y, anchor);
    }

    /**
     * Draws a range of characters anchored at x/y. Bit 64 of the anchor moves the
     * text up by the baseline position, else bit 32 by the line height; bits 1 and
     * 8 shift it left by half or the full text width.
     * @param g graphics to paint into
     * @param chars source characters
     * @param offset start index
     * @param length character count
     * @param x anchor x
     * @param y anchor y
     * @param anchor alignment bits
     */
    public void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y, int anchor) {
        // BASELINE is tested before BOTTOM, so when both bits are set the baseline adjustment
        // wins.
        if ((anchor & Graphics.BASELINE) != 0) {
            y -= this.getBaselinePosition();
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.getHeight();
        }
        if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) != 0) {
            final int firstOffsetX = this.glyphAdvance(chars, offset);
            final int textWidth = (this.hasKerning() ? this.charsWidth(chars, offset, length) : this.kernedWidth(chars, offset, length, firstOffsetX));
            // HCENTER sets bit 1 and halves the width; RIGHT alone shifts by 0 and subtracts the
            // full width. A 30-pixel text with HCENTER moves x back by 15.
            x -= textWidth >> (anchor & 1);
        }
        if (this.glyphs != null) {
            final int end = offset + length;
            while (offset < end) {
                final SpriteFrame glyph = this.getGlyph(chars[offset]);
                if (glyph != null) {
                    glyph.draw(g, x, y, 0);
                    x += glyph.tileId;
                } else {
                    x += this.glyphs[2].paletteIndex;
                }
				++ offset;
            }
        } else if (length != 0 && font != null) {
            // The font is left set on g afterwards; only the color is put back.
            if (g.getFont() != font) {
                g.setFont(font);
            }
            int oldColor = 0;
            if (this.useColor) {
                // The alpha byte is masked off so the current color compares with the 24-bit text
                // color.
                oldColor = (g.getColor() & 16777215);
                if (oldColor != color) {
                    g.setColor(color);
                }
            }
            // 20 is TOP|LEFT. Both alignments were already applied to x and y, so the system font
            // draws from the top-left corner.
            g.drawChars(chars, offset, length, x, y, 20);
            if (this.useColor && oldColor != color) {
                g.setColor(oldColor);
            }
        }
    }

    /**
     * Formats a number into the shared buffer and draws it through the
     * ordinary character path.
     * @param g graphics to paint into
     * @param value value to format
     * @param width second formatting argument
     * @param x anchor x
     * @param y anchor y
     * @param anchor alignment bits
     */
    public void drawNumber(Graphics g, int value, int width, int x, int y, int anchor) {
        if (buffer == null) {
            // The number buffer is static and shared by all renderers. It is emptied before each
            // use so earlier digits do not remain.
            buffer = new StringBuffer(8);
        } else {
            buffer.setLength(0);
        }
        BaseCanvas.appendPaddedNumber(buffer, value, width, 0);
        final int length = buffer.length();
        this.copyBufferToChars(buffer, 0, length);
        this.drawChars(g, charBuffer, 0, length, x, y, anchor);
    }

    /**
     * Grows the shared char buffer to at least the given size; never shrinks.
     * @param size minimum capacity
     */
    private void ensureCharBuffer(int size) {
        if (charBuffer == null || charBuffer.length < size) {
            // Grows to exactly the requested size and drops the old contents, which is fine
            // because every caller copies in afresh.
            charBuffer = new char[size];
        }
    }
}
