/*
 * Groups a packed header's version, flag byte, width, height and data length as package-private
 * fields.
 */
package unnamed;

class PackedHeader {
    byte version;
    byte flagByte;
    short widthShort;
    short heightShort;
    int dataLength;

    private PackedHeader() {
    }

    PackedHeader(PackedHeader other) {
        this();
    }
}
