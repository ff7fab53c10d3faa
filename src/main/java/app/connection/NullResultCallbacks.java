package app.connection;

/**
 * Default implementation of {@link ResultCallbacks}.
 */
public final class NullResultCallbacks implements ResultCallbacks {
}
