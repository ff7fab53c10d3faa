/*
 * Continuation frame for ReadyCallback.run that holds a VersionInfo in client. When it is resumed,
 * it records the value, flags resultState and calls run again with itself.
 */
package app.batch;

import app.blocks.VersionInfo;
import continuations.ContinuationImpl2;

public final class SuspendCallL extends ContinuationImpl2 {
    public VersionInfo client;
    public ReadyCallback delegate;
    public Object input;
    public int resultState;

    public final ReadyCallback owner;

    public SuspendCallL(ReadyCallback readyCallback, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = readyCallback;
    }

    @Override // continuations.ContinuationImpl2
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets only bit 31, so a resultState of 1 becomes 0x80000001.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
