package unnamed;

public class Cursor {
    public int x = 0;
    public int y = 0;
    
    public Cursor() {
        reset();
    }
    
    /**
     * Returns both coordinates to zero, the state every new cursor starts in.
     */
    public void reset() { x=0; y=0; }
    /**
     * Stores both values as given; there is no range check.
     */
    public void set(int x, int y) { this.x=x; this.y=y; }
}
