package unnamed;

public class PathState {
    int timeA;
    int timeB;
    int stepCount;
    int lastIndex;
    boolean closed;
    int cursorX;
    int cursorY;
    /** Owning table. */
    final SpriteTable owner;

    public PathState(SpriteTable sprite) {
        owner = sprite;
        reset();
    }

    public void reset() {
        timeA = 0;
        timeB = 0;
        stepCount = 0;
        lastIndex = -1;
        closed = false;
        cursorX = 0;
        cursorY = 0;
    }
}
