/*
 * Resumes a wrapped continuation with results turned from taken state by
 * CoroutineLauncher.toResult. resumeValue calls the wrapped continuation directly.
 * resumeIntercepted goes through its intercepted form with InternalKt.resumeCancellable. isScoped
 * is always true, and self exposes the wrapped continuation only when it is SelfReturning.
 */
package app.coroutines;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.core.CancellableContinuation;

import coroutines2.SelfReturning;

import intrinsics.ContinuationIntrinsics;

/**
 * A coroutine whose results are passed on to the continuation it wraps.
 */
public class DirectContinuation extends CancellableContinuation implements SelfReturning {
    public final Continuation actual;

    public DirectContinuation(Continuation actual, CoroutineContext context) {
        super(context, /*isDirect=*/true);
        this.actual = actual;
    }

    @Override
    public void resumeValue(Object takenState) {
        // Calls the wrapped continuation directly, unlike resumeIntercepted below.
        actual.resumeWith(CoroutineLauncher.toResult(takenState));
    }

    @Override
    public final boolean isScoped() {
        return true;
    }

    @Override
    public final SelfReturning self() {
        Continuation actual = this.actual;
        // Returns null when the wrapped continuation does not implement SelfReturning.
        return actual instanceof SelfReturning ? (SelfReturning) actual : null;
    }

    @Override
    public void resumeIntercepted(Object takenState) {
        InternalKt.resumeCancellable(ContinuationIntrinsics.intercepted(actual), CoroutineLauncher.toResult(takenState));
    }
}
