/*
 * Continuation frame for BatchRequests.submitBatchLong. When it is resumed, it saves the incoming
 * value, flags its state and calls submitBatchLong again. It passes zero and null as arguments and
 * itself as the continuation.
 */
package app.batch;

import continuations.ContinuationImpl2;
import app.functions.Transformer;

public final class SuspendCallA extends ContinuationImpl2 {
    public Transformer delegate;
    public Object input;
    public int state;

    public final BatchRequests owner;

    public SuspendCallA(BatchRequests batchRequests, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = batchRequests;
    }

    @Override // continuations.ContinuationImpl2
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and keeps the lower bits, so a state
        // of 2 becomes 0x80000002.
        this.state |= Integer.MIN_VALUE;
        return this.owner.submitBatchLong(0L, null, 0, null, null, this);
    }
}
