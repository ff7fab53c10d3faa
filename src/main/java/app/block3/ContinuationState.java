/*
 * Continuation for a suspending fetchPage call on BlockPageLoader.
 */
package app.block3;

import continuations.ContinuationImpl2;

public final class ContinuationState extends ContinuationImpl2 {
    public int bitFlags;
    public final BlockPageLoader owner;
    public Object value;

    public ContinuationState(BlockPageLoader blockPageLoader, ContinuationImpl2 completion) {
        super(completion);
        this.owner = blockPageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // invokeSuspend stores the resumed result in value and then calls fetchPage again with
        // this same object, so fetchPage can read value and bitFlags to pick up where it left off.
        this.value = obj;
        // sign bit marks the call as resumed
        this.bitFlags |= Integer.MIN_VALUE;
        return this.owner.fetchPage(0, 0, this);
    }
}
