/*
 * Lays a string out into lines with TextLayout and draws it inside a clipped window that is
 * visibleLines lines tall, moving it one line per scroll call. setText must run before paint,
 * because paint uses the layout that setText creates, and setText also works out lineHeight, the
 * overflow and the scrollbar step. scroll updates scrollY and thumbOffset together. The
 * scrollingUp and scrollingDown flags it keeps decide which direction still moves the thumb and
 * whether paint draws the scrollbar at all.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollingText {
    private GameScreen screen;

    public int margin;
    public int textWidth;
    private int visibleLines; //number of text lines that can be shown at a time
    private TextLayout layout;
    int lineHeight; // height of text line
    /**
     * Vertical text offset: 0 at the top, and negative once the text has scrolled down. After
     * scroll it never goes below -(lineHeight * overflowLines).
     */
    int scrollY;

    private boolean isScrollable;
    /**
     * scrollingUp means the text can still move back towards its first line, and scrollingDown
     * means it can move further down. If either is true, paint draws the scrollbar.
     */
    private boolean scrollingUp, scrollingDown;

    int overflowLines; //total number of lines, minus number of visible lines
    int stepSize; //height of scroller step
    int thumbOffset; //offset of the scroller thumb image along its track
    int trackLength; //total length of scroller track

    public ByteBuffer layoutStyle, spareStyle;
    int lineSpacing, thumbWidth;

    public ScrollingText(GameScreen screen) {
        this.visibleLines = 10;
        this.lineHeight = 0;
        this.scrollY = 0;
        this.isScrollable = false;
        this.overflowLines = 0;
        this.stepSize = 0;
        this.thumbOffset = 0;
        this.trackLength = 0;
        this.lineSpacing = 12;
        this.thumbWidth = 6;
        this.screen = screen;


        this.layoutStyle = new ByteBuffer();
        this.spareStyle = new ByteBuffer();

        // Margins by screen width: over 240 gets 20, under 176 gets 4, and 176 to 240 gets 10. For
        // example, a 240-wide screen gives textWidth 220.
        if(CricketGame2.screenWidth > 240) {
            margin = 20;
        } else if(CricketGame2.screenWidth < 176 || CricketGame2.screenWidth > 240) {
            margin = 4;
        } else { // 176 to 240
            this.margin = 10;
        }

        this.textWidth = CricketGame2.screenWidth - 2 * margin;

        this.layoutStyle.maxWidth = CricketGame2.screenWidth - 2*this.margin;
        this.resetScroll();
    }

    public void resetScroll() {
        scrollY = 0;
        isScrollable = false;
    }

    public void paint(Graphics graphics, int y) {
        // Subtraction binds tighter than the shift, so viewX is (screenWidth - textWidth) / 2,
        // which equals margin.
        int viewX = CricketGame2.screenWidth - textWidth >> 1;
        int viewY = y;

        SpriteFrame frame;
        FontRenderer sheet = GameScreen.spriteSheet;
        sheet.setFont(GameScreen.frameBufB);
        graphics.setClip(viewX, viewY, this.textWidth, this.lineHeight * this.visibleLines);

        // The text is drawn at viewY + scrollY, so a negative scrollY lifts earlier lines above
        // the clip window.
        layout.paint(graphics, (CricketGame2.screenWidth >> 1) - (this.textWidth >> 1), viewY + this.scrollY, 4);

        if(this.scrollingUp || this.scrollingDown) {
            graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
            // Tiles frameBufD[0] downwards over the window height, clipping each tile to the track
            // column at screenWidth minus two tile widths.
            for(int offset = 0; offset < this.lineHeight * this.visibleLines; offset += GameScreen.frameBufD[0].height) {
                graphics.setClip(CricketGame2.screenWidth - (GameScreen.frameBufD[0].width << 1), viewY, GameScreen.frameBufD[0].width, this.lineHeight * this.visibleLines);
                frame = GameScreen.frameBufD[0];
                frame.draw(graphics, CricketGame2.screenWidth - (GameScreen.frameBufD[0].width << 1), viewY + offset, 0);
            }

            graphics.setClip(0, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
            // Draws frameBufD[1] at the top with last argument 1 and at the bottom with 0, then
            // draws the frameBufD[2] thumb at viewY + thumbOffset.
            GameScreen.frameBufD[1].draw(graphics, CricketGame2.screenWidth - (GameScreen.frameBufD[0].width << 1), viewY + GameScreen.frameBufD[1].height - 2, 1);
            GameScreen.frameBufD[1].draw(graphics, CricketGame2.screenWidth - (GameScreen.frameBufD[0].width << 1), viewY + this.lineHeight * this.visibleLines + GameScreen.frameBufD[1].height, 0);
            frame = GameScreen.frameBufD[2];
            frame.draw(graphics, CricketGame2.screenWidth - (GameScreen.frameBufD[0].width << 1) + 1 - (GameScreen.frameBufD[1].width >> 1), viewY + this.thumbOffset, 0);
        }
    }


    /**
     * The first call creates the layout. Later calls reset the scroll position and the existing
     * layout before the new text is laid out.
     */
    public void setText(String text, int visibleLines) {
        this.visibleLines = visibleLines;
        if(this.layout == null) {
            this.layout = new TextLayout(screen);
        } else {
            this.resetScroll();
            this.layout.reset();
        }

        FontRenderer spriteSheet = GameScreen.spriteSheet;
        spriteSheet.setFont(GameScreen.frameBufB);
        this.lineHeight = spriteSheet.getHeight();

        StringBuffer buffer = new StringBuffer(text);
        // <br> tags become newlines before layout, so they force line breaks.
        StringUtil.replace(buffer, "<br>", "\n");
        layout.layoutText(spriteSheet, buffer.toString(), textWidth);
        // Scrolling is enabled only when there are more lines than visibleLines. At the top only
        // downward movement is possible, so scrollingDown starts true.
        if(this.lineHeight * this.layout.getLineCount() > this.lineHeight * visibleLines) {
            this.isScrollable = true;

            this.scrollingUp = false;
            this.scrollingDown = true;
        } else {
            this.isScrollable = false;
            this.scrollingUp = false;
            this.scrollingDown = false;
        }

        this.scrollY = 0;
        this.overflowLines = 0;
        this.stepSize = 0;
        this.thumbOffset = 0;
        this.trackLength = 0;

        // Example: 15 lines, 10 visible, lineHeight 12 and a 10-pixel thumb give overflowLines 5,
        // trackLength 110 and stepSize 22. With no overflow, stepSize stays 0.
        this.overflowLines = this.layout.getLineCount() - visibleLines;
        this.trackLength = this.lineHeight * visibleLines - GameScreen.frameBufD[2].height;
        if(this.overflowLines > 0) {
            this.stepSize = this.trackLength / this.overflowLines;
        }
    }

    /**
     * Moves the text one line per call. Nothing happens unless setText found more lines than fit.
     */
    public void scroll(boolean upwardsScroll) {
        if(this.isScrollable) {
            //scroll up
            if (upwardsScroll) {
                scrollY += lineHeight;
                // The thumb moves only if that direction was open before this step, so pressing up
                // while at the top leaves it in place.
                if (scrollingUp) {
                    thumbOffset -= stepSize;
                }
                if (scrollY >= 0) {
                    scrollY = 0;
                    scrollingDown = true;
                    scrollingUp = false;

                } else {
                    scrollingUp = true;
                    scrollingDown = true;

                }

                //scroll down
            } else {
                scrollY -= lineHeight;
                if (scrollingDown) {
                    thumbOffset += stepSize;
                }

                // Clamped at the last page: with 15 lines, 10 visible and lineHeight 12, the limit
                // is -60, reached after five steps. Because stepSize is rounded down, the thumb
                // can stop short of the track end; for example, a track of 100 over 3 steps moves
                // 33 each and ends at 99.
                if (scrollY <= -(lineHeight * (layout.getLineCount() - this.visibleLines))) {
                    scrollingDown = false;
                    scrollingUp = true;
                    scrollY = -(lineHeight * (layout.getLineCount() - this.visibleLines));

                } else {
                    scrollingUp = true;
                    scrollingDown = true;

                }
            }
        }
    }


}
