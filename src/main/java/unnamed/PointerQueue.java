package unnamed;

/**
 * Queue of pointer events. The queue itself is guarded by
 * queueLock, the bounds fields by boundsLock.
 */
public final class PointerQueue
{
	/**
	 * Lock order: dispatch releases boundsLock before enqueue takes queueLock, so the two locks
	 * are never held together.
	 */
	private static final Object queueLock = new Object();
	private static final Object boundsLock = new Object();

	private static final int QUEUE_SIZE = 20;

	private static final byte POINTER_PRESSED = 1;
	private static final byte POINTER_DRAGGED = 2;
	private static final byte POINTER_RELEASED = 3;

	private static boolean enabled;

	private static int regionX;
	private static int regionY;
	private static int regionWidth;
	private static int regionHeight;
	private static int fixedWidth;
	private static int fixedHeight;
	private static final long startTime = System.currentTimeMillis();
	private static int head;
	private static int tail;
	private static PackedHeader[] events;
	private static boolean[] held;
	private static long[] heldStart; // not used
	private static int[] heldX;
	private static int[] heldY;
	private static long[] heldTime;
	private static boolean[] heldDragged; // not used
	private static boolean captureAll;
	private static boolean paused;
	private static boolean locked;

	private static int offsetX;
	private static int offsetY;

	private static int count;

	// Details of the event most recently taken off the queue
	private static int eventX;
	private static int eventY;
	private static byte eventType;
	private static long eventTime;
	private static byte eventId;

	private PointerQueue()
	{
	}

	/**
	 * Enabling allocates QUEUE_SIZE reusable slots and empties the queue. Disabling drops them and
	 * zeroes count, so pollEvent and enqueue store nothing until it is enabled again. Always
	 * returns true.
	 */
	public static boolean setEnabled(boolean enable)
	{
		synchronized (queueLock)
		{
			if (enabled != enable)
			{
				enabled = enable;
				if (enable)
				{
					// Start allocating
					events = new PackedHeader[QUEUE_SIZE];
					for (int i = events.length - 1; i >= 0; i--)
						events[i] = new PackedHeader(null);
					clear();
				} else
				{
					// Stop allocating to free the memory
					events = null;
					count = 0;
				}
			}
		}
		return true;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Re-reads the screen size if the bounds use a dynamic size,
	 * and takes the origin from the screen.
	 */
	public static void refreshOrigin()
	{
		// A negative stored size means the region follows the screen, so the screen size is read
		// again.
		if (fixedWidth < 0 || fixedHeight < 0)
		{
			setBounds(regionX, regionY, fixedWidth, fixedHeight);
		}
		setOrigin(0, 0); // pointer coordinates are relative to the canvas
	}

	/** Sets the origin that is subtracted from incoming pointer
	 *  coordinates.
	 * @param ox the new X coordinate of the origin.
	 * @param oy the new Y coordinate of the origin.
	 */
	public static void setOrigin(int ox, int oy)
	{
		offsetX = ox;
		offsetY = oy;
	}

	/**
	 * A negative width or height makes that side follow GameScreen. The raw arguments stay in
	 * fixedWidth/fixedHeight so refreshOrigin can re-read the screen later.
	 */
	public static boolean setBounds(int x, int y,
									int width, int height)
	{
		synchronized (boundsLock)
		{
			// Store arguments
			fixedWidth = width;
			fixedHeight = height;
			regionX = x;
			regionY = y;

			// Handle dynamic size
			if (width < 0)
				regionWidth = GameScreen.instance.getWidth();
			else
				regionWidth = width;

			if (height < 0)
				regionHeight = GameScreen.instance.getHeight();
			else
				regionHeight = height;
		}
		return true;
	}

	/**
	 * Takes the next event off the queue into the accessor fields.
	 * Returns false when no event is available.
	 */
	public static boolean pollEvent()
	{
		boolean result = false;
		// count is checked outside the lock as a quick test. enabled is checked again under
		// queueLock because events is null while disabled.
		if (count > 0 && !paused)
		{
			synchronized (queueLock)
			{
				if (enabled)
				{
					PackedHeader ph = events[head];
					eventX = ph.widthShort;
					eventY = ph.heightShort;
					eventType = ph.flagByte;
					// Slots hold time as an int offset from startTime, so adding startTime back
					// gives the absolute time.
					eventTime = startTime + ph.dataLength;
					eventId = ph.version;
					count--;
					head = (head + 1) % QUEUE_SIZE;
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Empties the event queue, and resets the accessor variables.
	 */
	public static void clear()
	{
		synchronized (queueLock)
		{
			count = 0;
			// tail sits one slot before head, so the first makeRoom moves it to slot 0, which
			// equals head on an empty queue.
			tail = QUEUE_SIZE - 1;
			head = 0;

			// Forget about any previous event
			eventX = 0;
			eventY = 0;
			eventType = 0;
			// -1 marks that no event has been taken since the queue was cleared.
			eventTime = -1;
		}
	}

	public static int getEventX()
	{
		return eventX;
	}

	public static int getEventY()
	{
		return eventY;
	}

	public static byte getEventType()
	{
		return eventType;
	}

	public static byte getEventId()
	{
		return eventId;
	}

	public static boolean negate(boolean result)
	{
		return !result;
	}

	// Switches to bounds that follow the screen size and allocates
	// the state for a single pointer.
	public static void initBounds()
	{
		// The per-pointer arrays have length 1, so only pointer id 0 has held state.
		fixedWidth = -1;
		fixedHeight = -1;
		regionWidth = GameScreen.instance.getWidth();
		regionHeight = GameScreen.instance.getHeight();
		heldStart = new long[1];
		heldX = new int[1];
		heldY = new int[1];
		heldTime = new long[1];
		heldDragged = new boolean[1];
		held = new boolean[1];
	}

	public static void dispatch(byte pid, int x, int y,
								byte type, long timestamp)
	{
		// While locked everything is dropped. Without captureAll only pointer 0 passes.
		if (locked || (!captureAll && pid != 0))
		{
			return;
		}

		// Offset the received coordinates to get the origin we need
		x -= offsetX;
		y -= offsetY;
		boolean inBounds;

		// Read the bounds under their lock
		synchronized (boundsLock)
		{
			inBounds = x >= regionX && y >= regionY &&
					x < regionX + regionWidth && y < regionY + regionHeight;
			if (!inBounds && held[pid])
			{
				// If the pointer happens to go over the border while
				// held, we move the location to the border and simulate 
				// an actual release.

				// Warning: The value of type may be modified.
				type = POINTER_RELEASED;
				// Clamp to the last pixel inside: regionX 10, width 100 and x 150 give x 109.
				if (x < regionX)
				{
					x = regionX;
				} else if (x >= regionX + regionWidth)
				{
					x = regionX + regionWidth - 1;
				}
				if (y < regionY)
				{
					y = regionY;
				} else if (y >= regionY + regionHeight)
				{
					y = regionY + regionHeight - 1;
				}
				inBounds = true; // and the queue code will store it
			}
		}

		// An event outside the region with no pointer held is dropped.
		if (inBounds)
		{
			// Make a release always have a corresponding
			// press before it in the queue:
			// If it is not held, there is no corresponding press on
			// the queue, so we discard this release event.

			// A drag without a press becomes a press, and a press
			// while held first releases the earlier press.
			if (!held[pid])
			{
				if (type == POINTER_RELEASED)
					return;

				if (type == POINTER_DRAGGED)
					type = POINTER_PRESSED;
			}
			if (type == POINTER_PRESSED && held[pid])
			{
				// The earlier press is closed with a release at its last stored position and time,
				// queued before the new press.
				enqueue(pid, heldX[pid], heldY[pid], POINTER_RELEASED, heldTime[pid]);
			}

			enqueue(pid, x, y, type, timestamp);
		}
	}

	public static void setPaused(boolean value)
	{
		paused = value;
	}

	public static void releaseHeld()
	{
		// Each held pointer gets a release at its last position, stamped now.
		long timestamp = System.currentTimeMillis();
		for (int i = 0; i < held.length; i++)
		{
			if (held[i])
			{
				enqueue((byte) i, heldX[i], heldY[i], POINTER_RELEASED, timestamp);
			}
		}
	}

	/**
	 * While locked, all incoming pointer events are ignored.
	 */
	public static void setLocked(boolean enable)
	{
		locked = enable;
	}

	private static void enqueue(byte pid, int x, int y,
								byte type, long timestamp)
	{
		synchronized (queueLock)
		{
			if (enabled)
			{
				makeRoom();

				// Store data
				count++;
				PackedHeader ph = events[tail];
				// Coordinates keep only 16 bits, and time becomes an int offset from startTime
				// (2^31 ms, about 24.8 days).
				ph.widthShort = (short) x;
				ph.heightShort = (short) y;
				ph.flagByte = type;
				ph.version = pid;
				ph.dataLength = (int) (timestamp - startTime);
			}
		}
		// Held state is updated even while disabled, and outside queueLock.
		held[pid] = type == POINTER_PRESSED || type == POINTER_DRAGGED;
		heldX[pid] = x;
		heldY[pid] = y;
		heldTime[pid] = timestamp;
	}

	/**
	 * Advances the tail for one more event. When the queue is full,
	 * one or two of the oldest events are dropped in a way that keeps
	 * presses and releases paired.
	 */
	private static void makeRoom()
	{
		// This runs before count++, so the queue is full exactly when count equals QUEUE_SIZE and
		// the advanced tail lands on head. The new event then overwrites the old head slot.
		int t = (tail + 1) % QUEUE_SIZE;
		tail = t;
		if (count > 0 && t == head)
		{
			int dec = 1;

			int h = head;
			byte firstType = events[h].flagByte;

			boolean headWasRelease = false;

			// Look past a leading release
			if (firstType == POINTER_RELEASED)
			{
				h = (h + 1) % QUEUE_SIZE;
				firstType = events[h].flagByte;
				headWasRelease = true;
			}
			if (firstType == POINTER_PRESSED)
			{
				int hn = (h + 1) % QUEUE_SIZE;
				if (events[hn].flagByte == POINTER_RELEASED)
				{
					// Drop the press together with its release
					dec = 2;
				} else
				{
					// Keep the press by moving it one slot forward
					swapSlots(h, hn);
				}
			}
			if (headWasRelease)
			{
				if (dec == 2)
				{
					h = (h + 1) % QUEUE_SIZE;
				}
				// Moves the leading release to the new head so it survives. The dropped event
				// takes its old slot.
				swapSlots(head, h);
			}
			head = (head + dec) % QUEUE_SIZE;
			count -= dec;
		}
	}

	/**
	 * Swaps references only. Slot objects are reused for as long as the queue is enabled.
	 */
	private static void swapSlots(int a, int b)
	{
		PackedHeader temp = events[a];
		events[a] = events[b];
		events[b] = temp;
	}
}
