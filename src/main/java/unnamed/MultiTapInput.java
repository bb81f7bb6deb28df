/*
 * Turns phone keypad presses into characters: handleKey maps digits through keyLetters, cycles
 * through a key's letters while presses repeat within a 750 ms window, turns '#' into a space and
 * '*' into a case toggle. A resulting printable, backspace or newline code is held as pendingChar
 * and consumed by returning 0. tick, called each frame with elapsed milliseconds, counts the
 * window down and moves the pending character and repeat flag into the committed fields read
 * through getCommittedChar and isCommittedRepeat. Nothing happens until setEnabled(true).
 */
package unnamed;

/**
 * Multi-tap text entry handler.
 * Maps keys 0-9 to characters with multi-press cycling and
 * letter-case support activated by key presses.
 */
public class MultiTapInput {

    /** Character map for keys 0-9. */
    private static final String[] keyLetters = {
        "0","111","abc2","def3","ghi4","jkl5",
        "mno6","pqrs7","tuv8","wxyz9"
    };

    private volatile boolean enabled = false;
    private boolean repeatLock;
    private int lastKey;
    private int cycleIndex;
    private int prevKey;

    public int timeoutMs;
    private int capsState;
    private char pendingChar;
    private boolean sameKeyRepeat;
    private int committedCaps;
    private char committedChar;
    private boolean committedRepeat;

    public boolean keyChanged = false;

    public void setEnabled(boolean val) {
        enabled = val;
        reset();
    }

    public void reset() {
        repeatLock = false;
        keyChanged = false;
        lastKey = 0;
        cycleIndex = 0;
        prevKey = 0;
        capsState = 1;
        pendingChar = 0;
        sameKeyRepeat = false;
        committedCaps = 1;
        committedChar = 0;
        committedRepeat = false;
    }

    public char getCommittedChar() {
        return committedChar;
    }

    public boolean isCommittedRepeat() {
        return committedRepeat;
    }

    /** Advance timers and commit pending input. */
    public void tick(int elapsed) {
        if (!enabled) return;

        if (timeoutMs > 0) {
            timeoutMs -= elapsed;
        }

        if (repeatLock && timeoutMs <= 0) {
            repeatLock = false;
        }

        // Snapshot for this frame; pendingChar is cleared so each character is committed in one
        // tick only.
        committedCaps = capsState;
        committedChar = pendingChar;
        pendingChar = 0;

        committedRepeat = sameKeyRepeat;
        sameKeyRepeat = false;

        keyChanged = false;
        // prevKey remembers the key current at this tick; mapKey compares against it to detect
        // repeats across frames.
        prevKey = lastKey;
    }

    /** Process a key event. Returns the key (possibly mapped) or 0 if consumed. */
    public int handleKey(int keyCode) {
        // Zero, and any key while disabled, pass through untouched.
        if (keyCode == 0 || !enabled) return keyCode;

        keyCode = mapKey(keyCode);

        // After mapping, printable ASCII, backspace (8) and newline (10) become the pending char
        // and are consumed; other codes are returned to the caller.
        if ((keyCode >= 32 && keyCode <= 127)
            || keyCode == 8
            || keyCode == 10) {
            pendingChar = (char) keyCode;
            if (pendingChar >= 'a' && pendingChar <= 'z') {
                // capsState 1 means upper case: 'b' (98) becomes 'B' (66).
                if (capsState == 1) {
                    pendingChar = (char) (pendingChar - 32);
                }
            }

            if (timeoutMs <= 0) {
                repeatLock = false;
            }

            keyCode = 0;
        }

        return keyCode;
    }

    private int mapKey(int keyCode) {
        if (keyCode == '*') {
            cycleCase();
            keyCode = 0;
            cycleIndex = 0;
            timeoutMs = 0;
        } else if (keyCode == '#') {
            keyCode = ' ';
            cycleIndex = 0;
            timeoutMs = 0;
        } else if (keyCode >= '0' && keyCode <= '9') {
            String charSet = keyLetters[keyCode - '0'];

            // Example: pressing 2 repeatedly within 750 ms gives 'a', 'b', 'c', '2', and the fifth
            // press wraps back to 'a'.
            if (keyCode == lastKey && timeoutMs > 0) {
                cycleIndex++;
                if (cycleIndex >= charSet.length()) {
                    cycleIndex = 0;
                }
                // sameKeyRepeat is set only when the previous tick already had this key as
                // lastKey.
                if (prevKey == keyCode) {
                    sameKeyRepeat = true;
                }
            } else {
                lastKey = keyCode;
                cycleIndex = 0;
                keyChanged = true;
            }

            keyCode = charSet.charAt(cycleIndex);
            // Every digit press restarts the 750 ms window that tick counts down.
            timeoutMs = 750;
        } else {
            // Any other key ends the cycle, so the next digit starts at its first character.
            cycleIndex = 0;
            timeoutMs = 0;
        }

        return keyCode;
    }

    private void cycleCase() {
        // capsState toggles between 1 (upper) and 0 (lower).
        capsState = capsState + 1;
        if (capsState > 1) {
            capsState = 0;
        }
        repeatLock = false;
    }
}
