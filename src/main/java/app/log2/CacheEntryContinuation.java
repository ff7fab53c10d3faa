/*
 * Continuation object for LogUploadTask.run; it keeps the task, the last resume value and a label,
 * and on resume calls run again with itself.
 */
package app.log2;

import continuations.ContinuationImpl2;

public final class CacheEntryContinuation extends ContinuationImpl2 {
    public LogUploadTask entry;
    public final LogUploadTask cacheEntry;
    public Object result;
    public int label;

    public CacheEntryContinuation(LogUploadTask cacheEntry, ContinuationImpl2 completion) {
        super(completion);
        this.cacheEntry = cacheEntry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // run gets this same object back, not a fresh continuation, along with the result stored
        // above.
        return this.cacheEntry.run(this);
    }
}
