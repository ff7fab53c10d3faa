/*
 * Holds the suspended state of TcpClient.initialize and, when resumed, re-enters that method with
 * itself as the continuation.
 */
package app.stream;

import continuations.ContinuationImpl2;
import kotlin.coroutines.Continuation;

// Continuation state for TcpClient.initialize.
public final class DecodeTask extends ContinuationImpl2 {
    public TcpClient decoder;
    public Object input;
    public int flags;
    public final TcpClient owner;

    public DecodeTask(TcpClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // The sign bit of flags marks this call as a resumption rather than a first entry.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.initialize(this);
    }
}
