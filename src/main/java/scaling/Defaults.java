package scaling;

/**
 * Default scaling settings of the image loader.
 */
public final class Defaults {

    /** No flags: the size is used as given, without rounding or inexact scaling. */
    public static final int DEFAULT_FLAGS = 0;

    private Defaults() {
    }
}
