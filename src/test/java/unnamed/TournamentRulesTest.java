package unnamed;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class TournamentRulesTest {

    static SaveRecord team(Tournament t, int id) {
        // Finds a team by id wherever sorting has placed it.
        for (SaveRecord r : t.teams) if (r.id == id) return r;
        throw new AssertionError("no team " + id);
    }

    /** A win, a loss and a tie count as played/won/lost/tied and 2/0/1 points; each group stays sorted by points. */
    @Test
    public void resultsCountAndGroupsSortByPoints() {
        // playerTeamRow follows this team through the sorting.
        CricketGame2.playerTeam = 3;
        Tournament t = new Tournament();
        t.setMode(0);
        // The third argument is 2 when the first team wins, 0 when the second wins, and 1 for a
        // tie.
        t.playMatch(3, 5, 2);
        assertFalse("2 points do not qualify", t.hasMinimumWins());
        t.playMatch(6, 3, 0);
        assertTrue("4 points qualify", t.hasMinimumWins());
        t.playMatch(3, 1, 1);
        t.playMatch(12, 9, 2);
        // Columns: id, played, won, lost, tied, points. Team 3 has two wins and a tie, so 2 + 2 +
        // 1 = 5 points.
        int[][] expected = {{3, 3, 2, 0, 1, 5}, {5, 1, 0, 1, 0, 0}, {6, 1, 0, 1, 0, 0}, {1, 1, 0, 0, 1, 1}, {12, 1, 1, 0, 0, 2}, {9, 1, 0, 1, 0, 0}};
        for (int[] e : expected) {
            SaveRecord r = team(t, e[0]);
            assertArrayEquals("team " + e[0], e, new int[] {r.id, r.level, r.lives, r.hits, r.bonus, r.time});
        }
        for (int i = 0; i < 16; i++) {
            // Places 0-7 hold the group of ids 0-7, and places 8-15 the group of ids 8-15.
            assertEquals("group of place " + i, i < 8, t.teams[i].id < 8);
            if (i % 8 > 0) assertTrue("place " + i, t.teams[i - 1].time >= t.teams[i].time);
        }
        assertEquals(3, t.teams[0].id);
        assertEquals(12, t.teams[8].id);
        assertEquals(0, CricketGame2.playerTeamRow);
    }

    /** The group stage draws no two teams to meet twice. */
    @Test
    public void noGroupPairingIsDrawnTwice() {
        Tournament t = new Tournament();
        t.setMode(0);
        Set<Integer> pairs = new HashSet<>();
        for (TextStyle m : t.matches) {
            // min * 16 + max is unique for each unordered pair of ids 0-15.
            assertTrue(m.teamA + " v " + m.teamB, pairs.add(Math.min(m.teamA, m.teamB) * 16 + Math.max(m.teamA, m.teamB)));
        }
    }

    /** Winning every match as the game plays them takes a player of either group through the groups, the semi-final and the final. */
    @Test
    public void winningEveryMatchWinsTheTournament() {
        for (int player : new int[] {0, 8}) {
            CricketGame2.playerTeam = player;
            Tournament t = new Tournament();
            t.setMode(0);
            int played = 0;
            for (int round = 0; round < 3; round++) {
                for (int opponent = t.nextTeam(); !t.isFinished(); opponent = t.nextTeam(), played++) {
                    TextStyle match = t.getCurrentMatch();
                    assertTrue(match.teamA == player && match.teamB == opponent || match.teamB == player && match.teamA == opponent);
                    t.playMatch(player, opponent, 2);
                }
                if (round == 0) {
                    int games = 0;
                    for (SaveRecord r : t.teams) games += r.level;
                    // Each match counts once for both teams, so 64 played means 32 group matches.
                    assertEquals("every group match is played", 64, games);
                }
                assertTrue("round " + round, t.hasMinimumWins());
                // Moves on to the next round only after the current one is won.
                t.setMode(t.round() + 1);
            }
            // The player of group 0 plays 7 matches over the three rounds, the player of group 8
            // plays 5.
            assertEquals(player < 8 ? 7 : 5, played);
            assertEquals(3, t.round());
        }
    }

    /** A team that qualifies on points but is not in its group's top two is out of the semi-finals, and they are played on. */
    @Test
    public void aQualifierLeftOutOfTheSemiFinalsWatchesThemPlayed() {
        CricketGame2.playerTeam = 8;
        int leftOut = 0;
        // The draw varies, so a hundred runs are needed to meet a case where team 8 is left out.
        for (int run = 0; run < 100; run++) {
            Tournament t = new Tournament();
            t.setMode(0);
            int played = 0;
            // Losing the third match still qualifies on points, but may miss the top two.
            for (int opponent = t.nextTeam(); !t.isFinished(); opponent = t.nextTeam()) t.playMatch(8, opponent, played++ == 2 ? 0 : 2);
            t.setMode(1);
            // Runs in which team 8 reached the semi-finals are skipped.
            if (t.teamOrder[0] == 8 || t.teamOrder[1] == 8 || t.teamOrder[2] == 8 || t.teamOrder[3] == 8) continue;
            leftOut++;
            // The player has no match left, yet the four semi-finalists remain to play.
            assertEquals(-1, t.nextTeam());
            assertEquals(4, t.teamCount);
        }
        assertTrue(leftOut > 0);
    }
}
