package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class RenderUtil {
    /** Random number generator, seeded with the wall clock at class init. */
    static Random random = new Random(System.currentTimeMillis());

    /**
     * Fills the whole screen with solid black.
     * @param g graphics to paint into
     */
    public static void fillBlack(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
    }

    /**
     * Fills the whole screen with the given color - the generic form of
     * {@link #fillBlack}.
     * @param g graphics to paint into
     * @param color color to fill with
     */
    public static void fillColor(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
    }

    /**
     * Tests whether two axis-aligned rectangles overlap, given top-left origins and sizes.
     * Touching edges count as overlapping.
     * @param ax first rect left
     * @param ay first rect top
     * @param aw first rect width
     * @param ah first rect height
     * @param bx second rect left
     * @param by second rect top
     * @param bw second rect width
     * @param bh second rect height
     * @return whether the two rectangles overlap
     */
    public static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        // Strict comparisons make shared edges overlap: a 10-wide rect at x 0 and one at x 10
        // overlap.
        if (ax + aw < bx) {
            return false;
        }
        if (ax > bx + bw) {
            return false;
        }
        if (ay + ah < by) {
            return false;
        }
        if (ay > by + bh) {
            return false;
        }
        return true;
    }

    /**
     * Gets a random value inside {@code [lo, hi)}.
     * @param lo lower bound (inclusive)
     * @param hi upper bound (exclusive)
     * @return the chosen value
     */
    public static int randomRange(int lo, int hi) {
        // The remainder lies strictly between -(hi-lo) and hi-lo, so its absolute value stays in
        // [0, hi-lo). For lo 5 and hi 8 that gives 5..7. hi equal to lo divides by zero and throws
        // ArithmeticException.
        return lo + Math.abs(random.nextInt() % (hi - lo));
    }
}
