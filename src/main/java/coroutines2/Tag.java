package coroutines2;

import app.coroutine2.CoroutineSingletons;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

/**
 * Base of a compiled suspend function's continuation: completion is resumed with the outcome once
 * invokeSuspend no longer returns COROUTINE_SUSPENDED (chains of these are unrolled in a loop).
 */
public abstract class Tag implements Continuation<Object>, SelfReturning {

    public final Continuation<Object> completion;

    @SuppressWarnings("unchecked")
    public Tag(Continuation<?> completion) {
        this.completion = (Continuation<Object>) completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        Tag current = this;
        Object param = result;
        while (true) {
            Continuation<Object> next = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (CoroutineSingletons.isSuspended(outcome)) {
                    return;
                }
            } catch (Throwable e) {
                outcome = new collections.Failure(e);
            }
            if (next instanceof Tag) {
                current = (Tag) next;
                param = outcome;
            } else {
                if (next != null) {
                    next.resumeWith(outcome);
                }
                return;
            }
        }
    }

    /** The caller's frame: the completion, when it is one. */
    @Override
    public SelfReturning self() {
        return completion instanceof SelfReturning ? (SelfReturning) completion : null;
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
