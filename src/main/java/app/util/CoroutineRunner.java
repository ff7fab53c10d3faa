package app.util;

/**
 * Which kinds of declarations a scope lookup asks for, as bits: classifiers that are not
 * singletons (1), singleton classifiers (2), type aliases (4), packages (8), functions (16) and
 * variables (32). Only the constants the kind filters read are kept here.
 */
public final class CoroutineRunner {

    /** The shared companion instance that carries the constants. */
    public static final EmptyMarker marker = EmptyMarker.INSTANCE;

    /** The functions bit. */
    public static final int hidden = 16;
    /** The variables bit. */
    public static final int disabled = 32;
    /** Every kind bit set. */
    public static final int allFlags = 63;

    /** The filter that lets declarations of every kind through ([allFlags]). */
    public static final CoroutineRunner ALL = new CoroutineRunner();

    private CoroutineRunner() {
    }
}
