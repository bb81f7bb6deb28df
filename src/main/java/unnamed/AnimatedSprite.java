package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays a frame animation centred on the batsman position.
 */
public class AnimatedSprite {

	public int left;
    public int top;

    // Animation state
    FrameSet animation;
    int frameTime;
    int frameIndex;
    public int frameWidth, frameHeight;
    boolean finished;

    /**
     * Loads the frame data and places the first frame so its centre sits on the stump position.
     * Example: stumpX 120 and frameWidth 40 give left 100.
     */
    public AnimatedSprite() {
        // Load the animation data
        if(animation == null) {
            animation = new FrameSet();

            animation.setupSingleBank(14338); //0x3802

            animation.readData(14336); //0x3800

        }
        // Default to first frame
        this.frameIndex = 0;
        this.frameWidth = animation.frames[frameIndex].frameWidth;
        this.frameHeight = animation.frames[frameIndex].frameHeight;

        // Centre on the batsman position
        this.left = CricketGame.stumpX - (frameWidth >> 1);
        this.top = CricketGame.stumpY - (frameHeight >> 1);
    }

    public void update() {
        //increase frame by 1
        advanceFrame();
    }


    public void restart() {
        frameIndex = 0;
        frameTime = 0;
        finished = false;
    }

    /** Draws the sprite onto the screen. */
    public void paint(Graphics g) {
        animation.paintFrame(g, CricketGame2.camera, false,  frameIndex, frameTime, left, top, 0);
    }

    /**
     * frameTime counts calls. Once it reaches the current frame's frameTotal, the animation
     * returns to frame 0 and finished stays true until restart().
     */
    public void advanceFrame() {
        frameTime++;
        if (frameTime >= animation.frames[frameIndex].frameTotal) {
            frameIndex = 0;
            frameTime = 0;
            finished = true;
        }
    }
}
