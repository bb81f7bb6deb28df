package unnamed;

public class FrameData {
    int index;
    public int originX;
    public int originY;
    public int boundsWidth;
    public int boundsHeight;
    /** The spans that make up this frame. */
    GlyphSpan[] spans;
}
