/*
 * Resumption frame for NaviInsertAdapter.load: each resume stores the incoming result, sets the
 * top bit of stage and calls load again with this frame.
 */
package app.chain;

import continuations.ContinuationImpl2;

public final class FirstStageTask extends ContinuationImpl2 {
    public int stage;
    public Object result;
    public ListDialog task;
    public NaviInsertAdapter worker;
    public final NaviInsertAdapter delegate;

    public FirstStageTask(NaviInsertAdapter task, ContinuationImpl2 cont) {
        super(cont);
        delegate = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stage |= Integer.MIN_VALUE;
        return delegate.load(null, this);
    }
}
