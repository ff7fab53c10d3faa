/*
 * A two-argument suspend lambda that publishes a block list. invoke makes a fresh copy holding the
 * list and runs its body at once. The body posts the list to SharedState.mainState and clears
 * SharedState.isRunning.
 */
package app.blocks;

import app.functions.PairAction;
import java.util.List;

/**
 * 续接状态机
 */
public final class LoadBlocksContinuation extends coroutines2.SuspendLambda implements PairAction {
    public Object context;

    public LoadBlocksContinuation(int arity, coroutines.Continuation completion) {
        super(arity , completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.coroutine2.CoroutineSingletons suspended = app.coroutine2.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result throws here, before posting, so isRunning keeps its current value.
        results.ResultChecks.throwOnFailure(result);
        List blocks = (List) this.context;
        SharedState.mainState.postValue(blocks);
        SharedState.isRunning = false;
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final coroutines.Continuation create(coroutines.Continuation completion, Object value) {
        LoadBlocksContinuation continuation = new LoadBlocksContinuation(2, completion);
        continuation.context = value;
        return continuation;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        List blocks = (List) first;
        // Creating a new instance for each call keeps this instance's context from being
        // overwritten.
        LoadBlocksContinuation continuation = (LoadBlocksContinuation) this.create((coroutines.Continuation) second, blocks);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }
}
