package coroutines.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * State of a coroutine that finished with an exception; handled is set once some handler has
 * taken care of the exception.
 */
public class CompletedExceptionally {
    private static final AtomicIntegerFieldUpdater<CompletedExceptionally> HANDLED =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "handled");

    public final Throwable cause;
    private volatile int handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    public CompletedExceptionally(Throwable cause) {
        this(cause, false);
    }

    public final boolean getHandled() {
        return handled != 0;
    }

    /** Marks the exception handled; true only for the first caller. */
    public final boolean makeHandled() {
        return HANDLED.compareAndSet(this, 0, 1);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this)) + "[" + cause + "]";
    }
}
