package unnamed;

public class AttributeBlock {
    public byte[] name;
    public int flags;
    public byte battingLevel;
    public byte bowlingLevel;
    public byte fieldingLevel;

    /** Owning settings object. */
    final SoundSettings soundSettings;

    /** Creates a reset block owned by the given settings object. */
    public AttributeBlock(SoundSettings soundSettings) {
        this.soundSettings = soundSettings;
        // Starts in the same cleared state reset() leaves: no name, no flags, all three levels
        // zero.
        reset();
    }

    /**
     * Returns true only when every bit in the mask is set in {@link #flags}.
     * @param mask bit mask to test against
     * @return whether every bit in the mask is set
     */
    public boolean hasFlags(int mask) {
        // A zero mask always passes, since no bit then has to be set.
        if ((flags & mask) == mask) {
            return true;
        }
        return false;
    }

    /** Drops the name and clears all state. */
    public void reset() {
        if (name != null) {
            name = null;
        }
        flags = 0;
        battingLevel = 0;
        bowlingLevel = 0;
        fieldingLevel = 0;
    }
}
