/*
 * Continuation frame for TaskBase.withContext. On resume it stores the result, sets the label's
 * top bit and calls withContext again with itself, so the call carries on where it was suspended.
 */
package app.task;

import continuations.ContinuationImpl2;

public final class DelegatedContinuation extends ContinuationImpl2 {
    public TaskBase caller;
    public Object result;
    public int label;
    public final TaskBase owner;

    public DelegatedContinuation(TaskBase owner, ContinuationImpl2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.withContext(null, this);
    }
}
