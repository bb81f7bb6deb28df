import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds the resource packs "/RP&lt;n&gt;.rp" that the game loads (PackedResources, ResourceLoader)
 * from the plain sources in a packs folder (see its README.md).
 * <p>
 * Usage: {@code java tools/PackBuilder.java <packs folder> <output folder>}
 * <p>
 * {@code packs.txt} in the packs folder lists one chunk per line: {@code <id> <kind> <arguments>}.
 * {@code id >> 10} is the pack, {@code id & 1023} the chunk in it; chunks a pack does not list are empty.
 */
public class PackBuilder {
    static Path source;
    /** Chunk data by resource id. */
    static final Map<Integer, byte[]> chunks = new TreeMap<>();
    /** Width and height of every png chunk, by resource id. */
    static final Map<Integer, int[]> pngSizes = new HashMap<>();

    /**
     * The first pass records the size of every png before any chunk is built, so frames and anim
     * chunks can name a sheet that is listed later in packs.txt.
     */
    public static void main(String[] args) throws IOException {
        source = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        List<String[]> entries = new ArrayList<>();
        for (String line : readLines("packs.txt")) {
            // A line with fewer than two fields throws ArrayIndexOutOfBoundsException.
            String[] f = line.trim().split("\\s+");
            entries.add(f);
            if (f[1].equals("png")) {
                pngSizes.put(Integer.valueOf(f[0]), size(f[2]));
            }
        }
        for (String[] f : entries) {
            int id = Integer.parseInt(f[0]);
            if (chunks.containsKey(id)) {
                throw new IllegalArgumentException("chunk " + id + " listed twice");
            }
            chunks.put(id, build(id, f));
        }
        Files.createDirectories(out);
        Map<Integer, Map<Integer, byte[]>> packs = new TreeMap<>();
        for (Map.Entry<Integer, byte[]> e : chunks.entrySet()) {
            // For example, id 2053 is pack 2 (2053 >> 10) and chunk 5 (2053 & 1023).
            packs.computeIfAbsent(e.getKey() >> 10, p -> new TreeMap<>()).put(e.getKey() & 1023, e.getValue());
        }
        for (Map.Entry<Integer, Map<Integer, byte[]>> p : packs.entrySet()) {
            // A pack number with no listed chunk gets no file.
            Files.write(out.resolve("RP" + p.getKey() + ".rp"), pack(p.getValue()));
        }
        System.out.println("PackBuilder: " + chunks.size() + " chunks in " + packs.size() + " packs written to " + out);
    }

    static byte[] build(int id, String[] f) throws IOException {
        switch (f[1]) {
            case "png": return png(size(f[2]), f.length > 3 && f[3].equals("black"));
            case "empty": return new byte[0];
            case "midi": return midi();
            case "text": return textTable(f[2]);
            case "lines": return lineList(f[2]);
            case "roster": return roster(f[2]);
            case "frames": return frames(id, f);
            case "anim": return anim(id, f);
            default: throw new IllegalArgumentException("chunk " + id + ": unknown kind " + f[1]);
        }
    }

    /**
     * The pack layout PackedResources.readHeader reads, big-endian: one byte whose bit 0 selects 4-byte
     * (else 2-byte) size entries, the chunk count (u16), the size of each chunk, one flag byte per chunk
     * (all 0: only sounds read it, and 0 means MIDI), the data length (s32), then the chunks back to back.
     */
    static byte[] pack(Map<Integer, byte[]> packChunks) throws IOException {
        // The count is the highest chunk number plus one, so gaps get size entries of 0. Chunks 0
        // and 3 give a count of 4.
        int count = 0;
        for (int c : packChunks.keySet()) {
            count = Math.max(count, c + 1);
        }
        int total = 0;
        // One chunk over 65535 bytes makes every size entry 4 bytes, because writeShort would keep
        // only the low 16 bits.
        boolean wide = false;
        for (byte[] b : packChunks.values()) {
            total += b.length;
            wide |= b.length > 0xFFFF;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(wide ? 1 : 0);
        out.writeShort(count);
        for (int c = 0; c < count; c++) {
            int size = packChunks.containsKey(c) ? packChunks.get(c).length : 0;
            if (wide) {
                out.writeInt(size);
            } else {
                out.writeShort(size);
            }
        }
        out.write(new byte[count]);
        out.writeInt(total);
        // TreeMap iterates in chunk-number order, the same order as the size table. Gaps add no
        // bytes.
        for (byte[] b : packChunks.values()) {
            out.write(b);
        }
        return bytes.toByteArray();
    }

    /**
     * A blank, fully transparent PNG: 1-bit indexed colour with a one-entry palette (white) made
     * transparent by tRNS. The PLTE chunk is what ColorSwapImage.loadPalettedImage recolours;
     * white is mapped to white by every team palette, so the recoloured chunk keeps its CRC.
     * With black, the one colour is an opaque black instead (a background that covers the last frame).
     */
    static byte[] png(int[] wh, boolean black) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < wh[1]; y++) {
                // Each row is one filter byte plus one bit per pixel, rounded up to whole bytes. A
                // width of 20 gives 1 + 3 = 4 bytes per row.
                z.write(new byte[1 + (wh[0] + 7) / 8]); // filter 0, then all pixels index 0
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(wh[0]);
        new DataOutputStream(ihdr).writeInt(wh[1]);
        ihdr.write(new byte[] {1, 3, 0, 0, 0}); // bit depth 1, colour type 3, deflate, no filter, no interlace
        pngChunk(png, "IHDR", ihdr.toByteArray());
        if (black) {
            pngChunk(png, "PLTE", new byte[] {0, 0, 0});
        } else {
            pngChunk(png, "PLTE", new byte[] {(byte) 255, (byte) 255, (byte) 255});
            // One tRNS entry of 0 gives palette index 0 an alpha of 0.
            pngChunk(png, "tRNS", new byte[] {0});
        }
        pngChunk(png, "IDAT", raw.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The CRC covers the type and the data but not the length, as PNG requires.
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A silent MIDI file: format 0, one track holding only its end, one beat (96 ticks) after the start. */
    static byte[] midi() {
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
                'M', 'T', 'r', 'k', 0, 0, 0, 4, 96, (byte) 0xFF, 0x2F, 0};
    }

    /**
     * The text table TextTable reads: UTF-8, line n holds text id n, an empty line is an id without text.
     * Source lines are "id text"; a text in double quotes keeps the spaces inside the quotes.
     */
    static byte[] textTable(String file) throws IOException {
        TreeMap<Integer, String> texts = new TreeMap<>();
        for (String line : readLines(file)) {
            // Splitting at most once keeps the spaces inside the text. trim still removes spaces
            // at its ends, which is why quotes are needed to keep them.
            String[] idText = line.trim().split("\\s+", 2);
            int id = Integer.parseInt(idText[0]);
            String text = idText.length > 1 ? idText[1] : "";
            // A lone double quote is shorter than 2 characters and stays as the text.
            if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
                text = text.substring(1, text.length() - 1);
            }
            if (texts.put(id, text) != null) {
                throw new IllegalArgumentException(file + ": text " + id + " given twice");
            }
        }
        StringBuilder table = new StringBuilder();
        // Ids 0 and 2 give "a", an empty line, then "c". A file without text lines makes lastKey
        // throw NoSuchElementException, and negative ids are never written.
        for (int id = 0; id <= texts.lastKey(); id++) {
            table.append(texts.getOrDefault(id, "")).append('\n');
        }
        return table.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A line list for both line parsers: the lines, then "#" (where CricketGame2.loadStrings stops)
     * and "$" (where TextInput.loadStrings stops). Both loop forever without their terminator.
     */
    static byte[] lineList(String file) throws IOException {
        StringBuilder list = new StringBuilder();
        for (String line : readLines(file)) {
            list.append(line.trim()).append('\n');
        }
        // US_ASCII turns any non-ASCII character into '?'.
        return list.append("#\n$\n").toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A team roster for SoundSettings.loadRoster: the team line, then fourteen "Name$value$" lines, then "#".
     * Source player lines are "name hand bowls bat bowl field": hand R or L, bowls yes or no, three levels
     * 0 (best) to 2. value = 2 if the player bowls (CricketGame picks its bowlers from players 0-10)
     * + 16 if right-handed (CricketGame.positionBatsman) + 2048 &lt;&lt; bat + 16384 &lt;&lt; bowl + 131072 &lt;&lt; field.
     */
    static byte[] roster(String file) throws IOException {
        List<String> lines = readLines(file);
        // A roster file with no lines makes get(0) throw.
        StringBuilder list = new StringBuilder(lines.get(0).trim()).append('\n');
        int bowlers = 0;
        for (int i = 1; i < lines.size(); i++) {
            String[] p = lines.get(i).trim().split("\\s+");
            boolean bowls = p[2].equals("yes");
            // For example, a right-handed bowler with bat 0, bowl 2 and field 1 gives 2 + 16 +
            // 2048 + 65536 + 262144 = 329746.
            int value = (bowls ? 2 : 0) + (p[1].equals("R") ? 16 : 0) + (2048 << level(p[3]))
                    + (16384 << level(p[4])) + (131072 << level(p[5]));
            if (bowls && i <= 11) {
                bowlers++;
            }
            list.append(p[0]).append('$').append(value).append("$\n");
        }
        // A malformed player line already fails above with an index or number error, before this
        // count check.
        if (lines.size() != 15 || bowlers == 0) {
            throw new IllegalArgumentException(file + ": needs 14 players and a bowler among the first 11");
        }
        return list.append("#\n").toString().getBytes(StandardCharsets.US_ASCII);
    }

    static int level(String s) {
        int level = Integer.parseInt(s);
        if (level < 0 || level > 2) {
            throw new IllegalArgumentException("level " + s + " is not 0, 1 or 2");
        }
        return level;
    }

    /**
     * A SpriteFrame table (ResourceLoader.decodeFrames), arguments "sheetId x,y,w,h ...", one rect per frame.
     * Big-endian: the sheet's chunk number in this pack, an unused byte, 4 + table length, the field flags
     * (5: only the source rect fields, all 16-bit), the frame count, then the table column by column
     * (every srcX, every srcY, every width, every height).
     */
    static byte[] frames(int id, String[] f) throws IOException {
        int sheet = Integer.parseInt(f[2]);
        int[] sheetSize = sheetSize(id, sheet);
        int count = f.length - 3;
        int[][] rects = new int[count][];
        for (int i = 0; i < count; i++) {
            String[] r = f[3 + i].split(",");
            rects[i] = new int[] {Integer.parseInt(r[0]), Integer.parseInt(r[1]), Integer.parseInt(r[2]), Integer.parseInt(r[3])};
            if (rects[i][2] <= 0 || rects[i][3] <= 0 || rects[i][0] < 0 || rects[i][1] < 0
                    || rects[i][0] + rects[i][2] > sheetSize[0] || rects[i][1] + rects[i][3] > sheetSize[1]) {
                throw new IllegalArgumentException("chunk " + id + ": frame " + i + " is not inside sheet " + sheet);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The sheet is written by its chunk number in this pack. sheetSize has already checked
        // that it is in the same pack.
        out.writeShort(sheet & 1023);
        out.writeByte(0);
        // The flags and the count take 4 bytes, plus four shorts for each frame. Three frames give
        // 4 + 24 = 28.
        out.writeShort(4 + count * 4 * 2);
        out.writeShort(5);
        out.writeShort(count);
        for (int field = 0; field < 4; field++) {
            for (int[] rect : rects) {
                out.writeShort(rect[field]);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * FrameSet animation data (FrameSet.readData through DataReader, little-endian), arguments
     * "sheetId WxH GxF": one cell, the whole W x H frame at the sheet's top left, and G frame groups
     * (animation states) of F frames each, every frame one span showing that cell.
     */
    static byte[] anim(int id, String[] f) throws IOException {
        int sheet = Integer.parseInt(f[2]);
        int[] sheetSize = sheetSize(id, sheet);
        int[] wh = size(f[3]);
        // The "GxF" argument is parsed with the same splitter as a size.
        int[] groupsFrames = size(f[4]);
        if (wh[0] > sheetSize[0] || wh[1] > sheetSize[1]) {
            throw new IllegalArgumentException("chunk " + id + ": frame is larger than sheet " + sheet);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);                               // cell groups (one image bank)
        // One cell is four 16-bit values, which is 8 bytes.
        le(out, 8);                                 // byte length of the cell table: one cell
        le(out, 0, 0, wh[0], wh[1]);                // cell: x, y, width, height in the sheet
        le(out, groupsFrames[0]);                   // frame groups
        for (int g = 0; g < groupsFrames[0]; g++) {
            le(out, groupsFrames[1], wh[0], wh[1]); // frames, frame width, frame height
            for (int i = 0; i < groupsFrames[1]; i++) {
                le(out, 1, wh[0], wh[1], wh[0], wh[1]); // spans, origin x/y (mirror axis), bounds w/h
                le(out, 0, 0, 0);                   // span: offset x, offset y, cell index
                out.write(0);                       // not mirrored
                out.write(0);                       // bank 0
            }
        }
        return out.toByteArray();
    }

    /**
     * Writes the low byte first and keeps only the low 16 bits of each value.
     */
    static void le(ByteArrayOutputStream out, int... shorts) {
        for (int s : shorts) {
            out.write(s & 255);
            out.write((s >> 8) & 255);
        }
    }

    static int[] sheetSize(int id, int sheet) {
        // Comparing id >> 10 rejects a sheet from another pack, even when that sheet is a png.
        if (sheet >> 10 != id >> 10 || !pngSizes.containsKey(sheet)) {
            throw new IllegalArgumentException("chunk " + id + ": sheet " + sheet + " is not a png of the same pack");
        }
        return pngSizes.get(sheet);
    }

    static int[] size(String wxh) {
        // "20x30" gives {20, 30}. Without an 'x' this throws ArrayIndexOutOfBoundsException, and
        // anything after a second 'x' is ignored.
        String[] s = wxh.split("x");
        return new int[] {Integer.parseInt(s[0]), Integer.parseInt(s[1])};
    }

    /** The lines of a source file, without blank lines and "#" comment lines. */
    static List<String> readLines(String file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(source.resolve(file), StandardCharsets.UTF_8)) {
            // Because of this filter, no source line can begin with "#" after trimming. That
            // includes lines of a line list, where "#" is also the terminator.
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }
}
