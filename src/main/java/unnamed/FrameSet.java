/*
 * Loads a sprite description made of cell rectangles grouped into sets and of animation frames
 * built from spans, keeps the bank images, and paints one frame by drawing each span's cell
 * region. readData fills cells and frames from reader after ResourceLoader.readSize. loadBank then
 * loads a paletted image into bank 0 and, through rebuildBanks, replaces it with one image per
 * cell. paintFrame walks a frame's spans and hands each one to paintCell, with a source rectangle
 * from cells and a bank chosen by the span's kind. clear releases the parsed data first, then the
 * images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FrameSet {
    /**
     * Number of cell groups read by readData; it also sizes groupEnds and bounds both loops in
     * rebuildBanks.
     */
    byte groupCount;
    int frameCount;
    public ColorSwapImage[] banks;
    /**
     * Source rectangles indexed [group][cell]; paintFrame passes right and bottom on as the width
     * and height of the source region.
     */
    ShortRect[][] cells;
    public FrameGroup[] frames;
    DataReader reader = new DataReader();
    ByteBuffer bufferA = new ByteBuffer();
    ByteBuffer bufferB = new ByteBuffer();
    /**
     * When false, loadBank keeps bank 0 as one whole image instead of splitting it per cell.
     */
    public boolean enabled = true;
    /**
     * Running cell totals: groupEnds[g] is the number of cells in groups 0..g, so group g's images
     * sit in banks from the previous entry (or 0) up to groupEnds[g] - 1.
     */
    int[] groupEnds;

    /**
     * Replaces banks with a one-element array whose image is loaded from imageId with a null
     * second argument.
     */
    public void setupSingleBank(int imageId) {
        this.banks = new ColorSwapImage[1];
        for (int i = 0; i < this.banks.length; i++)
            this.banks[i] = new ColorSwapImage();
        this.banks[0].loadImage(imageId, null);
    }

    /**
     * Splits the image in bank 0 into one image per cell, ordered group by group. Only the null
     * check uses the parameter; sizes and rectangles come from this.cells. Example: groups of 3
     * and 2 cells give total 5, groupEnds {3, 5}, and banks 0 and 3 left blank as the first cells
     * of their groups.
     */
    private void rebuildBanks(ShortRect[][] cells) {
        if (cells == null)
            return;
        if (this.banks == null)
            return;
        if (!this.enabled)
            return;

        int groupIndex = 0;
        ColorSwapImage[] old = (ColorSwapImage[]) null;
        // The old array is kept so that bank 0 can still be copied from after banks is replaced.
        ColorSwapImage[] prev = this.banks;
        this.banks = null;

        int total = 0;
        this.groupEnds = new int[this.groupCount];
        for (int i = 0; i < this.groupCount; i++)
            total += this.cells[i].length;

        if (this.banks == null)
            this.banks = new ColorSwapImage[total];

        int accum = 0;
        for (int g = 0; g < this.groupCount; g++) {
            accum += this.cells[g].length;
            this.groupEnds[g] = accum;
            for (int s = 0; s < this.cells[g].length; s++) {
                copyCell(prev[0], groupIndex++, this.cells[g][s].left, this.cells[g][s].top, this.cells[g][s].right,
                    this.cells[g][s].bottom, s == 0);
            }
        }

        // The source images are destroyed only after every cell has been copied out of prev[0].
        for (int i = 0; i < prev.length; i++) {
            prev[i].destroy();
            prev[i] = null;
        }

        ColorSwapImage[] o = (ColorSwapImage[]) null;
    }

    // The first cell of each group is left as an empty image; the others copy their region from the source bank.
    private void copyCell(ColorSwapImage src, int dstIndex, int cx, int cy, int cz, int cw, boolean blank) {
        this.banks[dstIndex] = new ColorSwapImage();
        if (!blank)
            ColorSwapImage.copyRegion(src, this.banks[dstIndex], cx, cy, cz, cw, 0);
    }

    /**
     * Call this after readData if the image should be split, because rebuildBanks returns at once
     * while cells is null.
     */
    public void loadBank(int resId, int[] palette, byte[][] indices) {
        if (this.banks == null)
            this.banks = new ColorSwapImage[1];
        if (this.banks[0] == null)
            this.banks[0] = new ColorSwapImage();
        this.banks[0].loadPalettedImage(resId, palette, indices);
        rebuildBanks(this.cells);
    }

    /**
     * Each non-null image is destroyed before the array is dropped, so a second call finds banks
     * null and does nothing.
     */
    public void destroyBanks() {
        for (int i = 0; this.banks != null && i < this.banks.length; i++) {
            if (this.banks[i] != null) {
                this.banks[i].destroy();
                this.banks[i] = null;
            }
        }
        if (this.banks != null)
            this.banks = null;
    }

    /**
     * Resets to the state readData starts from: parsed data first, then bank images.
     */
    public void clear() {
        clearData();
        destroyBanks();
    }

    /**
     * Walks each group up to frameCount, dropping span arrays, then the frames and cells.
     * frameCount returns to 0, so getFrameOffset answers 0 afterwards.
     */
    public void clearData() {
        int count = this.frameCount;
        int frameIndex = 0;
        if (this.frames != null) {
            for (int f = 0; f < count; f++) {
                int inner = this.frames[f].frameTotal;
                for (int j = 0; j < inner; j++) {
                    if (this.frames[f].frames[j].spans != null)
                        this.frames[f].frames[j].spans = null;
                }
                this.frames[f].frameTotal = 0;
                if (this.frames[f].frames != null)
                    this.frames[f].frames = null;
            }
            this.frames = null;
        }

        if (this.cells != null) {
            for (int i = 0; i < this.cells.length; i++) {
                if (this.cells[i] != null)
                    this.cells[i] = null;
            }
            this.cells = null;
        }

        this.frameCount = 0;
    }

    /**
     * Returns the frameHeight of group f, or 0 when f is outside 0..frameCount-1, for example
     * after clearData.
     */
    public int getFrameOffset(int f) {
        int offset = 0;
        if (f < this.frameCount && f >= 0)
            offset = this.frames[f].frameHeight;
        return offset;
    }

    /**
     * Reads in stream order: a group-count byte, then for each group a byte length followed by its
     * cells as four shorts each.
     */
    public void readData(int id) {
        ResourceLoader.readSize(id);
        this.groupCount = this.reader.readByte();
        this.cells = new ShortRect[this.groupCount][];
        for (int g = 0; g < this.groupCount; g++) {
            short count = this.reader.readShort();
            // For example, a count of 24 gives 3 cells.
            this.cells[g] = new ShortRect[count >> 3];
            short[] tmp = new short[4];
            // count is the group's length in bytes, 8 per cell
            for (int c = 0; c < count >> 3; c++) {
                for (int t = 0; t < 4; t++)
                    tmp[t] = this.reader.readShort();
                this.cells[g][c] = new ShortRect(tmp[0], tmp[1], tmp[2], tmp[3]);
            }
        }

        // Next come the frame groups: their count, then per group a frame count, width and height;
        // per frame a span count, origin x and y, and bounds width and height; per span offsetX,
        // offsetY and advance as shorts, then a boolean and a kind byte.
        short frameGroups = this.reader.readShort();
        this.frameCount = frameGroups;
        this.frames = new FrameGroup[frameGroups];
        for (int fg = 0; fg < frameGroups; fg++) {
            short fcount = this.reader.readShort();
            short fw = this.reader.readShort();
            short fh = this.reader.readShort();
            this.frames[fg] = new FrameGroup();
            this.frames[fg].frameTotal = fcount;
            this.frames[fg].frameWidth = fw;
            this.frames[fg].frameHeight = fh;
            FrameData[] frameData = new FrameData[fcount];
            this.frames[fg].frames = frameData;
            for (int fd = 0; fd < fcount; fd++) {
                short spanCount = this.reader.readShort();
                short originX = this.reader.readShort();
                short originY = this.reader.readShort();
                short bw = this.reader.readShort();
                short bh = this.reader.readShort();
                this.frames[fg].frames[fd] = new FrameData();
                // The span count is stored in index; paintFrame uses it as the number of spans to
                // draw.
                this.frames[fg].frames[fd].index = spanCount;
                this.frames[fg].frames[fd].originX = originX;
                this.frames[fg].frames[fd].originY = originY;
                this.frames[fg].frames[fd].boundsWidth = bw;
                this.frames[fg].frames[fd].boundsHeight = bh;
                GlyphSpan[] spans = new GlyphSpan[spanCount];
                this.frames[fg].frames[fd].spans = spans;
                for (int ss = 0; ss < spanCount; ss++) {
                    FrameData cur = this.frames[fg].frames[fd];
                    GlyphSpan span = new GlyphSpan();
                    span.offsetX = this.reader.readShort();
                    span.offsetY = this.reader.readShort();
                    span.advance = this.reader.readShort();
                    span.present = this.reader.readBoolean();
                    span.kind = this.reader.readByte();
                    cur.spans[ss] = span;
                }
            }
        }
    }

    /**
     * Draws frame frameIndex of group at (x, y). Each span's advance picks a cell within group
     * kind, and kind also picks the bank image.
     */
    public void paintFrame(Graphics g, RegionRenderer renderer, boolean flip, int group, int frameIndex, int x, int y,
        int anchor) {
        int t1 = 0;
        int t2 = 0;
        int t3 = 0;
        int t4 = 0;
        int t5 = 0;
        int t6 = 0;
        int group0 = group;
        int frame0 = frameIndex;
        if (this.frames == null)
            return;
        int sc;
        GlyphSpan span;
        int xx, yy, xi, anchorX;
        short ww, wh, top, left;
        byte kind;
        // Returns without drawing when group is negative or frameIndex is not below that group's
        // frameTotal.
        if (!(group0 < 0) && !(frame0 >= this.frames[group0].frameTotal)) {
            sc = this.frames[group0].frames[frame0].index;
            for (int i = 0; i < sc; i++) {
                span = this.frames[group0].frames[frame0].spans[i];
                xx = this.frames[group0].frames[frame0].spans[i].offsetX;
                yy = this.frames[group0].frames[frame0].spans[i].offsetY;
                xi = this.frames[group0].frames[frame0].spans[i].advance;
                kind = this.frames[group0].frames[frame0].spans[i].kind;
                anchorX = this.frames[group0].frames[frame0].originX;
                ww = this.cells[kind][xi].right;
                wh = this.cells[kind][xi].bottom;
                top = this.cells[kind][xi].top;
                int _x;
                int _y = yy + y;
                if (flip) {
                    // mirror the span's position around the frame's origin
                    _x = x + (anchorX - xx - ww);
                    left = this.cells[kind][xi].left;
                } else {
                    _x = xx + x;
                    left = this.cells[kind][xi].left;
                }
                boolean flipLocal = flip;
                // A span flagged present is mirrored relative to the whole frame, so under flip it
                // is drawn unmirrored.
                if (span.present)
                    flipLocal = !flip;
                paintCell(g, renderer, this.banks[0 + kind], flipLocal, _x, _y, left, top, ww, wh, anchor);
            }
            return;
        }
    }

    // transform 0 draws the region as is, 2 draws it mirrored
    public void paintCell(Graphics g, RegionRenderer renderer, ColorSwapImage bank, boolean flip, int destX, int destY,
        int srcX, int srcY, int srcW, int srcH, int anchor) {
        if (!flip)
            renderer.drawRegion(g, bank, destX, destY, srcX, srcY, srcW, srcH, 0, anchor);
        else if (flip)
            renderer.drawRegion(g, bank, destX, destY, srcX, srcY, srcW, srcH, 2, anchor);
    }
}
