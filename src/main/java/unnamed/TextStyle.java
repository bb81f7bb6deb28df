package unnamed;

/**
 * Record holding the two team ids of a match, some state bits and its venue, owned by a Tournament.
 */
public class TextStyle {
    public int stateBits;
    public int teamA;
    public int teamB;
    public String label;
    /** Owning tournament; the setter reads its mode to decide the order of the ids. */
    final Tournament owner;

    /** Constructs a cleared {@code TextStyle} bound to the given tournament. */
    public TextStyle(Tournament owner) {
        this.owner = owner;
        reset();
    }

    /** Resets the bits, ids and label to the cleared state. */
    public void reset() {
        stateBits = 0;
        teamA = -1;
        // After reset stateBits is always 8 (0 + 4 + 4).
        stateBits += 4;
        teamB = -1;
        stateBits += 4;
        label = "";
    }

    /**
     * Copies all fields of another record into this one; the label is shared, not copied.
     * @param other record to read
     */
    public void copyFrom(TextStyle other) {
        teamA = other.teamA;
        teamB = other.teamB;
        stateBits = other.stateBits;
        label = other.label;
    }

    /**
     * Sets the two ids and the label. When the owner's mode is at least 1 and
     * {@code second} is {@code CricketGame2.playerTeam}, {@code second} goes into
     * {@link #teamA}; otherwise {@code first} does.
     * @param first first id
     * @param second second id
     * @param label  label to store
     */
    public void setStyle(int first, int second, String label) {
        // The owner's mode is read on every call, so the owner must be non-null. With mode at
        // least 1, the player team lands in teamA whichever argument carries it.
        if (owner.mode >= 1 && second == CricketGame2.playerTeam) {
            this.teamA = second;
            this.teamB = first;
        } else {
            this.teamA = first;
            this.teamB = second;
        }
        this.label = label;
    }
}
