package unnamed;

public class AttributeBlock {
    public byte[] buffer;
    public int flags;
    public byte mode;
    public byte phase;
    public byte count;

    /** Owning settings object. */
    final SoundSettings soundSettings;

    /** Creates a reset block owned by the given settings object. */
    public AttributeBlock(SoundSettings soundSettings) {
        this.soundSettings = soundSettings;
        reset();
    }

    /**
     * Returns true only when every bit in the mask is set in {@link #flags}.
     * @param mask bit mask to test against
     * @return whether every bit in the mask is set
     */
    public boolean hasFlags(int mask) {
        if ((flags & mask) == mask) {
            return true;
        }
        return false;
    }

    /** Drops the buffer and clears all state. */
    public void reset() {
        if (buffer != null) {
            buffer = null;
        }
        flags = 0;
        mode = 0;
        phase = 0;
        count = 0;
    }
}
