package app.breakpoint;

import java.util.Objects;
import java.util.concurrent.Executor;

import api.ListenerHolder;
import app.action.TaggedKey;

/**
 * Makes the holders and keys listeners are registered under: a holder keeps the listener with a
 * TaggedKey of the listener and its tag, and delivers to it on the given executor.
 */
public final class Cache {

    private Cache() {
    }

    public static ListenerHolder createHolder(Object listener, String tag, Executor executor) {
        Objects.requireNonNull(listener, "Listener must not be null");
        Objects.requireNonNull(executor, "Executor must not be null");
        Objects.requireNonNull(tag, "Listener type must not be null");
        return new ListenerHolder(listener, new TaggedKey<>(listener, tag), executor);
    }

    /** The key createHolder gives a holder of listener under tag. */
    public static <L> TaggedKey<L> create(String tag, L listener) {
        Objects.requireNonNull(listener, "Listener must not be null");
        Objects.requireNonNull(tag, "Listener type must not be null");
        if (tag.isEmpty()) {
            throw new IllegalArgumentException("Listener type must not be empty");
        }
        return new TaggedKey<>(listener, tag);
    }
}
