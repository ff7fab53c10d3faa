package continuations;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Base of the hand-written suspend state machines (SuspendCall*, *Continuation): a Kotlin
 * Continuation that runs invokeSuspend on resume and hands the outcome to its completion, the way
 * the compiler's own continuation classes do. Subclasses store their state in fields and call the
 * suspend function again with themselves as the continuation.
 */
public abstract class ContinuationImpl2 implements Continuation<Object>, Serializable {

    /** The continuation resumed with this one's outcome; null for a top-level call. */
    public final Continuation<Object> completion;

    private final CoroutineContext context;

    @SuppressWarnings("unchecked")
    public ContinuationImpl2(Continuation<?> completion) {
        this.completion = (Continuation<Object>) completion;
        this.context = completion != null ? completion.getContext() : null;
    }

    /**
     * Runs the next step with the value (or failure) the suspended call resumed with. Returns the
     * suspension marker while the step is still waiting, else its result.
     */
    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // A top-level call has no completion to take a context from.
        return context != null ? context : EmptyCoroutineContext.INSTANCE;
    }

    /**
     * Resumes this step; when it finishes, its outcome resumes the completion. Chained state
     * machines are unrolled in a loop instead of recursing.
     */
    @Override
    public final void resumeWith(Object result) {
        ContinuationImpl2 current = this;
        Object param = result;
        while (true) {
            Continuation<Object> next = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return;
            } catch (Throwable e) {
                // Passed on as a failed Result.
                outcome = ResultKt.createFailure(e);
            }
            if (next instanceof ContinuationImpl2) {
                current = (ContinuationImpl2) next;
                param = outcome;
            } else {
                if (next != null) next.resumeWith(outcome);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
