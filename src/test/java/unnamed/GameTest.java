package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

/** Starts the game headless with the JAD's application properties and walks it to its screens. */
abstract class GameTest {
    static Emu emu;

    static void start() throws Exception {
        // One Emu is kept for the whole JVM, so its record stores and the game's statics carry
        // over from one test to the next.
        if (emu == null) emu = new Emu();
        try (BufferedReader jad = new BufferedReader(new FileReader("src/main/jad/cricket.jad"))) {
            for (String line; (line = jad.readLine()) != null; ) {
                // Only lines with a key before the colon are taken. Values still holding a ${...}
                // placeholder are skipped.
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
        // Index 2 in SceneManager's items is the scene that scene() reports as 2.
        return (CricketGame) ((GameState[]) items.get(GameState.sceneManager))[2];
    }

    /** From the main menu: Quick match, the team that many places right of the first, the first opponent offered. */
    static void startQuickMatch(int team) {
        carouselTo(1);
        emu.key(Emu.FIRE);
        Emu.waitFor("the team carousel", 2000, () -> MainScreen.currentState == 10);
        for (int i = 0; i < team; i++) emu.key(Emu.RIGHT);
        emu.key(Emu.FIRE);
        Emu.waitFor("the opponent carousel", 2000, () -> MainScreen.currentState == 11);
        emu.key(Emu.FIRE);
    }

    /** Plays the match to its result screen, by keys: fire through the screens between balls, a shot as each ball nears the bat. */
    static CricketGame playMatch() throws Exception {
        Emu.waitFor("the match", 10000, () -> scene() == 2 && !CricketGame2.loading);
        CricketGame game = match();
        // Caps the whole match at 4 minutes.
        long end = System.currentTimeMillis() + 240000;
        while (CricketGame2.sceneId != 18 && CricketGame2.sceneId != 19) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the match does not end");
            int scene = CricketGame2.sceneId;
            // Outside scene 4, fire advances the screen. The loop waits for sceneId to change so
            // the next key lands on the new screen.
            if (scene != 4) {
                emu.key(Emu.FIRE);
                Emu.waitFor("the next screen", 3000, () -> CricketGame2.sceneId != scene);
            } else if (game.ballInPlay && game.bat.idle && game.ball.posY >= TransitionAnimation.boundTop - 10) {
                // For handedness 0, a ball aimed at or left of the screen's middle gets LEFT;
                // other handedness mirrors this.
                emu.key(game.ball.targetX <= CricketGame2.screenWidth >> 1 == (CricketGame2.handedness == 0) ? Emu.LEFT : Emu.RIGHT);
            } else {
                Thread.sleep(5);
            }
        }
        return game;
    }

    /** From a result screen, fire through the cards until the match scene is left. */
    static void leaveMatch() {
        while (scene() == 2) {
            int scene = CricketGame2.sceneId;
            emu.key(Emu.FIRE);
            // Also stops waiting when the card leaves the match scene altogether.
            Emu.waitFor("the next screen", 3000, () -> CricketGame2.sceneId != scene || scene() != 2);
        }
    }

    /** Moves a carousel menu to its item at slot and waits until it is shown there. */
    static void carouselTo(int slot) {
        // Each RIGHT moves the carousel one item. The loop waits for pendingSlot to change before
        // the next press, so no press is lost.
        while (GameScreen.pendingSlot != slot) {
            int shown = GameScreen.pendingSlot;
            emu.key(Emu.RIGHT);
            Emu.waitFor("the next item", 2000, () -> GameScreen.pendingSlot != shown);
        }
    }
}
