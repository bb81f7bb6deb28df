package unnamed;

import static org.junit.Assert.*;

import main.GameMIDlet;
import org.junit.Test;

public class EngineTest extends GameTest {

    /** The loop loads the game with no input, shows the splash, and hands each key to the scene as the game's code. */
    @Test
    public void startsReachesTheSplashAndTakesKeys() throws Exception {
        start();
        // Loading and the logos can take a long time headless, hence 30 s.
        Emu.waitFor("the sound prompt", 30000, () -> SplashScreen.phase == 4);
        assertEquals(0, scene());
        emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the title screen", 2000, () -> SplashScreen.phase == 3);
        assertTrue("Yes switches the music on", GameScreen.inGame);

        // the title screen reacts to key 5 only, so every other key just lands in the scene
        int[][] codes = {{Emu.UP, 1}, {Emu.LEFT, 2}, {Emu.RIGHT, 5}, {Emu.DOWN, 6}, {Emu.FIRE, 8},
                {'0', 16}, {'9', 25}, {Emu.POUND, 3}, {Emu.STAR, 4}, {Emu.SOFT_LEFT, 27}, {Emu.SOFT_RIGHT, 29}};
        for (int[] code : codes) {
            emu.key(code[0]);
            Emu.waitFor("key " + code[0], 2000, () -> GameState.sceneManager.lastKey == code[1]);
        }
        // With the soft keys swapped, the left soft key arrives as the right one's code, 29.
        GameMIDlet.swapSoftKeys = true;
        emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the swapped soft key", 2000, () -> GameState.sceneManager.lastKey == 29);
        // Reset because the statics outlive this test in the shared classes.
        GameMIDlet.swapSoftKeys = false;
        assertEquals(3, SplashScreen.phase);
        emu.key('5');
        Emu.waitFor("the main menu", 5000, () -> scene() == 1);
    }

    /** What the save buffer is given reads back the same, whatever the types, and past its end as nothing. */
    @Test
    public void saveBufferReadsBackWhatWasWritten() {
        BaseCanvas.saveOffset = 0;
        // Eight bytes is smaller than what is written below.
        BaseCanvas.saveBuffer = new byte[8];
        BaseCanvas.writeInt(7);
        BaseCanvas.writeLong(123456789012L);
        BaseCanvas.writeShort(-1);
        BaseCanvas.writeByte(true);
        // A null string reads back as "".
        BaseCanvas.writeString(null);
        BaseCanvas.writeString("Ravi k");
        BaseCanvas.loadedData = BaseCanvas.saveBuffer;
        BaseCanvas.loadOffset = 0;
        assertEquals(7, BaseCanvas.readInt());
        assertEquals(123456789012L, BaseCanvas.readLong());
        assertEquals(-1, BaseCanvas.readShort());
        assertTrue(BaseCanvas.readByte());
        assertEquals("", BaseCanvas.readString());
        assertEquals("Ravi k", BaseCanvas.readString());
        // Reading from the end of the written data yields 0 and "".
        BaseCanvas.loadOffset = BaseCanvas.saveOffset;
        assertEquals(0, BaseCanvas.readShort());
        assertEquals("", BaseCanvas.readString());
    }
}
