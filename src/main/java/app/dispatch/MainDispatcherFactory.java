package app.dispatch;

/**
 * The factory of the Android main dispatcher that MainDispatcherLoader picks by load priority.
 */
public final class MainDispatcherFactory {
    public MainDispatcherFactory() {
    }

    /** Higher than any other factory's default, lower than Integer.MAX_VALUE (left for tests). */
    public int loadPriority() {
        return Integer.MAX_VALUE / 2;
    }
}
