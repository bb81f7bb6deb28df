/*
 * Measures frame rate and per-frame time. update must be called once per frame, and reset restarts
 * the measuring window.
 */
package unnamed;

public class FpsCounter
{
	private int windowMillis;
	private int frameCount;
	private long windowStart;
	private long lastFrameTime;
	private int msPerSecond = 1000;
	private int frameTime;
	private int frameTimeCopy;
	private int fps;
	private long elapsedMillis;

	public boolean ready;

	public FpsCounter()
	{
		setWindowSeconds(1);
		reset();
	}

	public void reset()
	{
		frameCount = 0;
		lastFrameTime = System.currentTimeMillis();
		windowStart = lastFrameTime;
		ready = false;
		elapsedMillis = 0L;
	}

	public void setWindowSeconds(int seconds)
	{
		windowMillis = msPerSecond * seconds;
	}

	public int getFrameTime()
	{
		return frameTime;
	}

	public void update()
	{
		long now = System.currentTimeMillis();
		frameCount++;
		elapsedMillis = now - windowStart;
		// fps is recomputed only once the window is strictly exceeded. For example, 45 frames over
		// 1020 ms gives 1000*45/1020 = 44 with integer division. The count then restarts from this
		// frame.
		if (elapsedMillis > windowMillis)
		{
			long elapsed = now - windowStart;
			if (elapsed > 0L)
				fps = (int) (msPerSecond * frameCount / elapsed);
			frameCount = 0;
			windowStart = now;
		}
		// The time since the previous update, in milliseconds.
		frameTime = (int) (now - lastFrameTime);
		frameTimeCopy = frameTime;
		lastFrameTime = now;
	}
}
