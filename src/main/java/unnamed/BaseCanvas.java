package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import main.GameMIDlet;

/**
 * The engine canvas. A loop thread, started when the canvas is first shown, hands
 * queued keys to the current scene, runs the game's processInput(), repaints (paint
 * hands over to the game's render) and starts the sounds asked of the SoundPlayer.
 * Pausing and resuming are posted to the loop, so the game only changes state there.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {

	public static byte[] saveBuffer;
	public static int saveOffset;
	public static byte[] loadedData;
	public static int loadOffset;
	public static byte[] currentChunkData;
	public static int currentChunkOffset;
	public boolean soundEnabled = true;
	public SoundPlayer soundPlayer;
	private final MIDlet midlet;
	private final Object lock = new Object();
	private Thread loop;
	// 0 not shown yet, 1 paused, 2 running, 3 exiting
	private volatile int phase;
	private int requestedPhase;
	// Keys in the order they came: a press as its game code, a release as minus the code
	private final int[] keyEvents = new int[32];
	private final int[] takenKeys = new int[32];
	private int keyCount;
	private int heldKeys;
	private long lastTime;
	private TextTable texts;

	public BaseCanvas(MIDlet midlet) {
		this.midlet = midlet;
	}

	public abstract void processInput();

	public abstract void render(Graphics graphics);

	// Hook for the game: 1 paused, 2 and then 5 resumed, 3 exit
	public void onStateChange(int state) {
	}

	protected void paint(Graphics graphics) {
		if(this.phase != 3) {
			this.render(graphics);
		}
	}

	public void run() {
		while(this.phase != 3) {
			int requested;
			synchronized(this.lock) {
				requested = this.requestedPhase;
				this.requestedPhase = 0;
			}

			if(requested != 0 && requested != this.phase) {
				this.setPhase(requested);
			}

			if(this.phase == 2) {
				try {
					this.dispatchKeys();
					this.processInput();
					if(this.phase == 2) {
						this.repaint();
						this.serviceRepaints();
					}

					if(this.phase == 2 && this.soundPlayer != null) {
						this.soundPlayer.run();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			try {
				Thread.sleep(this.phase == 2 ? 10L : 100L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public void showNotify() {
		synchronized(this.lock) {
			if(this.loop == null) {
				PointerQueue.initBounds();
				this.phase = 2;
				this.loop = new Thread(this);
				this.loop.start();
			} else {
				this.requestedPhase = 2;
			}
		}
	}

	public void hideNotify() {
		synchronized(this.lock) {
			if(this.loop != null) {
				this.requestedPhase = 1;
			}
		}
	}

	protected void sizeChanged(int width, int height) {
		if(this.loop != null) {
			PointerQueue.refreshOrigin();
		}
	}

	public void setPhase(int phase) {
		if(this.phase == 3) {
			return;
		}

		this.phase = phase;
		switch(phase) {
		case 1:
			synchronized(this.keyEvents) {
				this.keyCount = 0;
			}

			this.heldKeys = 0;
			PointerQueue.releaseHeld();
			PointerQueue.clear();
			this.onStateChange(1);
			break;
		case 2:
			this.onStateChange(2);
			this.onStateChange(5);
			break;
		case 3:
			try {
				this.onStateChange(3);
			} catch (Exception ex) {
			}

			if(this.soundPlayer != null) {
				this.soundPlayer.shutdown();
			}

			this.midlet.notifyDestroyed();
		}
	}

	public void resumeEngine() {
		this.lastTime = 0L;
		this.heldKeys = 0;
	}

	// Keys and pointer events are queued, so a frame needs no preparing or clearing
	public void beginFrame() {
	}

	public void endFrame() {
	}

	public int getScreenWidth() {
		return this.getWidth();
	}

	public int getScreenHeight() {
		return this.getHeight();
	}

	protected void keyPressed(int keyCode) {
		this.queueKey(this.toGameKey(keyCode));
	}

	protected void keyReleased(int keyCode) {
		this.queueKey(-this.toGameKey(keyCode));
	}

	// Digits 16..25, # 3, * 4, soft keys 27 (left) and 29 (right), else the game action
	private int toGameKey(int keyCode) {
		if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 16 + keyCode - KEY_NUM0;
		} else if(keyCode == KEY_POUND) {
			return 3;
		} else if(keyCode == KEY_STAR) {
			return 4;
		} else if(keyCode == -6 || keyCode == -7) {
			return (keyCode == -6) != GameMIDlet.swapSoftKeys ? 27 : 29;
		}

		int action = 0;
		try {
			action = this.getGameAction(keyCode);
		} catch (Exception ex) {
		}

		switch(action) {
		case UP:
		case LEFT:
		case RIGHT:
		case DOWN:
		case FIRE:
			return action;
		default:
			return 0;
		}
	}

	private void queueKey(int key) {
		synchronized(this.keyEvents) {
			if(key != 0 && this.phase == 2 && this.keyCount < this.keyEvents.length) {
				this.keyEvents[this.keyCount++] = key;
			}
		}
	}

	private void dispatchKeys() {
		int count;
		synchronized(this.keyEvents) {
			count = this.keyCount;
			System.arraycopy(this.keyEvents, 0, this.takenKeys, 0, count);
			this.keyCount = 0;
		}

		for(int i = 0; i < count && this.phase == 2; ++i) {
			int key = this.takenKeys[i];
			SceneManager scenes = GameState.sceneManager;
			if(key > 0) {
				this.heldKeys |= 1 << key;
				if(scenes == null) {
					continue;
				} else if(GameScreen.pausedNow) {
					// Any key leaves the pause screen, as a tap does
					GameScreen.pausedNow = false;
					scenes.resume();
					this.onStateChange(5);
				} else {
					scenes.pressKey(key);
				}
			} else {
				this.heldKeys &= ~(1 << -key);
				if(scenes != null) {
					scenes.releaseKey(-key);
				}
			}
		}
	}

	public boolean isKeyPressed(byte key) {
		return (this.heldKeys & 1 << key) != 0;
	}

	// Milliseconds since the previous call (at most 1000), 0 on the first call after a resume
	public int currentTime() {
		long now = System.currentTimeMillis();
		long elapsed = this.lastTime == 0L ? 0L : now - this.lastTime;
		this.lastTime = now;
		if(elapsed < 0L) {
			return 0;
		} else {
			return elapsed > 1000L ? 1000 : (int)elapsed;
		}
	}

	protected void pointerPressed(int x, int y) {
		this.queuePointer(x, y, (byte)1);
	}

	protected void pointerDragged(int x, int y) {
		this.queuePointer(x, y, (byte)2);
	}

	protected void pointerReleased(int x, int y) {
		this.queuePointer(x, y, (byte)3);
	}

	private void queuePointer(int x, int y, byte type) {
		if(this.phase == 2) {
			PointerQueue.dispatch((byte)0, x, y, type, System.currentTimeMillis());
		}
	}

	public byte[] loadRecord(int id) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("record" + id, false);
			return store.getRecord(1);
		} catch (Exception ex) {
			return null;
		} finally {
			closeStore(store);
		}
	}

	public void saveRecord(int id, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("record" + id, true);
			if(store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStore(store);
		}
	}

	private static void closeStore(RecordStore store) {
		if(store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}

	// The save buffer: big-endian values appended at saveOffset, the buffer grows when full
	private static void write(long value, int size) {
		if(saveOffset + size > saveBuffer.length) {
			byte[] grown = new byte[saveBuffer.length * 2 + size];
			System.arraycopy(saveBuffer, 0, grown, 0, saveOffset);
			saveBuffer = grown;
		}

		for(int shift = (size - 1) << 3; shift >= 0; shift -= 8) {
			saveBuffer[saveOffset++] = (byte)(value >> shift);
		}
	}

	// Reads what write() wrote, from loadedData at loadOffset; 0 past the end
	private static long read(int size) {
		long value = 0L;
		for(int i = 0; i < size; ++i) {
			value = value << 8 | (loadOffset < loadedData.length ? loadedData[loadOffset] & 255 : 0);
			++loadOffset;
		}

		return value;
	}

	public static void writeInt(int value) {
		write((long)value, 4);
	}

	public static void writeLong(long value) {
		write(value, 8);
	}

	public static void writeShort(int value) {
		write((long)value, 2);
	}

	public static void writeByte(boolean value) {
		write(value ? 1L : 0L, 1);
	}

	public static void writeString(String text) {
		if(text == null) {
			text = "";
		}

		write((long)text.length(), 2);
		for(int i = 0; i < text.length(); ++i) {
			write((long)text.charAt(i), 2);
		}
	}

	// The one int saved is a byte value (CricketGame2.modeW)
	public static byte readInt() {
		return (byte)read(4);
	}

	public static long readLong() {
		return read(8);
	}

	public static short readShort() {
		return (short)read(2);
	}

	public static boolean readByte() {
		return read(1) != 0L;
	}

	public static String readString() {
		int length = (int)read(2);
		int left = (loadedData.length - loadOffset) >> 1;
		char[] chars = new char[length < left ? length : (left > 0 ? left : 0)];
		for(int i = 0; i < chars.length; ++i) {
			chars[i] = (char)read(2);
		}

		return new String(chars);
	}

	public static byte readNextByte() {
		return currentChunkData[currentChunkOffset++];
	}

	public static boolean readNextBoolean() {
		return readNextByte() != 0;
	}

	public void loadTexts(int resId) {
		this.texts = ResourceLoader.openReader(resId);
	}

	public String getText(int id) {
		return this.texts != null ? this.texts.getString(id) : null;
	}

	public String getLabel(int id) {
		return this.getText(id);
	}

	// The sound choice is asked at every start (SplashScreen), so there is nothing to store or reload
	public void syncSettings(boolean store) {
	}

	public void platformRequest(String url) throws ConnectionNotFoundException {
		if(this.midlet.platformRequest(url)) {
			this.setPhase(3);
		}
	}

	public static void getRGB(Image image, int[] rgb, int offset, int scanLength, int x, int y, int width, int height) {
		image.getRGB(rgb, offset, scanLength, x, y, width, height);
	}

	public static void drawRGB(Graphics graphics, int[] rgb, int offset, int scanLength, int x, int y, int width, int height, boolean alpha) {
		graphics.drawRGB(rgb, offset, scanLength, x, y, width, height, alpha);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean alpha) {
		return Image.createRGBImage(rgb, width, height, alpha);
	}

	// chunk holds a PNG PLTE chunk's data and then its CRC-32 (over "PLTE" and the data), which is recomputed here
	public static void prepareImageData(byte[] chunk) {
		int length = chunk.length - 4;
		int crc = -1;
		for(int i = -4; i < length; ++i) {
			crc ^= (i < 0 ? "PLTE".charAt(i + 4) : chunk[i]) & 255;
			for(int bit = 0; bit < 8; ++bit) {
				crc = crc >>> 1 ^ (0xEDB88320 & -(crc & 1));
			}
		}

		crc = ~crc;
		for(int i = 0; i < 4; ++i) {
			chunk[length + i] = (byte)(crc >>> (24 - (i << 3)));
		}
	}

	public static void appendNumber(StringBuffer buffer, int value) {
		buffer.append(value);
	}

	// Appends value with at least width digits, padded on the left with the digit pad
	public static void appendPaddedNumber(StringBuffer buffer, int value, int width, int pad) {
		if(value < 0) {
			buffer.append('-');
			value = -value;
		}

		String digits = String.valueOf(value);
		for(int i = digits.length(); i < width; ++i) {
			buffer.append((char)('0' + pad));
		}

		buffer.append(digits);
	}

	public static void drawCursor(Graphics graphics, int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}
}
