/*
 * Keeps the locals of updateBlocks, such as the iterator, current id, owner and source, across
 * suspensions. On resumption it saves the result and re-enters updateBlocks with this frame.
 */
package app.block;

import java.util.Iterator;

/** State machine frame for [CoroutineRunner.updateBlocks]. */
public final class SortieBatchContinuation extends continuations.ContinuationImpl2 {
    public Object result;
    public long id;
    public LifecycleListener listener;
    public Iterator iterator;
    public CoroutineRunner owner;
    public BlockDao source;
    public int state;

    public SortieBatchContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags that this frame is being resumed, not freshly created.
        this.state |= Integer.MIN_VALUE;
        return CoroutineRunner.updateBlocks(this);
    }
}
