package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Order matters: b adds to the table left by a, and c checks b's table after a restart.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest extends GameTest {
    static String table;

    /** Name entry after an innings: a refused name is turned away, a multi-tap name is saved with the score. */
    @Test
    public void a_nameEntryStoresTheScore() throws Exception {
        start();
        toMainMenu();
        startQuickMatch(0);
        Emu.waitFor("the match", 10000, () -> scene() == 2 && !CricketGame2.loading);
        // the innings is over, as a tournament's last one that does not qualify
        CricketGame2.totalScore = 345;
        // Jumps straight to the end of the innings with 345 runs instead of playing it.
        CricketGame2.sceneId = 25;
        emu.key(Emu.FIRE);
        Emu.waitFor("name entry", 3000, () -> CricketGame2.sceneId == 7);
        HighScoreScreen entry = CricketGame2.controller;
        // Each space-separated group is one letter, made by pressing its digit that many times.
        type(entry, "777 666 666 8");
        assertEquals("ROOT", entry.getDraft());
        emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the refusal", 3000, () -> CricketGame2.sceneId == 16);
        emu.key(Emu.FIRE);
        // The refused name is cleared before entry reopens.
        Emu.waitFor("name entry again", 3000, () -> CricketGame2.sceneId == 7 && entry.getDraft().equals(""));
        type(entry, "777 2 888 444");
        assertEquals("RAVI", entry.getDraft());
        emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the world score question", 3000, () -> CricketGame2.sceneId == 11);
        emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor("the main menu", 3000, () -> scene() == 1 && MainScreen.currentState == 0);
        // Only RAVI is in the table at this point.
        assertEquals("RAVI 345", table(entry).trim());
    }

    /** The table keeps the best scores, highest first; a new score enters a full table only if it beats the lowest. */
    @Test
    public void b_tableKeepsTheBestScoresInOrder() throws Exception {
        HighScoreScreen scores = CricketGame2.controller;
        // P1..P9 plus RAVI fill the ten rows. LOW (50) is below the lowest and stays out, and TOP
        // pushes out P1 (100).
        for (int i = 1; i <= 9; i++) scores.insertScore("P" + i, i * 100, 0);
        scores.insertScore("LOW", 50, 0);
        scores.insertScore("TOP", 1000, 0);
        table = table(scores);
        assertEquals("TOP 1000 P9 900 P8 800 P7 700 P6 600 P5 500 P4 400 RAVI 345 P3 300 P2 200", table.trim());
    }

    /** The table is the same after the MIDlet is closed and started again. */
    @Test
    public void c_tableReadsBackAfterARestart() throws Exception {
        // Fresh classes start with empty statics, so the table can only come from the record
        // stores.
        emu.freshClasses = true;
        emu.restart();
        Emu.waitFor("the saved scores", 30000, () -> emu.get("unnamed.CricketGame2", "controller") != null);
        assertEquals(table, table(emu.get("unnamed.CricketGame2", "controller")));
    }

    /** Types digits with multi-tap: the presses of a group come quickly, groups are a pause apart. */
    static void type(HighScoreScreen entry, String groups) throws Exception {
        for (String group : groups.split(" ")) {
            for (char key : group.toCharArray()) {
                String before = entry.getDraft();
                emu.key(key);
                Emu.waitFor("the letter", 2000, () -> !entry.getDraft().equals(before));
            }
            // The 900 ms pause closes the group, so the next press starts a new letter.
            Thread.sleep(900);
        }
    }

    static String table(Object scores) throws Exception {
        Field f = scores.getClass().getDeclaredField("entries");
        f.setAccessible(true);
        StringBuilder s = new StringBuilder();
        // Only the first table in entries is read. Empty rows are null and skipped.
        for (Object row : ((Object[][]) f.get(scores))[0]) {
            if (row != null) s.append(row.getClass().getField("text").get(row)).append(' ').append(row.getClass().getField("timestamp").get(row)).append(' ');
        }
        return s.toString();
    }
}
