/*
 * Continuation frame for LogUploadTask.run. When it is resumed, it stores the value in input,
 * flags resultState and calls run again with itself.
 */
package app.batch;

import continuations.ContinuationImpl2;
import app.log2.LogUploadTask;

public final class SuspendCallC extends ContinuationImpl2 {
    public LogUploadTask delegate;
    public Object input;
    public int resultState;
    public int state;

    public final LogUploadTask owner;

    public SuspendCallC(LogUploadTask logUploadTask, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = logUploadTask;
    }

    @Override // continuations.ContinuationImpl2
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Only the sign bit is set, so the lower bits survive; for example, 1 becomes 0x80000001.
        // The separate state field is not touched here.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
