/*
 * Plain data holder for a glyph's x and y offsets, advance, presence flag and kind byte.
 */
package unnamed;

public class GlyphSpan {
    int offsetX;
    int offsetY;
    int advance;
    boolean present;
    byte kind;
}
