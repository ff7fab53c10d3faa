/*
 * Continuation frame for BatchRequests.submitBatch. When it is resumed, it saves the value, flags
 * state and calls submitBatch again. It passes null and zero as arguments and itself as the
 * continuation.
 */
package app.batch;

import continuations.ContinuationImpl2;
import app.functions.PairAction;

public final class SuspendCallN extends ContinuationImpl2 {
    public PairAction delegate;
    public Object input;
    public int state;

    public final BatchRequests owner;

    public SuspendCallN(BatchRequests batchRequests, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = batchRequests;
    }

    @Override // continuations.ContinuationImpl2
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit and keeps the lower bits, so 4 becomes 0x80000004.
        this.state |= Integer.MIN_VALUE;
        return this.owner.submitBatch(null, 0, null, null, this);
    }
}
