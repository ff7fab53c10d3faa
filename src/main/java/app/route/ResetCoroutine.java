/*
 * Runs a stored block once in a coroutine scope. invoke hands the completion to create, which
 * copies the block into a new instance. It runs that copy's body immediately and returns Unit. The
 * body calls the block with a null argument and ignores what it returns.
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

public final class ResetCoroutine extends SuspendLambda implements PairAction {
    public final DispatchLambda block;

    public ResetCoroutine(DispatchLambda dispatchLambda, Continuation continuation) {
        super(2, continuation);
        this.block = dispatchLambda;
    }

    final public Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ResetCoroutine locationCoroutine = (ResetCoroutine) create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        locationCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Only the block carries over; the scope argument is discarded.
     */
    final public Continuation create(Continuation continuation, Object obj) {
        return new ResetCoroutine(this.block, continuation);
    }

    final public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The block is called with null and no other data, so this lambda only signals that the
        // step has happened.
        this.block.invoke(null);
        return Unit.INSTANCE;
    }
}
