package unnamed;

public class FrameGroup {
    /** Total number of animation frames. */
    public int frameTotal;
    /** Width of a single frame, in pixels. */
    public int frameWidth;
    /** Height of a single frame, in pixels. */
    public int frameHeight;
    /** The frames of this group. */
    public FrameData[] frames;
}
