package unnamed;

/**
 * Layout record for a line of text, owned by a SpriteTable.
 */
public class TextLayout2 {
    int lineCount;
    int lineIndex;
    int offsetX;
    int offsetY;
    int maxWidth;
    /** Text of this record; reset to entry 98 of the text table. */
    String text;
    boolean wrapped;
    boolean dirty;
    /** Owning table. */
    final SpriteTable owner;

    public TextLayout2(SpriteTable sprite) {
        owner = sprite;
        reset();
    }

    public void reset() {
        lineCount = 0;
        lineIndex = 0;
        offsetX = 0;
        offsetY = 0;
        maxWidth = 0;
        text = GameScreen.textTable.getString(98);
        wrapped = false;
        dirty = false;
    }
}
