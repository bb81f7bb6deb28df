/*
 * Reads bytes, booleans and shorts from BaseCanvas's shared input, with each short arriving low
 * byte first.
 */
package unnamed;

    public class DataReader {

        public byte readByte() {
            return BaseCanvas.readNextByte();
        }

        public boolean readBoolean() {
            return BaseCanvas.readNextBoolean();
        }

        public short readShort() {
            byte low = BaseCanvas.readNextByte();
            return combineBytes(BaseCanvas.readNextByte(), low);
        }

        // Joins a high and a low byte into one short
        public static final short combineBytes(byte high, byte low) {
            // Example: high 0x12 and low 0xFE give 0x12FE; masking keeps a negative low byte from
            // filling the upper bits.
            return (short) ((short) ((short) (0 | high & 0xff) << 8) | low & 0xff);
        }

}
