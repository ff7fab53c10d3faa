/*
 * Continuation frame for SuspendTask.runSuspend. On resume it stores the result, sets the label's
 * top bit and re-enters runSuspend with itself, so execution resumes at the suspended step.
 */
package app.task;

import continuations.ContinuationImpl2;

public final class FlowContinuation extends ContinuationImpl2 {
    public SuspendTask caller;
    public Object result;
    public int label;
    public final SuspendTask owner;

    public FlowContinuation(SuspendTask owner, ContinuationImpl2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return SuspendTask.runSuspend(owner, this);
    }
}
