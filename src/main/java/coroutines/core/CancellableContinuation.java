package coroutines.core;

import app.functions.PairAction;
import app.jobs.ChildHandle;
import app.jobs.Job;
import app.jobs.JobHandle;

import collections.Failure;

import coroutines.CombinedContext;
import coroutines.ContextElement;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A coroutine that is its own job: its context is the parent's context with this job in it, it is
 * attached to the parent's job, and it completes once, with the result it is resumed with. A direct
 * coroutine hands that result to resumeValue on the resuming thread; any other hands it to
 * resumeIntercepted.
 */
public abstract class CancellableContinuation extends JobHandle implements Continuation {
    private static final Object ACTIVE = new Object();
    private static final AtomicReferenceFieldUpdater<CancellableContinuation, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(CancellableContinuation.class, Object.class, "state");

    private final CoroutineContext context;
    private final boolean isDirect;
    /** ACTIVE until the coroutine completes, then its final state (a value or CompletedExceptionally). */
    private volatile Object state = ACTIVE;

    protected CancellableContinuation(CoroutineContext parentContext, boolean isDirect) {
        this.isDirect = isDirect;
        this.context = parentContext.plus(this);
        final Job parent = (Job) parentContext.get(Job.Key);
        if (parent != null) {
            parents.set(this, new ChildHandle() {
                @Override
                public Job getParent() {
                    return parent;
                }
            });
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    /**
     * Completes the coroutine with result (a Failure completes it exceptionally); a second
     * completion throws IllegalStateException.
     */
    @Override
    public final void resumeWith(Object result) {
        Object update = result instanceof Failure
                ? new CompletedExceptionally(((Failure) result).exception)
                : result;
        if (!STATE.compareAndSet(this, ACTIVE, update)) {
            throw new IllegalStateException("Job " + this + " is already complete, but is being completed with " + update);
        }
        if (isDirect) {
            resumeValue(update);
        } else {
            resumeIntercepted(update);
        }
    }

    /** Whether the coroutine has not completed yet. */
    public final boolean isActive() {
        return state == ACTIVE;
    }

    /** Receives the final state of a direct coroutine, on the thread that completed it. */
    public void resumeValue(Object state) {
    }

    /** Receives the final state of a coroutine that is not direct. */
    public void resumeIntercepted(Object state) {
    }

    /** Whether the coroutine only scopes its caller's work (its failure goes to the caller). */
    public boolean isScoped() {
        return false;
    }

    @Override
    public final coroutines.Key getKey() {
        return Job.Key;
    }

    @Override
    public final Object fold(Object initial, PairAction pairAction) {
        return pairAction.invoke(initial, this);
    }

    @Override
    public final ContextElement get(coroutines.Key key) {
        return key == Job.Key ? this : null;
    }

    @Override
    public final CoroutineContext minusKey(coroutines.Key key) {
        return key == Job.Key ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CombinedContext.plus(this, context);
    }
}
