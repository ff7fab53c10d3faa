/*
 * Continuation frame for ReadyCallback.awaitReady: on resumption it keeps the delivered result in
 * value and marks i, then re-enters awaitReady with itself so the owner can carry on from this
 * saved frame.
 */
package app.audio;

import app.batch.ReadyCallback;
import continuations.ContinuationImpl2;

public final class DeferredImport extends ContinuationImpl2 {
    public final ReadyCallback owner;
    public Object value;
    public int i;
    
    
    public DeferredImport(ReadyCallback continuationImpl, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = continuationImpl;
    }
    
    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // flag the resumption in the sign bit before re-entering the owner
        this.i |= Integer.MIN_VALUE;
        return owner.awaitReady(this);
    }
}
