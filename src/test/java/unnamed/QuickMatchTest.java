package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuickMatchTest extends GameTest {

    /** A quick match from the menu to its result and back: the batting and bowling cards add up to the score and the wickets. */
    @Test
    public void quickMatchPlaysToItsResult() throws Exception {
        start();
        toMainMenu();
        startQuickMatch(9);
        CricketGame game = playMatch();
        assertEquals(9, CricketGame2.playerTeam);
        int batted = 0, conceded = 0, taken = 0;
        for (int i = 0; i < game.matchInfo.spriteCount; i++) batted += game.matchInfo.sprites[i].runs;
        for (int i = 0; i < game.matchInfo.tileCount; i++) {
            conceded += game.matchInfo.tiles[i].runsConceded;
            taken += game.matchInfo.tiles[i].wickets;
        }
        assertEquals(game.runsScored, batted);
        assertEquals(game.runsScored, conceded);
        assertEquals(game.ballsBowled, taken);
        leaveMatch();
        Emu.waitFor("the main menu", 3000, () -> scene() == 1 && MainScreen.currentState == 0);
    }
}
