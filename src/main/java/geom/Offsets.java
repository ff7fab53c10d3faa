package geom;

/**
 * Offsets packed into a long: x in the high 32 bits and y in the low 32 bits, each as float bits
 * (the packing ToastUtils.pack writes).
 */
public final class Offsets {
    /** The origin, (0, 0). */
    public static final long DEFAULT = 0L;

    private Offsets() {
    }

    public static float getX(long offset) {
        return Float.intBitsToFloat((int) (offset >> 32));
    }

    public static float getY(long offset) {
        return Float.intBitsToFloat((int) (offset & 0xFFFFFFFFL));
    }
}
