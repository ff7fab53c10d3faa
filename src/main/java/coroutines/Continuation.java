package coroutines;

/**
 * A point to resume a suspended computation at, with the context it runs in. result is the
 * value, or a Result.Failure-style wrapper of the exception (see app.result.ResultKt).
 */
public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
