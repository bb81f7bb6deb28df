/*
 * Plays a frame set once through and holds its last frame for a number of extra calls. It then
 * sets finished and rewinds. The image is drawn horizontally centred at CricketGame.stumpY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LoopingAnimation
{
	FrameSet frameSet;
	int stateIndex;
	int frameIndex;
	boolean finished;
	public int halfWidth;
	public int height;
	int loopCount;

	public LoopingAnimation()
	{
		loopCount = 0;
		// frameSet is always null when the constructor starts, so the frame data is loaded for
		// every new instance.
		if (frameSet == null)
		{
			frameSet = new FrameSet();
			frameSet.setupSingleBank(41985);
			frameSet.readData(41984);
		}
		halfWidth = frameSet.frames[stateIndex].frameWidth >> 1;
		height = frameSet.frames[stateIndex].frameHeight;
		finished = false;
		loopCount = 0;
	}

	public void reset()
	{
		finished = false;
		loopCount = 0;
		frameIndex = 0;
	}

	/**
	 * With frameTotal 4, calls 1 to 3 reach frame 3. From call 4 on, the frame stays at 3 and
	 * loopCount counts up. On call 19 loopCount reaches 16, so the animation rewinds to frame 0
	 * and sets finished.
	 */
	public void advanceFrame()
	{
		frameIndex++;
		if (frameIndex >= frameSet.frames[stateIndex].frameTotal)
		{
			frameIndex = frameSet.frames[stateIndex].frameTotal - 1;
			loopCount++;
			if (loopCount > 15)
			{
				frameIndex = 0;
				finished = true;
				loopCount = 0;
			}
		}
	}

	public void draw(Graphics g)
	{
		// The size is read again here so that it matches the current stateIndex.
		halfWidth = frameSet.frames[stateIndex].frameWidth >> 1;
		height = frameSet.frames[stateIndex].frameHeight;
		frameSet.paintFrame(g, CricketGame2.camera, false, stateIndex, frameIndex, (CricketGame2.screenWidth >> 1) - halfWidth, CricketGame.stumpY, 0);
	}
}
