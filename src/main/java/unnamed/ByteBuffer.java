package unnamed;

/** A rectangle on the screen: the menu viewport and title box, the text blocks. */
public class ByteBuffer {
	public int x;
	public int y;
	public int width;
	public int height;
	public int maxWidth;

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void reset() {
		this.setBounds(0, 0, 0, 0);
		this.maxWidth = 0;
	}
}
