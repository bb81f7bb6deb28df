/*
 * Runs name entry on top of a multi-tap key buffer, keeping a draft string and a committed string.
 * handleKey passes keys to the buffer and can start or end editing. On the finishing keys it
 * checks the draft case-insensitively against a name list loaded from a resource, and clears the
 * draft on a match. handleInput runs once per frame: it takes the buffer's committed character,
 * then deletes, appends, or commits the draft and disables the buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class TextInput {

	public BaseCanvas host;
	public static final String[] caseModes = {
	"abc",
	"Abc",
	"ABC"};

	public MultiTapInput buffer;
	private boolean active;
	private String committedText;
	private String draftText;
	public boolean changed;
	public boolean autoCommit = false;

	public boolean clearPending = false;

	public int lastKey;

	public TextInput (BaseCanvas host) {
		this.host = host;
		this.buffer = new MultiTapInput ();
	}

	public void startEditing (String text) {
		this.active = true;
		this.committedText = text;
		this.draftText = text;
		this.buffer.setEnabled(true);
	}

	public void stopEditing (boolean bufferEnabled) {
		this.active = false;
		this.buffer.setEnabled(bufferEnabled);
		this.changed = true;
	}

	public boolean isActive () {
		return this.active;
	}

	public String getCommitted () {
		return committedText ;
	}

	public String getDraft () {
		return draftText;
	}

	/**
	 * When the draft reaches the maximum name length, editing stops once the buffer's timeout has
	 * expired or its key has changed.
	 */
	public int handleKey (int keyCode) {
		if (active) {
			keyCode = buffer.handleKey(keyCode);
			// Name is full: stop editing
			if (draftText.length() >= HighScoreScreen.nameMaxLength) {
				if (buffer.timeoutMs <= 0) {
					stopEditing(false);
				} else if (buffer.keyChanged) {
					buffer.keyChanged = false;
					stopEditing(false);
				}
			}
		} else if (host.isKeyPressed((byte) 4)||autoCommit) {
			this.startEditing(this.draftText);
		}
		lastKey = keyCode;
		// Key codes 8 and 27 finish editing; a name found in the string table is cleared
		if (keyCode == 8 || keyCode == 27 || clearPending) {
			if (CricketGame2.blockedNames == null) {
				CricketGame2.blockedNames = new String[LayoutConstants.blockedNameSlots];
				loadStrings(53248, CricketGame2.blockedNames);
			}
			CricketGame2.nameFound = false;
			for (int index = 0; index < CricketGame2.blockedNames.length; index++) {
				if (draftText.equalsIgnoreCase(CricketGame2.blockedNames[index])) {
					CricketGame2.nameFound = true;
					break;
				}
			}

			if(CricketGame2.nameFound) {
				draftText ="";
				startEditing(draftText);
				CricketGame2.sceneId =  16;
			}else {
				startEditing(draftText);
			}
			clearPending = true;
			return keyCode;
		}
		return keyCode;
	}

	/**
	 * Each line of the resource becomes one entry, and the line break may be one or two
	 * characters. '~' stands for a newline, and a '$' at the start of a line ends the list. buffer
	 * must have a slot for every line.
	 */
	public void loadStrings (int id, String[] buffer) {
		int offset = 0;
		int index = 0;
		byte[] data = ResourceLoader.readBytes(id);
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		char ch = (char)stream.read();
		while (ch != '$') {
			buffer[index] = "";
			while (ch != '\n' && ch != '\r') {
				if (ch == '~') {
					buffer[index] += '\n';
				} else {
					buffer[index] += ch;
				}
				ch = (char)stream.read();
			}
			ch = (char)stream.read();
			if (ch == '\n' || ch == '\r') {
				ch = (char)stream.read();
			}
			index++;
		}
		data = null;
	}

	public boolean handleInput() {
		boolean isActive = false;
		if (active) {
			isActive = true;
			buffer.tick(host.currentTime());
			char key = buffer.getCommittedChar();

			// The finishing keys or a pending clear commit the draft and end editing.
			if (lastKey == 8 || lastKey == 27 || clearPending) {
				clearPending = false;
				committedText = draftText;
				active = false;
				buffer.setEnabled(false);
			} else if (key == '\b' || key == 127 || lastKey == 4 || autoCommit) { // BackSpace Delete_Key
				autoCommit = false;
				if (draftText.length() > 0) {
					draftText = draftText.substring(0, draftText.length() - 1);
				} else {
					// draft is empty: commit and stop editing
					committedText = draftText;
					active = false;
					buffer.setEnabled(false);					
				}
			} else if (key != ' ' && key > ' ') {
				
				// A repeated tap on the same key replaces the last character instead of adding
				// one.
				if(buffer.isCommittedRepeat() && draftText.length() > 0) {
					draftText = draftText.substring(0, draftText.length() - 1);
				}
				draftText = draftText + key;
			}
		}

		return isActive;
	}

	/** Takes one frame of input, then tells whether the name is still being edited. */
	public boolean isEditing () {
		handleInput();
		return this.active;
	}
}
