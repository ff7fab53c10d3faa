/*
 * Runs a stored block once inside a coroutine scope. invoke passes the continuation to create,
 * which makes a fresh copy holding the same block. It then runs the copy's body straight away and
 * returns Unit. The body calls the block with a null argument.
 */
package app.route;

import app.coroutines.CoroutineScope;
import app.dispatch.DispatchLambda;
import app.functions.PairAction;

import kotlin.Unit;
import kotlin.ResultKt;
import coroutines.Continuation;
import app.coroutine2.CoroutineSingletons;
import coroutines2.SuspendLambda;

public final class CloseCoroutine extends SuspendLambda implements PairAction {
    public final DispatchLambda block;

    public CloseCoroutine(DispatchLambda dispatchLambda, Continuation continuation) {
        super(2, continuation);
        this.block = dispatchLambda;
    }

    final public Object invoke(Object object, Object continuation) {
        CloseCoroutine coroutine = (CloseCoroutine) create((Continuation) continuation, (CoroutineScope) object);
        Unit moveToState = Unit.INSTANCE;
        coroutine.invokeSuspend(moveToState);
        return moveToState;
    }

    /**
     * The scope argument is not kept; only the block and the new continuation reach the copy.
     */
    final public Continuation create(Continuation continuation, Object obj) {
        return new CloseCoroutine(this.block, continuation);
    }

    final public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The block always gets null and its return value is discarded.
        this.block.invoke(null);
        return Unit.INSTANCE;
    }
}
