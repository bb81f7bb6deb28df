/*
 * Holds four short edge coordinates, left, top, right and bottom, set by its constructor.
 */
package unnamed;

public class ShortRect {

    short left;
    short top;
    short right;
    short bottom;
    public ShortRect(short left, short top, short right, short bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
