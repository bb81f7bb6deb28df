package unnamed;

/** The String helpers that CLDC 1.1 lacks. */
public class StringUtil {
	/** The last index of ch in text from index from up to, not including, index to; -1 when there is none. */
	public static int lastIndexOf(String text, char ch, int from, int to) {
		if(to > text.length()) {
			to = text.length();
		}

		for(int i = to - 1; i >= from; --i) {
			if(text.charAt(i) == ch) {
				return i;
			}
		}

		return -1;
	}

	/** Replaces every occurrence of from in buffer with to. */
	public static void replace(StringBuffer buffer, String from, String to) {
		int pos = buffer.toString().indexOf(from);
		while(pos >= 0) {
			buffer.delete(pos, pos + from.length());
			buffer.insert(pos, to);
			pos = buffer.toString().indexOf(from, pos + to.length());
		}
	}
}
