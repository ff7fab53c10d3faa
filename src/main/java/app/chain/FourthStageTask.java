/*
 * Resumption frame for the static ListDialog.insertAll: each resume records the incoming value,
 * sets the top bit of flags and re-enters insertAll with the delegate, six null arguments and this
 * frame.
 */
package app.chain;

import app.config.ConfigBuilder;

import app.bitmap.DefaultHolder;
import app.bitmap.ListGroup;

import request.ContextHolder;
import app.holder.ValueHolder;

import continuations.ContinuationImpl2;

public final class FourthStageTask extends ContinuationImpl2 {
    public int flags;
    public Object value;
    public ConfigBuilder fallback;
    public DefaultHolder listener;
    public ValueHolder resolver;
    public ContextHolder callback;
    public Object error;
    public int count;
    public ListGroup source;
    public ListDialog task;
    public final ListDialog delegate;

    public FourthStageTask(ListDialog task, ContinuationImpl2 cont) {
        super(cont);
        delegate = task;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Only the sign bit is set and the lower bits of flags are kept, so 2 becomes 0x80000002.
        flags |= Integer.MIN_VALUE;
        return ListDialog.insertAll(delegate, null, null, null, null, null, null, this);
    }
}
