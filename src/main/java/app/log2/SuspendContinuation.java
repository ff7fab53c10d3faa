/*
 * Continuation for DroneLogUploader.run; on resume it stores the value, marks the label and calls
 * run again with itself.
 */
package app.log2;

import continuations.ContinuationImpl2;

public final class SuspendContinuation extends ContinuationImpl2 {
    public DroneLogUploader machine;
    public final DroneLogUploader owner;
    public Object result;
    public int label;

    public SuspendContinuation(DroneLogUploader owner, ContinuationImpl2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // run receives this object, not a new continuation, so the stored result and label go with
        // it.
        return this.owner.run(this);
    }
}
