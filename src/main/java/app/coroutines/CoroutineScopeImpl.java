/*
 * Keeps the context passed to the constructor in a final field. getCoroutineContext returns that
 * same object, and toString prints it as CoroutineScope(coroutineContext=...).
 */
package app.coroutines;

import coroutines.CoroutineContext;


/**
 * A {@link CoroutineScope} over a fixed context.
 */
public final class CoroutineScopeImpl implements CoroutineScope {
    public final CoroutineContext context;

    public CoroutineScopeImpl(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + context + ")";
    }
}
