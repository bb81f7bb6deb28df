/*
 * Plays state 0 of a FrameSet that the constructor loads. While playing is true, update holds the
 * frame at 0; otherwise update steps the frame forward until the last one, where it stops and sets
 * ended.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TimedAnimation
{
	public int drawX;
	public int drawY;
	public int frameWidth;
	public int frameHeight;
	int pos;
	FrameSet frameSet;
	int frameIndex;
	int stateIndex;
	boolean ended;
	boolean playing = true;
	CricketGame2 renderer = new CricketGame2();
	boolean paused;

	public TimedAnimation(int pos)
	{
		if (frameSet == null)
		{
			frameSet = new FrameSet();
			frameSet.loadBank(13313, renderer.getPalette(CricketGame2.opponentTeam), renderer.getTables(4));
			frameSet.readData(13312);
		}
		stateIndex = 0;
		this.pos = pos;
		drawX = 0;
		drawY = 0;
		frameWidth = frameSet.frames[stateIndex].frameWidth;
		frameHeight = frameSet.frames[stateIndex].frameHeight;
	}

	public void update(byte flags)
	{
		if (playing)
			rewindFrame();
		else
			advanceFrame();
	}

	public void reset()
	{
		stateIndex = 0;
		frameIndex = 0;
		playing = true;
		ended = false;
		paused = false;
	}

	public void draw(Graphics g, int yOffset)
	{
		frameSet.paintFrame(g, CricketGame2.camera, false, stateIndex, frameIndex, drawX, drawY, 0);
	}

	public void rewindFrame()
	{
		frameIndex = 0;
	}

	public void advanceFrame()
	{
		frameIndex++;
		// Clamps at the last frame: with frameTotal 5, index 5 goes back to 4 and ended becomes
		// true.
		if (frameIndex >= frameSet.frames[stateIndex].frameTotal)
		{
			frameIndex = frameSet.frames[stateIndex].frameTotal - 1;
			ended = true;
		}
	}
}
