/*
 * Animates a panel centred horizontally and sitting stumpsBottomMargin above the screen bottom.
 * The constructor, reset and startOutro update its position and a surrounding bounds box, which
 * are kept in static fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TransitionAnimation
{
	public static int panelX;
	public static int panelY;
	public static int panelWidth;
	public static int panelHeight;
	public static int boundLeft;
	public static int boundTop;
	public static int boundRight;
	public static int boundBottom;
	boolean finished;
	final byte startState = 0;
	final byte endState = 1;
	FrameSet frameSet;
	int frameIndex = 0;
	int stateIndex = 0;

	public TransitionAnimation()
	{
		if (frameSet == null)
		{
			frameSet = new FrameSet();
			frameSet.setupSingleBank(30721);
			frameSet.readData(30720);
		}
		panelWidth = frameSet.frames[stateIndex].frameWidth;
		panelHeight = frameSet.getFrameOffset(stateIndex);
		// Shift binds looser than minus, so this is half the free width: a screen of 240 and a
		// panel of 40 give x 100.
		panelX = CricketGame2.screenWidth - panelWidth >> 1;
		panelY = CricketGame2.screenHeight - panelHeight - LayoutConstants.stumpsBottomMargin;
		// The box reaches one panel width to each side and one panel height above; with x 100 and
		// width 40, left is 60 and right is 180.
		boundLeft = panelX - panelWidth;
		boundTop = panelY - panelHeight;
		boundRight = panelX + (panelWidth << 1);
		boundBottom = panelY + 1;
		finished = false;
	}

	public void nextFrame()
	{
		frameIndex++;
		if (frameIndex >= frameSet.frames[stateIndex].frameTotal)
			frameIndex = 0;
	}

	public void startOutro()
	{
		// The frame advances in the start state before the switch, and frameIndex carries over
		// into the end state.
		nextFrame();
		finished = true;
		stateIndex = endState;
		panelWidth = frameSet.frames[stateIndex].frameWidth;
		panelX = CricketGame2.screenWidth - panelWidth >> 1;
	}

	public void reset()
	{
		frameIndex = startState;
		stateIndex = startState;
		finished = false;
		panelWidth = frameSet.frames[frameIndex].frameWidth;
		panelX = CricketGame2.screenWidth - panelWidth >> 1;
	}

	public void draw(Graphics g, int yOffset)
	{
		frameSet.paintFrame(g, CricketGame2.camera, false, stateIndex, frameIndex, panelX, panelY + yOffset, 1);
		// Restores a full-screen clip after painting.
		g.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
	}
}
