package unnamed;

/**
 * Record holding two player ids, some state bits and a label, owned by a Tournament.
 */
public class TextStyle {
    public int stateBits;
    public int styleA;
    public int styleB;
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
        styleA = -1;
        stateBits += 4;
        styleB = -1;
        stateBits += 4;
        label = "";
    }

    /**
     * Copies all fields of another record into this one; the label is shared, not copied.
     * @param other record to read
     */
    public void copyFrom(TextStyle other) {
        styleA = other.styleA;
        styleB = other.styleB;
        stateBits = other.stateBits;
        label = other.label;
    }

    /**
     * Sets the two ids and the label. When the owner's mode is at least 1 and
     * {@code valueD} is {@code CricketGame2.playerTeam}, {@code valueD} goes into
     * {@link #styleA}; otherwise {@code valueE} does.
     * @param valueE first id
     * @param valueD second id
     * @param label  label to store
     */
    public void setStyle(int valueE, int valueD, String label) {
        if (owner.mode >= 1 && valueD == CricketGame2.playerTeam) {
            this.styleA = valueD;
            this.styleB = valueE;
        } else {
            this.styleA = valueE;
            this.styleB = valueD;
        }
        this.label = label;
    }
}
