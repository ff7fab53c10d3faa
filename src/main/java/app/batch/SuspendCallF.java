/*
 * Continuation frame for UpgradeFirmwareTask.run. Besides the resume value, it has fields for a
 * VersionInfo and two strings. When it is resumed, it stores the value, flags state and calls run
 * with itself.
 */
package app.batch;

import app.blocks.VersionInfo;
import continuations.ContinuationImpl2;

public final class SuspendCallF extends ContinuationImpl2 {
    public VersionInfo client;
    public UpgradeFirmwareTask delegate;
    public String nameA;
    public String nameB;
    public Object input;
    public int state;

    public final UpgradeFirmwareTask owner;

    public SuspendCallF(UpgradeFirmwareTask upgradeFirmwareTask, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = upgradeFirmwareTask;
    }

    @Override // continuations.ContinuationImpl2
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // OR-ing in Integer.MIN_VALUE sets bit 31 without clearing anything, so 5 becomes
        // 0x80000005.
        this.state |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
