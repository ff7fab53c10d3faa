/*
 * Resumption frame for ListDialog.refresh: each resume saves the result, sets the sign bit of
 * stage and calls refresh again with a null argument and this frame.
 */
package app.chain;

import continuations.ContinuationImpl2;

public final class SecondStageTask extends ContinuationImpl2 {
    public int stage;
    public Object result;
    public NaviInsertAdapter worker;
    public ListDialog task;
    public final ListDialog delegate;

    public SecondStageTask(ListDialog task, ContinuationImpl2 cont) {
        super(cont);
        delegate = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stage |= Integer.MIN_VALUE;
        return delegate.refresh(null, this);
    }
}
