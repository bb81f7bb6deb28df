package unnamed;

import java.util.Random;

public class XorShiftRandom extends Random {

    private long seed;

    /**
     * Constructor: Initializes the generator with
     * seed equal to current time.
     */
    public XorShiftRandom() {
        setSeed(System.currentTimeMillis());
    }

    /**
     * Constructor: Initializes the generator with desired seed.
     */
    public XorShiftRandom(long seed) {
        setSeed(seed);
    }

    /**
     * Returns the lowest numberOfBits bits of the next pseudorandom long.
     */
    protected int next(int numberOfBits) {
        if (numberOfBits <= 0)
            throw new IllegalArgumentException("FastRandom.nextInt() numberOfBits must be positive");

        return (int)(nextLong() & ((1L << numberOfBits) - 1));
    }

    public int nextInt() {
        return (int)nextLong();
    }

    public long nextLong() {
        seed ^= (seed << 21);
        seed ^= (seed >>> 35);
        seed ^= (seed << 4);
        return seed;
    
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public int nextInt(int n) {
        return Math.abs(nextInt() % n);
    }

    public double nextDouble() {
        /*
         * Combines 26 and 27 random bits into a 53-bit value and scales it
         * by 2^53 to get a double between 0 (inclusive) and 1 (exclusive).
         */
        return (((long)(next(26)) << 27) + next(27))
               / (double)(1L << 53);
    }

    public float nextFloat() {
        return next(24) / (float)(1 << 24);
    }
}
