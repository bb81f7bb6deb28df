package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

/** Starts the game headless with the JAD's application properties and walks it to its screens. */
abstract class GameTest {
    static Emu emu;

    static void start() throws Exception {
        emu = new Emu();
        try (BufferedReader jad = new BufferedReader(new FileReader("src/main/jad/cricket.jad"))) {
            for (String line; (line = jad.readLine()) != null; ) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.indexOf("${") < 0) emu.set(line.substring(0, colon), line.substring(colon + 1).trim());
            }
        }
        emu.start();
    }

    /** From the start: through loading and the logos, answers the sound prompt with Yes, passes the title. */
    static void toMainMenu() {
        Emu.waitFor("the sound prompt", 30000, () -> SplashScreen.phase == 4);
        emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the title screen", 2000, () -> SplashScreen.phase == 3);
        emu.key('5');
        Emu.waitFor("the main menu", 5000, () -> scene() == 1 && MainScreen.currentState == 0);
    }

    static int scene() {
        SceneManager scenes = GameState.sceneManager;
        return scenes == null ? -1 : scenes.getCurrentIndex();
    }

    /** The match scene. */
    static CricketGame match() throws Exception {
        Field items = SceneManager.class.getDeclaredField("items");
        items.setAccessible(true);
        return (CricketGame) ((GameState[]) items.get(GameState.sceneManager))[2];
    }

    /** Moves a carousel menu to its item at slot and waits until it is shown there. */
    static void carouselTo(int slot) {
        while (GameScreen.pendingSlot != slot) {
            int shown = GameScreen.pendingSlot;
            emu.key(Emu.RIGHT);
            Emu.waitFor("the next item", 2000, () -> GameScreen.pendingSlot != shown);
        }
    }
}
