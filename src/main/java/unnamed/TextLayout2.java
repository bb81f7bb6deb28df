package unnamed;

/**
 * Layout record for a line of text, owned by a SpriteTable.
 */
public class TextLayout2 {
    int runs;
    int balls;
    int fours;
    int sixes;
    int maxWidth;
    /** Text of this record; reset to entry 98 of the text table. */
    String status;
    boolean fiftyDone;
    boolean hundredDone;
    /** Owning table. */
    final SpriteTable owner;

    public TextLayout2(SpriteTable sprite) {
        owner = sprite;
        reset();
    }

    public void reset() {
        runs = 0;
        balls = 0;
        fours = 0;
        sixes = 0;
        maxWidth = 0;
        status = GameScreen.textTable.getString(98);
        fiftyDone = false;
        hundredDone = false;
    }
}
