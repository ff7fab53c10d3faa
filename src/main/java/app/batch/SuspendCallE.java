/*
 * Continuation frame for PairingChecker.run. When it is resumed, it keeps the value in input,
 * flags state and calls run again with itself.
 */
package app.batch;

import continuations.ContinuationImpl2;

public final class SuspendCallE extends ContinuationImpl2 {
    public PairingChecker delegate;
    public Object input;
    public int state;

    public final PairingChecker owner;

    public SuspendCallE(PairingChecker pairingChecker, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = pairingChecker;
    }

    @Override // continuations.ContinuationImpl2
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Only the top bit changes, so 0 becomes 0x80000000.
        this.state |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
