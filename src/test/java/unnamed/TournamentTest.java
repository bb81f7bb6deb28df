/*
 * Two tests run in name order and share the static table: the first walks the menus into a
 * tournament, plays its first match by keys, checks the player's row and keeps a text snapshot of
 * the tournament; the second restarts the MIDlet and compares the reloaded tournament with that
 * snapshot. The second test therefore depends on the first having run in the same JVM.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest extends GameTest {
    static String table;

    /** A tournament's first match: the points table afterwards has the result, and the other matches of the round. */
    @Test
    public void a_firstMatchUpdatesTheTable() throws Exception {
        start();
        toMainMenu();
        // Fire at the main menu opens the team carousel; the next presses take the first team,
        // then move from the groups to the next match.
        emu.key(Emu.FIRE);
        Emu.waitFor("the team carousel", 2000, () -> MainScreen.currentState == 10);
        emu.key(Emu.FIRE);
        Emu.waitFor("the groups", 2000, () -> MainScreen.currentState == 12);
        emu.key(Emu.FIRE);
        Emu.waitFor("the next match", 2000, () -> MainScreen.currentState == 14);
        assertEquals(5, CricketGame2.matchOvers);
        emu.key(Emu.FIRE);
        CricketGame game = playMatch();
        // playMatch stops on scene 18 or 19, and 18 is counted as a win.
        boolean won = CricketGame2.sceneId == 18;
        leaveMatch();
        Emu.waitFor("the points table", 3000, () -> scene() == 1 && MainScreen.currentState == 12);
        Tournament t = CricketGame2.sequencer;
        // playerTeamRow locates the player's row, since the teams array is ordered by the table.
        SaveRecord mine = t.teams[CricketGame2.playerTeamRow];
        assertEquals(0, mine.id);
        assertEquals(1, mine.level);
        // time holds the points: 2 for a win, 0 otherwise.
        assertEquals(won ? 2 : 0, mine.time);
        int played = 0;
        for (int i = 0; i < t.teamCount; i++) played += t.teams[i].level;
        // The player's match adds only 2 to this sum, so more than 2 means other pairings of the
        // round were decided too.
        assertTrue("the other matches of the round are decided too", played > 2);
        table = table(t);
    }

    /** Leaving the game and starting it again brings back the same tournament. */
    @Test
    public void b_savedTournamentReadsBackAfterARestart() throws Exception {
        emu.freshClasses = true;
        emu.restart();
        // After the restart, fields are read by class name through emu.get, not through this
        // test's own references to CricketGame2; a non-null controller is taken as the sign that
        // loading has finished.
        Emu.waitFor("the saved game", 30000, () -> emu.get("unnamed.CricketGame2", "controller") != null);
        assertEquals(Boolean.TRUE, emu.get("unnamed.CricketGame2", "hasSavedGame"));
        assertEquals(table, table(emu.get("unnamed.CricketGame2", "sequencer")));
    }

    /**
     * The snapshot is the mode and current match index, then seven fields of each team, all joined
     * by spaces, so any difference in one value makes the strings unequal.
     */
    static String table(Object tournament) throws Exception {
        StringBuilder s = new StringBuilder(field(tournament, "mode") + " " + field(tournament, "currentMatchIndex"));
        for (Object team : (Object[]) field(tournament, "teams")) {
            for (String f : new String[] {"id", "label", "level", "lives", "hits", "bonus", "time"}) s.append(' ').append(field(team, f));
        }
        return s.toString();
    }

    static Object field(Object o, String name) throws Exception {
        // getField finds public fields only, inherited ones included.
        Field f = o.getClass().getField(name);
        return f.get(o);
    }
}
