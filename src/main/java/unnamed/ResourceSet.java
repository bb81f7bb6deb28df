/*
 * Groups five ByteBuffers, a FrameSet and an index; the constructor creates every buffer and
 * starts activeIndex at 0, while animation is left null.
 */
package unnamed;

public class ResourceSet {

    int activeIndex;
    ByteBuffer mainBuffer;
    ByteBuffer backBuffer;
    ByteBuffer tempBuffer;
    FrameSet animation;
    ByteBuffer cacheBuffer;
    ByteBuffer overlayBuffer;

    public ResourceSet() {
        this.mainBuffer = new ByteBuffer();
        this.backBuffer = new ByteBuffer();
        this.cacheBuffer = new ByteBuffer();
        this.tempBuffer = new ByteBuffer();
        this.overlayBuffer = new ByteBuffer();
        this.activeIndex = 0;
    }
}
