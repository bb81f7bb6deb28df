package unnamed;

import java.io.DataInputStream;

/**
 * The game's text table (resource 4096): UTF-8 text, one text per line,
 * line n (counted from 0) holding text id n; an empty line is an id without text.
 */
public class TextTable {
	private String[] texts;

	public TextTable(DataInputStream in, int size) {
		String all = "";
		try {
			byte[] data = new byte[size];
			in.readFully(data);
			all = new String(data, "UTF-8");
		} catch (Exception ex) {
		}

		int count = 1;
		for(int i = 0; i < all.length(); ++i) {
			if(all.charAt(i) == '\n') {
				++count;
			}
		}

		this.texts = new String[count];
		int start = 0;
		for(int i = 0; i < count; ++i) {
			int end = all.indexOf('\n', start);
			if(end < 0) {
				end = all.length();
			}

			if(end > start) {
				this.texts[i] = all.substring(start, end);
			}

			start = end + 1;
		}
	}

	public String getString(int id) {
		return id >= 0 && id < this.texts.length ? this.texts[id] : null;
	}
}
