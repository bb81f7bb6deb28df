/*
 * Reads a text table, an image, a frame table and a team roster from the built resource packs
 * through the game's own loaders, after Emu.device(), and checks known values in each.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class PackLayoutTest {

    /** A text, an image behind an empty chunk, a frame table and a roster load from the built packs as the game reads them. */
    @Test
    public void loadsATextAnImageAFrameTableAndARoster() {
        Emu.device();
        TextTable texts = ResourceLoader.openReader(4096);
        assertEquals("Back", texts.getString(1));
        assertEquals("out", texts.getString(99));
        assertEquals("GROUP", texts.getString(114));
        Image flags = ResourceLoader.getImage(31750);
        assertEquals(384, flags.getWidth());
        assertEquals(16, flags.getHeight());
        SpriteFrame[] icons = ResourceLoader.loadFrames(28672);
        assertEquals(6, icons.length);
        assertEquals(80, icons[5].width);
        assertEquals(80, icons[5].height);
        String[] roster = new String[15];
        // The roster holds 15 strings, filled in place by loadStrings.
        new CricketGame2().loadStrings(0x8005, roster);
        assertEquals("India$IND$", roster[0]);
        SoundSettings reader = new SoundSettings();
        assertEquals("Menon", new String(reader.copyUntilDollar(roster[1].getBytes())));
        // The mask 18 keeps the bits worth 2 and 16; per the messages, 16 alone means right-handed
        // and not a bowler, and 2 alone means a left-handed bowler.
        assertEquals("right-handed, not a bowler", 16, reader.parseNumber(roster[1].getBytes()) & 18);
        assertEquals("left-handed bowler", 2, reader.parseNumber(roster[11].getBytes()) & 18);
        assertEquals("Desai", new String(reader.copyUntilDollar(roster[14].getBytes())));
    }
}
