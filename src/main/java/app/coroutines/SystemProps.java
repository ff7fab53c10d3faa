package app.coroutines;

/**
 * The system values the coroutine runtime reads once, when the loader starts: setting is the number
 * of processors available to the process.
 */
public final class SystemProps {
    public static final int setting = Runtime.getRuntime().availableProcessors();

    private SystemProps() {
    }
}
