package common;

/**
 * Settings and byte helpers shared by the RC link and image-transmission code. The level/mode
 * values are read by the parsers and wrappers before logging; the helpers build and join the
 * little-endian frames.
 */
public final class Config {

    /** Link log mode (0 = quiet). */
    public static int mode = 0;
    /** Debug log level of the link loops (0 = off). */
    public static int debugLevel = 0;
    /** Log level of the RC wrappers (0 = errors only). */
    public static int logLevel = 0;
    /** RC protocol version in use (1 = v1 frames, 2 = v2 frames). */
    public static int protocolVersion = 2;
    /** Largest payload a stream packet may declare. */
    public static int lengthLimit = 1024 * 1024;
    /** Decoder setting of the stream wrappers (0 = default). */
    public static int setting = 0;

    private Config() {
    }

    /** a followed by b; a null side counts as empty. */
    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) return b;
        if (b == null) return a;
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Appends more to the end of buffer (a frame being reassembled from packages). */
    public static byte[] appendBytes(byte[] buffer, byte[] more) {
        return concat(buffer, more);
    }

    /** The 4 bytes of value, low byte first. */
    public static byte[] toBytes(int value) {
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) ((value >>> 8) & 0xFF),
                (byte) ((value >>> 16) & 0xFF),
                (byte) ((value >>> 24) & 0xFF),
        };
    }

    /** The header checksum as it is stored in a v2 frame: 4 bytes, low byte first. */
    public static byte[] encrypt(int checksum) {
        return toBytes(checksum);
    }

    /** True for a payload that carries nothing (null or empty), which the parsers drop. */
    public static boolean isLegacy(byte[] data) {
        return data == null || data.length == 0;
    }
}
