/*
 * Describes one sprite frame: a rectangle of a shared image plus an anchor offset, hot spot, art
 * id and palette index. The frame is filled from a packed 10-short record and drawn with a MIDP
 * transform value. loadFromShorts fills each frame, then loadImages attaches one image to every
 * frame of the bank, and draw needs both steps done. Static helpers mirror or reverse pixel arrays
 * in place for the same low transform bits that draw passes to Graphics.drawRegion.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFrame {

	static final short[] flipMasks      = {0x0000, (short)0x4000, (short)0x2000,(short)0x6000};
	private static int m_seedKey = 0xd8e4;

	/**
	 * Offset of the frame's top-left corner from the draw point before any transform; getOffsetX
	 * shows how mirroring changes it.
	 */
	public short anchorX;
	public short anchorY;
	public short width;
	public short height;
	public short hotX;
	public short hotY;
	public short tileId;       // art index (15-bit)
	public short paletteIndex;
	public byte  mirrorFlag;   // top bit of the packed record word
	short srcX;
	short srcY;

	/** Image shared by every frame of the bank. */
	Image image;

	/**
	 * Copies the descriptor fields (anchors, size, hot spot, art id, palette,
	 * mirror flag) from this frame into {@code other}. The source offsets and
	 * the image are not copied.
	 */
	void copyTo (SpriteFrame other) {
		other.anchorX      = anchorX;
		other.anchorY      = anchorY;
		other.width        = width;
		other.height       = height;
		other.hotX         = hotX;
		other.hotY         = hotY;
		other.tileId       = tileId;
		other.paletteIndex = paletteIndex;
		other.mirrorFlag   = mirrorFlag;
	}

	public int getOffsetX (int trans) {
		// Bit 2 reflects the box about the draw point: anchorX -4 with width 16 spans -4..12
		// unmirrored and -12..4 mirrored, giving -12.
		return (trans & 2) == 0 ? anchorX : -(anchorX + width);
	}

	public int getOffsetY (int trans) {
		return (trans & 1) == 0 ? anchorY : -(anchorY + height);
	}

	/**
	 * The transform is ignored, so the size is reported unchanged for every value.
	 */
	public int getWidth (int trans) { return width; }
	public int getHeight (int trans) { return height; }

	// ---- generic int32 row-array transform helpers ----

	static void transformInts (int[] pixels, int width, int height, int trans) {
		// Value 3 sets both bits and is done as one full reversal, which equals mirroring rows
		// then columns; this needs pixels.length to equal width*height.
		if (trans == 3) { 
			reverseInts (pixels, width, height);
		} else {
			if ((trans & 2) != 0) {
				mirrorRowsInts (pixels, width, height);
			}
			if ((trans & 1) != 0) {
				mirrorColsInts (pixels, width, height);
			}
		}
	}

	static void reverseInts (int[] pixels, int width, int height) {
		int left = 0;
		int right = pixels.length - 1;
		while (left < right) {
			int tmp = pixels[left];
			pixels[left] = pixels[right];
			pixels[right] = tmp;
			left++;
			right--;
		}
	}

	/**
	 * Reverses each row in place; swapping stops at halfWidth, so an odd width leaves its centre
	 * pixel where it was.
	 */
	static void mirrorRowsInts (int[] pixels, int width, int height) {
		int rowStart = 0;
		for (int row = 0; row < height; row++) {
			int left = rowStart;
			int right = rowStart + width - 1;
			int halfWidth = width >>> 1;
			while (0 < halfWidth) {
				int tmp = pixels[left];
				pixels[left] = pixels[right];
				pixels[right] = tmp;
				left++;
				right--;
				halfWidth--;
			}
			rowStart += width;
		}
	}

	static void mirrorColsInts (int[] pixels, int width, int height) {
		for (int col = 0; col < width; col++) {
			int top = col;
			// Index of this column in the last row; with width 4, height 3 and column 1 it swaps
			// indices 1 and 9 and leaves 5 alone.
			int bottom = col + width * (height - 1);
			int halfHeight = height >>> 1;
			while (0 < halfHeight) {
				int tmp = pixels[top];
				pixels[top] = pixels[bottom];
				pixels[bottom] = tmp;
				top += width;
				bottom -= width;
				halfHeight--;
			}
		}
	}

	// ---- generic byte row-array transform helpers ----

	static void transformBytes (byte[] pixels, int width, int height, int trans) {
		if (trans == 3) { 
			reverseBytes (pixels, width, height);
		} else {
			if ((trans & 2) != 0) {
				mirrorRowsBytes (pixels, width, height);
			}
			if ((trans & 1) != 0) {
				mirrorColsBytes (pixels, width, height);
			}
		}
	}

	static void reverseBytes (byte[] pixels, int width, int height) {
		int left = 0;
		int right = pixels.length - 1;
		while (left < right) {
			byte tmp = pixels[left];
			pixels[left] = pixels[right];
			pixels[right] = tmp;
			left++;
			right--;
		}
	}

	static void mirrorRowsBytes (byte[] pixels, int width, int height) {
		int rowStart = 0;
		for (int row = 0; row < height; row++) {
			int left = rowStart;
			int right = rowStart + width - 1;
			int halfWidth = width >>> 1;
			while (0 < halfWidth) {
				byte tmp = pixels[left];
				pixels[left] = pixels[right];
				pixels[right] = tmp;
				left++;
				right--;
				halfWidth--;
			}
			rowStart += width;
		}
	}

	static void mirrorColsBytes (byte[] pixels, int width, int height) {
		for (int col = 0; col < width; col++) {
			int top = col;
			int bottom = col + width * (height - 1);
			int halfHeight = height >>> 1;
			while (0 < halfHeight) {
				byte tmp = pixels[top];
				pixels[top] = pixels[bottom];
				pixels[bottom] = tmp;
				top += width;
				bottom -= width;
				halfHeight--;
			}
		}
	}

	// Draws the frame's region of the shared image, anchored top-left at the
	// transformed offset from (x, y).
	public void draw (Graphics g, int x, int y, int trans) {
		int dx = x + ((trans & 2) == 0 ? anchorX : -(anchorX + this.width));
		int dy = y + ((trans & 1) == 0 ? anchorY : -(anchorY + this.height));
		int w = this.width;
		int h = this.height;
		int sx = this.srcX;
		int sy = this.srcY;
		if (w > 0 && h > 0) {
			// Empty or negative sizes are skipped; the source region is read untransformed and
			// drawRegion applies trans before placing it at the anchored point.
			g.drawRegion (image, sx, sy, w, h, trans, dx, dy,
			              Graphics.TOP | Graphics.LEFT);
		}
	}

	static void loadImages (SpriteFrame[] src, int resId, byte[] resources, DataInputStream input) {
		// every frame of this bank shares the one image
		Image img = ResourceLoader.loadImage (resId, resources);
		for (int i = 0; i < src.length; i++) {
			src[i].image = img;
		}
	}

	// fills this frame from its packed 10-short record
	void loadFromShorts (short[] r) {
		anchorX      = r[0];
		anchorY      = r[1];
		srcX      = r[2];        // source region in the shared image
		srcY      = r[3];
		width        = r[4];
		height        = r[5];
		hotX         = r[6];
		hotY         = r[7];
		tileId       = (short)(r[8] & 0x7FFF);
		paletteIndex = r[9];
		// r[8] is sign-extended to int before the shift, so a set top bit gives (byte)0x1FFFF,
		// which is -1, and a clear bit gives 0; 0x8005 yields tileId 5 and mirrorFlag -1.
		mirrorFlag   = (byte)(r[8] >>> 15);
	}

	/** Returns a copy of this frame set to {@code frameIndex}. */
	public SpriteFrame derive (int frameIndex) {
		SpriteFrame dest = duplicate ();
		// setIndex does nothing in this class, so here derive returns an unchanged copy.
		dest.setIndex (frameIndex);
		return dest;
	}

	public SpriteFrame duplicate () {
		ResourceLoader.noOp();
		return new TransparentSprite(this);
	}

	public boolean isComposite () { return false; }

	public void setIndex (int frameIndex) {}

	public static void expandAll (SpriteFrame[] frames) {
		// Only the first element is checked for being composite; an empty array is left as is, and
		// otherwise every slot is replaced by a new object.
		if (frames.length <= 0 || frames[0].isComposite ()) {
			return;
		}
		for (int i = 0; i < frames.length; i++) {
			frames[i] = frames[i].duplicate ();
		}
	}


	SpriteFrame () {}

}
