package coroutines2;

import coroutines.Continuation;

/**
 * Base of the project's suspend lambdas (the compiled form of a suspending block): arity is the
 * number of lambda parameters, completion is resumed with the block's outcome. create(completion,
 * value) makes a fresh instance bound to a receiver/argument, invokeSuspend runs the state machine
 * one step and returns COROUTINE_SUSPENDED while waiting. Resuming is Tag's.
 */
public abstract class SuspendLambda extends Tag {

    private final int arity;

    public SuspendLambda(int arity, Continuation<?> completion) {
        super(completion);
        this.arity = arity;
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

    /** A new instance of this lambda for completion; lambdas that take an argument override it. */
    public Continuation<kotlin.Unit> create(Continuation<?> completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public Continuation<kotlin.Unit> create(Continuation<?> completion) {
        throw new UnsupportedOperationException("create(Continuation) has not been overridden");
    }

    @Override
    public String toString() {
        return "SuspendLambda " + getClass().getName();
    }
}
