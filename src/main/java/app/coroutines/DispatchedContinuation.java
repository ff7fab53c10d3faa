/*
 * Resumes a wrapped continuation either through a CoroutineDispatcher or on the current thread's
 * event loop. resumeWith turns the result into a state: the value itself, or a
 * CompletedExceptionally for a failure. It then takes one of three paths: it stores the state and
 * hands this task to the dispatcher, it queues the task on an active unconfined loop, or it runs
 * the continuation at once with its thread context installed. takeState reads the stored state
 * back and resets it to UNDEFINED, so each stored result is handed out once.
 */
package app.coroutines;

import app.scopes.ThreadContextKt;
import app.util.ResultKt;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.core.CancelHandler;
import coroutines.core.CompletedExceptionally;
import coroutines.core.CoroutineDispatcher;
import coroutines.core.DispatchedTask;
import coroutines.core.EventLoops;
import coroutines.core.PlanObserver;

import coroutines2.Tag;
import coroutines2.SelfReturning;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A continuation that resumes the wrapped continuation through a dispatcher.
 */
public final class DispatchedContinuation extends DispatchedTask implements SelfReturning, Continuation {

    public final CoroutineDispatcher dispatcher;
    public final Tag continuation;
    public Object state;
    public final Object countOrElement;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, Tag continuation) {
        // Passes -1 to DispatchedTask; resumeWith sets resumeMode to 0 before each queued run.
        super(-1);
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        // UNDEFINED marks "no stored result"; takeState puts it back after each read.
        this.state = InternalKt.UNDEFINED;
        // Computed once from the continuation's context and reused each time resumeWith installs
        // the thread context.
        this.countOrElement = InternalKt.initialize(continuation.getContext());
    }

    @Override
    public final void resumeWith(Object result) {
        Tag continuation = this.continuation;
        CoroutineContext context = continuation.getContext();
        // A failed result becomes CompletedExceptionally(exception, false), while a successful
        // value is stored unchanged; the inline path below passes the original result, not this
        // state.
        Throwable exception = ResultKt.exceptionOrNull(result);
        Object state = exception == null ?
                result :
                new CompletedExceptionally(exception, false);

        // state and resumeMode are written before dispatch because the dispatcher may run this
        // task as soon as dispatch is called, and the task reads them back through takeState.
        if (dispatcher.isDispatchNeeded()) {

            this.state = state;
            this.resumeMode = 0;
            dispatcher.dispatch(context, this);
        } else {
            PlanObserver eventLoop = EventLoops.currentEventLoop();
            // When the current loop is already running unconfined tasks, this task is queued on it
            // rather than resumed inside the running one.
            if (eventLoop.isUnconfinedLoopActive()) {
                this.state = state;
                this.resumeMode = 0;
                eventLoop.dispatchUnconfined(this);
            } else {
                // Marks the loop as in use. The normal path and a handled exception both reach the
                // decrement after the try, and a throwing handler decrements before rethrowing, so
                // the count drops exactly once on every path.
                eventLoop.incrementUseCount(/*unconfined*/ true);
                try {
                    CoroutineContext context1 = continuation.getContext();
                    // Installs the continuation's thread context; the finally block restores the
                    // previous one even when resumeWith throws.
                    Object oldIndicator = ThreadContextKt.updateThreadContext(context1, this.countOrElement);
                    try {
                        continuation.resumeWith(result);
                    } finally {
                        ThreadContextKt.restoreThreadContext(context1, oldIndicator);
                    }
                    // run the unconfined tasks queued meanwhile
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (Throwable e) {
                    // Any throwable from the continuation or from the queued tasks goes to
                    // handleException.
                    try {
                        handleException(e, null);
                    } catch (Throwable e2) {
                        eventLoop.decrementUseCount(true);
                        throw e2;
                    }
                }
                eventLoop.decrementUseCount(true);
            }

        }

    }

    @Override
    public final Continuation getDelegate() {
        return this;
    }

    /**
     * A second call without a new resumeWith in between returns UNDEFINED.
     */
    @Override
    public final Object takeState() {
        Object state = this.state;
        this.state = InternalKt.UNDEFINED;
        return state;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.continuation.getContext();
    }

    @Override
    public final SelfReturning self() {
        // Returns the wrapped Tag, which implements SelfReturning, or null when it is absent.
        Tag continuation = this.continuation;
        return continuation == null ? null : continuation;
    }

    @Override
    public final void cancelCompletedResult(Object takenState, CancellationException cause) {
        // Only a CancelHandler state runs its handler with the cancellation cause; every other
        // taken state is ignored.
        if (takenState instanceof CancelHandler) {
            ((CancelHandler) takenState).handler.invoke(cause);
        }
    }

    @Override
    public final String toString() { return ("DispatchedContinuation[") + dispatcher + (", ") + CoroutineLauncher.describe(continuation) + ("]"); }

    /**
     * The field name string must match the volatile field below exactly, or newUpdater throws
     * while the class is being initialized.
     */
    public static final AtomicReferenceFieldUpdater REUSABLE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation");
    private volatile Object _reusableCancellableContinuation;

}
