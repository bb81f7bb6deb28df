package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuickMatchTest extends GameTest {

    /** A quick match from the menu to its result and back: the batting and bowling cards add up to the score and the wickets. */
    @Test
    public void quickMatchPlaysToItsResult() throws Exception {
        start();
        toMainMenu();
        // Nine places right of the first team, which is playerTeam 9 below.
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
        // ballsBowled is expected to equal the wickets summed over the bowling card.
        assertEquals(game.ballsBowled, taken);
        leaveMatch();
        Emu.waitFor("the main menu", 3000, () -> scene() == 1 && MainScreen.currentState == 0);
    }

    /** On a square screen the match scales its shot distances to the screen's side, as on a tall one to its width. */
    @Test
    public void aSquareScreenScalesShotsToItsSide() throws Exception {
        if (emu == null) emu = new Emu();
        // A 480x480 screen, so the side and the width are the same.
        emu.height = Emu.WIDTH;
        // Cleared so the assert sees only the value set during this start.
        CricketGame2.minSide = 0;
        try {
            start();
            Emu.waitFor("the sound prompt", 30000, () -> SplashScreen.phase == 4);
            assertEquals(Emu.WIDTH, CricketGame2.minSide);
        } finally {
            // Restored because the shared Emu outlives this test.
            emu.height = Emu.HEIGHT;
        }
    }

    /** The match's random values keep to their range when its lower bound is above 0, and reach both ends. */
    @Test
    public void randomRangeKeepsToItsBounds() {
        boolean low = false, high = false;
        // 1000 draws from three values make missing either end practically impossible.
        for (int i = 0; i < 1000; i++) {
            int r = CricketGame2.randomRange(5, 7);
            assertTrue("" + r, r >= 5 && r <= 7);
            low |= r == 5;
            high |= r == 7;
        }
        assertTrue(low && high);
    }
}
