/*
 * Mutable tally of runs conceded, wickets, balls, current player and over and maiden status, bound
 * to one owning SpriteTable and restored to its starting values by reset.
 */
package unnamed;

public class PathState {
    int runsConceded;
    int wickets;
    int ballCount;
    int playerIndex;
    boolean overActive;
    int maidenState;
    int maidenStartBall;
    /** Owning table. */
    final SpriteTable owner;

    public PathState(SpriteTable sprite) {
        owner = sprite;
        // Calling reset here means a new instance starts with the same values as a reset one.
        reset();
    }

    public void reset() {
        runsConceded = 0;
        wickets = 0;
        ballCount = 0;
        // A value of -1 means no player is selected yet.
        playerIndex = -1;
        overActive = false;
        maidenState = 0;
        maidenStartBall = 0;
    }
}
