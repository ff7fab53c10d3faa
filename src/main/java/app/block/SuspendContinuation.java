/*
 * Keeps the locals of parse across suspensions. On resumption it stores the incoming value in body
 * and calls parse again on the runner given at construction.
 */
package app.block;

/** State machine frame for [CoroutineRunner.parse]. */
public final class SuspendContinuation extends continuations.ContinuationImpl2 {
    public int state;
    public final CoroutineRunner runner;
    public Object item;
    public Object body;
    public CoroutineRunner cont;
    public ConnectionDefaults pipeline;
    public Object sortie;
    public Object value;

    public SuspendContinuation(CoroutineRunner runner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.body = obj;
        // The sign bit flags a resumption, and null is passed as parse's first argument.
        this.state |= Integer.MIN_VALUE;
        return this.runner.parse(null, this);
    }
}
