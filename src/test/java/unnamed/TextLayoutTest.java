package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class TextLayoutTest {

    /** Lines break after the last space or '-' that fits the width, at every '\n', and inside a word wider than a line, a character a line at the least. */
    @Test(timeout = 10000)
    public void breaksAtTheLastSpaceOrHyphenThatFits() throws Exception {
        Emu.device();
        FontRenderer font = new FontRenderer();
        TextLayout layout = new TextLayout(null);
        String text = "xxx xxx-xxx xx xxxx\nxxxx\nxxxxxxxxxxxx";
        // The width fits "xxx xxx-" exactly, so the first break falls after the hyphen.
        int width = font.stringWidth("xxx xxx-");
        assertEquals(6, layout.layoutText(font, text, width));
        Field f = TextLayout.class.getDeclaredField("lineBounds");
        f.setAccessible(true);
        short[] bounds = (short[]) f.get(layout);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < bounds.length; i += 2) lines.add(text.substring(bounds[i], bounds[i] + bounds[i + 1]));
        assertEquals(Arrays.asList("xxx xxx-", "xxx xx", "xxxx", "xxxx"), lines.subList(0, 4));
        // The twelve x's are wider than a line and split across two lines.
        assertEquals("xxxxxxxxxxxx", lines.get(4) + lines.get(5));
        // The split line is as full as fits: one more x would overflow.
        assertTrue(font.stringWidth(lines.get(4)) <= width && font.stringWidth(lines.get(4) + "x") > width);
        // A width narrower than any character still gives one character per line, so three lines.
        assertEquals(3, layout.layoutText(font, "xxx", 1));
    }

    /** Help and about texts get a line break for every {@code <br>}, adjacent ones included. */
    @Test
    public void everyBrBreaksALine() {
        Emu.device();
        CricketGame2.screenWidth = 480;
        GameScreen.spriteSheet = new FontRenderer();
        GameScreen.frameBufD = ResourceLoader.loadFrames(52224);
        ScrollingText scroller = new ScrollingText(null);
        scroller.setText("a<br>b<br><br>c", 1);
        // Four lines, "a", "b", an empty one and "c", counted as overflowLines + 1.
        assertEquals(4, scroller.overflowLines + 1);
    }
}
