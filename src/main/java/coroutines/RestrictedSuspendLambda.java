package coroutines;

import coroutines2.RestrictedCoroutine;

/**
 * Base of the project's restricted suspend lambdas (a suspending block that may only suspend on its
 * own receiver, e.g. a pointer-input scope): its context is always empty. create(completion, value)
 * makes a fresh instance bound to the receiver.
 */
public abstract class RestrictedSuspendLambda extends RestrictedCoroutine {

    public RestrictedSuspendLambda(Continuation<?> completion) {
        super(completion);
    }

    /** A new instance of this lambda for completion, bound to value; lambdas that take one override it. */
    public Continuation<kotlin.Unit> create(Continuation<?> completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
