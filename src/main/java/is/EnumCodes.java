package is;

/**
 * The camera's mode and type values (numbered from 1) and the byte code each is sent as on the
 * wire (the value's position, from 0). The parser maps a received code back to its value.
 */
public final class EnumCodes {
    private static final int[] MODES = {1, 2, 3, 4};
    private static final int[] TYPES = {1, 2, 3};

    private EnumCodes() {
    }

    public static int[] modeValues() {
        return MODES.clone();
    }

    public static int[] typeValues() {
        return TYPES.clone();
    }

    /** The wire code of a mode or type value. */
    public static byte codeOf(int value) {
        return (byte) (value - 1);
    }
}
