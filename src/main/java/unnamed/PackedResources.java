package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads resource packs ("/RP&lt;n&gt;.rp") and the chunks stored in them.
 * <p>
 * A pack starts with a table of chunk sizes and one flag byte per chunk,
 * optionally followed by the data of all chunks in one block. A chunk id's
 * upper bits select the pack, its low 10 bits the chunk inside it.
 */
public class PackedResources {
    /** The pack whose header is currently loaded, or -1 when none is. */
    protected static int currentPack = -1;

    /** When set, the pack header is followed by the data of all chunks, read into {@link #memData}. */
    protected boolean hasAlphaData;

    /** When set, chunks are taken from {@link #memData} by offset instead of being read from part files. */
    protected boolean inMemory;

    /** Per-chunk byte sizes, in chunk order. */
    protected int[] chunkSizes;

    /** One flag byte per chunk, read from the pack header. */
    protected byte[] chunkFlags;

    /** Data of all chunks of the current pack, back to back, when {@link #inMemory} is set. */
    protected byte[] memData;

    /** Reusable path builder, shared across instances. */
    private static StringBuffer pathBuffer = new StringBuffer(8);

    /**
     * Looks up the given chunk and decodes it as an image. The scratch buffer
     * is passed to {@link ResourceLoader#swapChunk} before and after decoding.
     * @param chunkId chunk to load; the low 10 bits select the chunk inside the pack
     * @param scratch buffer handed to the swap around decoding
     * @return the image for the chunk
     */
    public Image getImage(int chunkId, byte[] scratch) {
        ensurePack(chunkId);
        int pack = chunkId & 0x3ff;
        byte[] chunkData = getChunkData(pack);
        int chunkOffset = getChunkOffset(pack);

        ResourceLoader.swapChunk(chunkData, chunkOffset, scratch);
        Image image = ResourceLoader.createImage(chunkData, chunkOffset, chunkSizes[pack]);
        ResourceLoader.swapChunk(chunkData, chunkOffset, scratch);
        return image;
    }

    /**
     * Reads one chunk into a fresh exactly-sized buffer and returns it.
     * @param chunkId chunk to read; the low 10 bits are the chunk number
     * @return the chunk's bytes
     */
    public byte[] readChunk(int chunkId) {
        ensurePack(chunkId);
        int pack = chunkId & 0x3ff;
        ResourceLoader.noOp();
        byte[] buf = new byte[chunkSizes[pack]];

        if (inMemory) {
            System.arraycopy(memData, getChunkOffset(pack), buf, 0, buf.length);
        } else {
            readChunkInto(pack, buf);
        }
        return buf;
    }

    /**
     * Opens the part file of {@code chunkNumber} in the current pack and
     * fills {@code target} with its bytes. The stream is always closed before
     * returning (including when the read throws).
     */
    protected void readChunkInto(int chunkNumber, byte[] target) {
        DataInputStream in = openStream(getPackPath(currentPack, chunkNumber));
        try {
            in.readFully(target, 0, target.length);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // ignored: cleanup only
            }
        }
    }

    /**
     * Points the canvas's current chunk fields at the named chunk and returns
     * its size.
     * @param chunkId chunk to select; the low 10 bits are the chunk number
     * @return the selected chunk's size
     */
    public int selectChunk(int chunkId) {
        ensurePack(chunkId);
        int pack = chunkId & 0x3ff;
        BaseCanvas.currentChunkData = getChunkData(pack);
        BaseCanvas.currentChunkOffset = getChunkOffset(pack);
        return chunkSizes[pack];
    }

    /**
     * Opens a {@link java.io.DataInputStream} over the named chunk.
     * @param chunkId chunk to open; the low 10 bits are the chunk number
     * @return the stream
     */
    public DataInputStream openChunkStream(int chunkId) {
        ensurePack(chunkId);
        int pack = chunkId & 0x3ff;
        return ResourceLoader.openInputStream(getChunkData(pack), getChunkOffset(pack), chunkSizes[pack]);
    }

    /**
     * Returns the byte offset of a chunk inside {@link #memData} when chunks are
     * stored back-to-back in memory (the {@link #inMemory} case). Otherwise each
     * chunk is its own buffer, so the offset is always 0.
     * @param chunkNumber chunk number in the pack
     * @return the byte offset
     */
    public int getChunkOffset(int chunkNumber) {
        ensurePack(chunkNumber);
        int pack = chunkNumber & 0x3ff;
        int offset = 0;
        if (inMemory) {
            for (int c = pack; --c >= 0;) {
                offset += chunkSizes[c];
            }
        }
        return offset;
    }

    /**
     * Returns a chunk's flag byte from the pack header.
     * @param chunkId chunk id; the low 10 bits are the chunk number
     * @return the stored byte
     */
    public byte getChunkFlag(int chunkId) {
        ensurePack(chunkId);
        return chunkFlags[chunkId & 0x3ff];
    }

    /**
     * Returns a chunk's byte size from the table read with the header.
     * @param chunkId chunk id; the low 10 bits are the chunk number
     * @return the chunk's size in bytes
     */
    public int getChunkSize(int chunkId) {
        ensurePack(chunkId);
        return chunkSizes[chunkId & 0x3ff];
    }

    /**
     * Returns the buffer holding a chunk: the in-memory block of all chunks, or a
     * freshly read buffer with just this chunk.
     * @param chunkId chunk id; the low 10 bits are the chunk number
     * @return the buffer holding the chunk's bytes
     */
    public byte[] getChunkData(int chunkId) {
        ensurePack(chunkId);
        return inMemory ? memData : readChunk(chunkId);
    }

    /**
     * Ensures the given chunk's pack is current, swapping packs if needed: any old
     * state is reset, then the new pack's header is read. Ids whose pack bits are
     * 0, or that name the already-current pack, change nothing.
     * @param chunkId chunk id; the bits above the low 10 select the pack
     */
    public void ensurePack(int chunkId) {
        int pack = chunkId >> 10;
        if (pack == 0 || pack == currentPack) {
            return;
        }
        resetState();
        if (pack > 0) {
            try {
                Object stream = null;
                ResourceLoader.noOp();
                stream = openPackStream(pack);
                if (stream != null) {
                    readHeader((DataInputStream) stream);
                    ((DataInputStream) stream).close();
                }
                stream = null;
                ResourceLoader.noOp();
                ResourceLoader.noOp();
            } catch (Exception e) {
                // a pack that fails to load leaves the state reset
            }
            currentPack = pack;
        }
    }

    /** Hook called whenever the state is reset; does nothing by default. */
    void onReset() {
        // no-op by default
    }

    /**
     * Reads a pack header: the chunk size table, the chunk flags and, when
     * {@link #hasAlphaData} is set, the data block of all chunks.
     * @param in stream positioned at the start of the pack
     * @return whether the header was read; on failure the state is reset
     */
    public boolean readHeader(DataInputStream in) {
        resetState();
        currentPack = 0;
        boolean ok = true;
        try {
            // header: bytes per size entry (2 or 4, from the low bit of the first byte), then the chunk count
            short widthShort = 0;
            widthShort = (short) ((in.read() & 0x1) + 1);
            widthShort <<= 1;
            char heightShort = in.readChar();
            byte[] raw = new byte[widthShort * heightShort];
            in.readFully(raw);
            // sizes are stored big-endian
            chunkSizes = new int[heightShort];
            int count = 0;
            int dataLength = 0;
            for (int i = 0; i < heightShort; i++) {
				for(int j = widthShort -1; j >= 0; j--) {
					chunkSizes[i] |= ((0xff & 0xff & raw[count++]) << (j * 8));
				}
                dataLength += chunkSizes[i];
            }
            // one flag byte per chunk
            chunkFlags = new byte[heightShort];
            in.readFully(chunkFlags);
            if (hasAlphaData) {
                memData = new byte[in.readInt()];
                in.readFully(memData);
            }
        } catch (Exception e) {
            resetState();
            ok = false;
        }
        return ok;
    }

    /**
     * Drops all read state and returns the store to its empty state with no
     * pack loaded.
     */
    public void resetState() {
        chunkSizes = null;
        chunkFlags = null;
        memData = null;
        currentPack = -1;
        onReset();
        ResourceLoader.noOp();
    }

    /** Opens a read stream for a resource path. Returns null if it cannot be found. */
    public DataInputStream openStream(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        return in != null ? new DataInputStream(in) : null;
    }

    /**
     * Opens the given pack file's stream, or null when it is missing. Switches
     * the store to in-memory mode with the data block read along with the header.
     * @param pack pack number
     * @return a stream positioned at the pack's beginning, or null
     */
    public DataInputStream openPackStream(int pack) {
        inMemory = true;
        hasAlphaData = true;
        return openStream(getPackPath(pack, -1));
    }

    /**
     * Builds the resource path for a pack/part pair with the default suffix.
     * @param pack pack number
     * @param partNumber part number, or -1 for the pack header file
     * @return the resource path, e.g. "/RP5part2.rp"
     */
    protected String getPackPath(int pack, int partNumber) {
        return buildPath(pack, partNumber, null);
    }

    /**
     * Builds a resource path. When {@code partNumber} is -1 no "part" segment is
     * appended; when the suffix is null "rp" is used.
     * @param pack pack number
     * @param partNumber part number, or -1 for the pack header
     * @param suffix extension without the dot, or null for "rp"
     * @return the built path, e.g. "/RP5part2.rp"
     */
    protected String buildPath(int pack, int partNumber, String suffix) {
        pathBuffer.setLength(0);
        pathBuffer.append('/').append("RP");
        BaseCanvas.appendNumber(pathBuffer, pack);
        if (partNumber != -1) {
            pathBuffer.append("part");
            BaseCanvas.appendNumber(pathBuffer, partNumber);
        }
        pathBuffer.append('.');
        pathBuffer.append(suffix != null ? suffix : "rp");
        return pathBuffer.toString();
    }
}
