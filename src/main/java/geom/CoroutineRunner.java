package geom;

/**
 * Sizes packed into a long: width in the high 32 bits and height in the low 32 bits, each as float
 * bits (the packing ToastUtils.pack writes).
 */
public final class CoroutineRunner {

    private CoroutineRunner() {
    }

    public static float getWidth(long size) {
        return Float.intBitsToFloat((int) (size >> 32));
    }

    public static float getHeight(long size) {
        return Float.intBitsToFloat((int) (size & 0xFFFFFFFFL));
    }
}
