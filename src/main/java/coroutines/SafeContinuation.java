/*
 * Wraps a delegate continuation so that a result that arrives before the caller asks for it is
 * returned directly, while one that arrives later is forwarded to the delegate. The volatile
 * result field changes only by compare-and-set. From UNDECIDED it becomes either the value, if
 * resumeWith runs first, or COROUTINE_SUSPENDED, if getOrThrow runs first. From suspended,
 * resumeWith moves it to RESUMED and resumes the delegate, and any later resume throws.
 */
package coroutines;

import static app.coroutine2.CoroutineSingletons.COROUTINE_SUSPENDED;
import static app.coroutine2.CoroutineSingletons.RESUMED;
import static app.coroutine2.CoroutineSingletons.UNDECIDED;

import app.coroutine2.CoroutineSingletons;
import collections.Failure;
import coroutines2.SelfReturning;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation, SelfReturning {
    public static final AtomicReferenceFieldUpdater resultUpdater =
            AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    /**
     * Creates a new instance of SafeContinuation with the specified [delegate].
     */
    public SafeContinuation(Continuation delegate, CoroutineSingletons result) {
        this.delegate = delegate;
        this.result = result;
    }

    /**
     * Returns the delegate's context.
     */
    @Override
    public final CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public final void resumeWith(Object value) {
        Object cur;
        while (true) { // lock-free loop on result
            cur = this.result; // atomic read
            if (cur == UNDECIDED) {
                // The result came before getOrThrow, so it is stored for getOrThrow to return; a
                // failed CAS means getOrThrow raced in, so the loop rereads.
                if (resultUpdater.compareAndSet(this, UNDECIDED, value)) return;
            } else if (cur == COROUTINE_SUSPENDED) {
                // getOrThrow has already reported suspension, so the value must go to the
                // delegate; marking RESUMED first makes any later resume fail.
                if (resultUpdater.compareAndSet(this, COROUTINE_SUSPENDED, RESUMED)) {
                    delegate.resumeWith(value);
                    return;
                }
            } else {
                throw new IllegalStateException("Already resumed");
            }
        }
    }

    public final Object getOrThrow() {
        Object result = this.result; // atomic read
        if (result == UNDECIDED) {
            // With no result yet, this marks the call suspended so that the later resumeWith
            // forwards to the delegate; if the CAS fails, a resume won, so its value is reread.
            if (resultUpdater.compareAndSet(this, UNDECIDED, COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED;
            result = this.result; // reread volatile var
        }
        if (result == RESUMED) { // already called continuation, indicate COROUTINE_SUSPENDED upward
            return COROUTINE_SUSPENDED;
        } else if (result instanceof Failure) {
            // A stored Failure is rethrown as its exception, unchecked, and is not returned.
            throw sneakyThrow(((Failure) result).exception);
        } else {
            return result; // either COROUTINE_SUSPENDED or data
        }
    }

    @Override
    public final SelfReturning self() {
        return (delegate instanceof SelfReturning) ? (SelfReturning) delegate : null;
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + delegate;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
