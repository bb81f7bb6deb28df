package unnamed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Order matters: b ends the MIDlet, so it must run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameTest {

    /**
     * The menu is reached once, and both tests start from it.
     */
    @BeforeClass
    public static void toTheMenu() throws Exception {
        start();
        toMainMenu();
    }

    /** Help (the fifth item) opens, and Back returns to the main menu. */
    @Test
    public void a_helpOpensAndComesBack() throws Exception {
        carouselTo(4);
        emu.key(Emu.FIRE);
        Emu.waitFor("the help screen", 2000, () -> MainScreen.currentState == 2);
        emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor("the main menu", 2000, () -> MainScreen.currentState == 0);
    }

    /** Exit asks first: No returns to the menu, Yes ends the MIDlet. */
    @Test
    public void b_exitEndsTheMidlet() {
        // Exit is item 7 of the carousel.
        carouselTo(7);
        emu.key(Emu.FIRE);
        Emu.waitFor("the exit question", 2000, () -> MainScreen.currentState == 4);
        emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor("the main menu", 2000, () -> MainScreen.currentState == 0);
        // The carousel is still on Exit, so fire asks again.
        emu.key(Emu.FIRE);
        Emu.waitFor("the exit question", 2000, () -> MainScreen.currentState == 4);
        emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the MIDlet's end", 3000, emu::destroyed);
    }
}
