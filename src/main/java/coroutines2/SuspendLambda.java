package coroutines2;

import app.coroutine2.CoroutineSingletons;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

/**
 * Base of the project's suspend lambdas (the compiled form of a suspending block): arity is the
 * number of lambda parameters, completion is resumed with the block's outcome. create(completion,
 * value) makes a fresh instance bound to a receiver/argument, invokeSuspend runs the state machine
 * one step and returns COROUTINE_SUSPENDED while waiting. Resuming runs the next step and, once
 * the block is done, resumes completion (unrolled for chains of suspend lambdas).
 */
public abstract class SuspendLambda implements Continuation<Object> {

    private final int arity;

    public final Continuation<Object> completion;

    @SuppressWarnings("unchecked")
    public SuspendLambda(int arity, Continuation<?> completion) {
        this.arity = arity;
        this.completion = (Continuation<Object>) completion;
    }

    public SuspendLambda(int arity) {
        this(arity, null);
    }

    public int getArity() {
        return arity;
    }

    public Continuation<Object> getCompletion() {
        return completion;
    }

    public abstract Object invokeSuspend(Object result);

    /** A new instance of this lambda for completion; lambdas that take an argument override it. */
    public Continuation<kotlin.Unit> create(Continuation<?> completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public Continuation<kotlin.Unit> create(Continuation<?> completion) {
        throw new UnsupportedOperationException("create(Continuation) has not been overridden");
    }

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        SuspendLambda current = this;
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
            if (next instanceof SuspendLambda) {
                current = (SuspendLambda) next;
                param = outcome;
            } else {
                if (next != null) {
                    next.resumeWith(outcome);
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "SuspendLambda " + getClass().getName();
    }
}
