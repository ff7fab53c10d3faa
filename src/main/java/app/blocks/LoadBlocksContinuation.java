package app.blocks;

import app.functions.PairAction;
import java.util.List;

/**
 * 续接状态机
 */
public final class LoadBlocksContinuation extends d6.a_2 implements PairAction {
    public Object context;

    public LoadBlocksContinuation(int arity, b6.e_2 completion) {
        super(arity , completion);
    }

    /**
     * Posts the captured block list to the shared main state, then clears the running flag, in
     * that order.
     */
    @Override
    public final Object import_(Object result) {
        c6.l_2 suspended = c6.l_2.COROUTINE_SUSPENDED;
        V7.e_2.implements_(result);
        List blocks = (List) this.context;
        SharedState.mainState.break_(blocks);
        // Cleared only after the list is posted, so an observer never sees isRunning false before
        // the new blocks.
        SharedState.isRunning = false;
        return X5.h_2.if_;
    }

    @Override
    public final b6.e_2 const_(b6.e_2 completion, Object value) {
        // A fresh continuation per call carries its own list, so concurrent invocations don't
        // share context.
        LoadBlocksContinuation continuation = new LoadBlocksContinuation(2, completion);
        continuation.context = value;
        return continuation;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        List blocks = (List) first;
        LoadBlocksContinuation continuation = (LoadBlocksContinuation) this.const_((b6.e_2) second, blocks);
        X5.h_2 unit = X5.h_2.if_;
        // The body never suspends, so invoke finishes synchronously and returns Unit.
        continuation.import_(unit);
        return unit;
    }
}
