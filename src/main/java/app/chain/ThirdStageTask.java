/*
 * Resumption frame for ListDialog.insert: invokeSuspend saves the result, sets the sign bit of
 * stage while keeping its lower bits, and re-enters insert with five null arguments and this
 * frame, returning that call's value.
 */
package app.chain;

import app.bitmap.DefaultHolder;
import app.bitmap.ListGroup;

import request.ContextHolder;
import app.holder.ValueHolder;

import continuations.ContinuationImpl2;

public final class ThirdStageTask extends ContinuationImpl2 {
    public int stage;
    public int count;
    public ContextHolder error;
    public Object source;
    public Object result;
    public DefaultHolder listener;
    public ValueHolder value;
    public ListGroup fallback;
    public ListDialog task;
    public final ListDialog delegate;

    public ThirdStageTask(ListDialog task, ContinuationImpl2 cont) {
        super(cont);
        delegate = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stage |= Integer.MIN_VALUE;
        return delegate.insert(null, null, null, null, null, this);
    }
}
