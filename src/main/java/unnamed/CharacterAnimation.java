package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Character sprite drawn near the screen bottom, placed and mirrored by CricketGame2.handedness.
 * drawX and drawY are static, so every instance shares one position.
 */
public class CharacterAnimation {
    /** Frame total of the first sequence plus one; upper bound of {@link #frameIndex}. */
    int frameCount;
    /** Running counter advanced on each non-idle update. */
    int frameIndex;
    /** When set, the character plays the idle animation, which holds on its last frame. */
    boolean idle;
    /** When set, the action animation has finished. */
    boolean finished;
    /** X position where the character is drawn. */
    static int drawX;
    /** Y position where the character is drawn. */
    static int drawY;
    /** Height of the current character frame. */
    int height;
    /** Width of the current character frame. */
    int width;
    /** Current animation frame index within {@link #sequence}. */
    int frame;
    /** The character's frame bank. */
    FrameSet sprite;
    /** Currently selected frame sequence. */
    int sequence;
    public boolean playing;
    FpsCounter timing;
    /** Ticks counted while the action animation runs; decides how long its last frame is held. */
    int ticks = 0;
    int anchorX;
    int anchorY;
    int halfWidth;
    int barHeight;
    /** Supplies the palette and tables the frame bank is loaded with. */
    CricketGame2 gfx = new CricketGame2();

    /**
     * Constructs the character, loads its frame bank and places it for the current side.
     */
    public CharacterAnimation() {
        timing = new FpsCounter();
        sequence = 0;	//starting sequence
        idle = true;	//start in idle mode

        if (sprite == null) {
            sprite = new FrameSet();	//create new FrameSet
            sprite.loadBank(11265, gfx.getPalette(CricketGame2.playerTeam), gfx.getTables(2));
            sprite.readData(11264);
        }
        // A handedness other than 0 or 1 leaves the shared drawX/drawY at whatever an earlier
        // instance set.
        if (CricketGame2.handedness == 0) {
            //centred, shifted left by the character offset
            drawX = ((CricketGame2.screenWidth - sprite.frames[sequence].frameWidth) >> 1) - LayoutConstants.characterOffsetX;
            drawY = CricketGame2.screenHeight - sprite.frames[sequence].frameHeight - (TransitionAnimation.panelHeight >> 1);	//bottom aligned
        } else if (CricketGame2.handedness == 1) {
            //centred, shifted right by the character offset
            drawX = ((CricketGame2.screenWidth - sprite.frames[sequence].frameWidth) >> 1) + LayoutConstants.characterOffsetX;
            drawY = CricketGame2.screenHeight - sprite.frames[sequence].frameHeight - (TransitionAnimation.panelHeight >> 1);	//bottom aligned
        }
        frameIndex = 0;
        width = sprite.frames[sequence].frameWidth;
        height = sprite.frames[sequence].frameHeight;
        // frameIndex wraps only after passing frameCount, so it cycles 0..frameCount; with
        // frameTotal 8 that is 0..9.
        frameCount = sprite.frames[sequence].frameTotal + 1;
        finished = false;	//animation isnt done yet

        anchorX = drawX + (width >> 2) + 10;
        anchorY = TransitionAnimation.panelY - 10;
        // Despite the name, this holds a quarter of the width: a 40-pixel frame gives 10.
        halfWidth = width >> 2;
        barHeight = TransitionAnimation.panelHeight;
    }

    /**
     * Advances the running animation by one tick, or the idle animation if in idle mode; then
     * places the character for the current side.
     */
    public void update() {	//update the animation frame
        // A finished action that is not idle advances nothing, so its frame stays where advance()
        // left it.
        if (!finished && !idle) {
            frameIndex++;
            if (frameIndex > frameCount) {
                frameIndex = 0;
            }
            advance();
        } else if (idle) {
            advanceIdle();
        }
        if (CricketGame2.handedness == 0) {
            //centred, shifted left by the character offset
            drawX = ((CricketGame2.screenWidth - sprite.frames[sequence].frameWidth) >> 1) - LayoutConstants.characterOffsetX;
            drawY = CricketGame2.screenHeight - sprite.frames[sequence].frameHeight - (TransitionAnimation.panelHeight >> 1);	//bottom aligned
            // The side-0 anchor offset is +20 here but +10 in the constructor, so it moves after
            // the first update.
            anchorX = drawX + (width >> 2) + 20;
        } else if (CricketGame2.handedness == 1) {
            //centred, shifted right by the character offset
            drawX = ((CricketGame2.screenWidth - sprite.frames[sequence].frameWidth) >> 1) + LayoutConstants.characterOffsetX;
            drawY = CricketGame2.screenHeight - sprite.frames[sequence].frameHeight - (TransitionAnimation.panelHeight >> 1);	//bottom aligned
            anchorX = drawX + (width >> 1) - 25;
        }
        anchorY = TransitionAnimation.panelY - 10;
        halfWidth = width >> 2;
        barHeight = TransitionAnimation.panelHeight;

        // Width and height are refreshed after the anchors are computed, so a sequence change
        // reaches anchorX and halfWidth one update later.
        width = sprite.frames[sequence].frameWidth;
        height = sprite.frames[sequence].frameHeight;
    }

    /** Advances the idle animation, holding the frame once it reaches the end of the sequence. */
    public void advanceIdle() {
        frame++;													//advance animation
        // frame lands on frameTotal and is set straight back, so each call after the end keeps the
        // last image.
        if (frame == sprite.frames[sequence].frameTotal)	{						//if end of idle animation
            frame = sprite.frames[sequence].frameTotal - 1;							//hold on last image
        }
    }

    /**
     * Steps the action animation one frame, holding on its last frame for a number of ticks before
     * switching back to the first sequence and marking the animation as finished.
     */
    public void advance() {
        frame++;	//step animation frame
        ++ticks;	//count the hold

        if (frame >= sprite.frames[sequence].frameTotal) {	//if animation reaches the end
            // ticks counts from the first advance of the action, not from reaching the end. With
            // holdSeconds 3 the limit is 30 ticks, and that includes the animated frames.
            if (ticks <= 15 * (LayoutConstants.holdSeconds - 1)) {	//hold on the last frame for a few ticks
                frame = sprite.frames[sequence].frameTotal - 1;	//hold on the last frame
            } else {	//hold elapsed
                frame = 0;	//restart at the first frame
                sequence = 0;	//select the first sequence
                finished = true;	//mark the action animation as done
                // ticks is cleared only here, and reset() leaves it alone, so an action cut short
                // carries its count into the next one.
                ticks = 0;	//reset the hold counter for the next action
            }
        }
    }

    /**
     * Returns whether the frame counter is within its valid range.
     * @return [0, frameCount] test
     */
    public boolean isValid() {
        if (frameIndex >= 0 && frameIndex <= frameCount) {					//check if animation is valid
            return true;
        }
        return false;
    }

    /** Re-enters idle mode at the start of the first sequence. */
    public void reset()	{												//reset animation
        sequence = 0;													//select idle animation
        frame = 0;														//set idle animation to beginning
        idle = true;													//set as idle
        finished = false;												//set animation as unfinished
    }

    /**
     * Draws the current character frame, mirrored horizontally on side 1.
     * @param g graphics to paint into
     * @param x horizontal offset added to the draw position
     */
    public void draw(Graphics g, int x) {
        // Side 1 passes true for mirroring. Any other handedness draws nothing, whether or not the
        // character is idle.
        if (!idle) {
            if (CricketGame2.handedness == 0) {
                sprite.paintFrame(g, CricketGame2.camera, false, sequence, frame, x + drawX, drawY, 1);
            } else if (CricketGame2.handedness == 1) {
                sprite.paintFrame(g, CricketGame2.camera, true, sequence, frame, x + drawX, drawY, 1);
            }
        } else {	//idle animations
            if (CricketGame2.handedness == 0) {
                sprite.paintFrame(g, CricketGame2.camera, false, sequence, frame, x + drawX, drawY, 1);
            } else if (CricketGame2.handedness == 1) {
                sprite.paintFrame(g, CricketGame2.camera, true, sequence, frame, x + drawX, drawY, 1);
            }
        }
    }
}
