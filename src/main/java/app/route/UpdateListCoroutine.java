/*
 * Simplifies a point list in a coroutine and passes the outcome on. invoke gives the completion to
 * create, which builds a copy holding the same block, planner and point list. It then runs the
 * copy's body at once and returns Unit. The body calls RoutePlanner.simplifyPath and hands the
 * resulting list to the block.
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

import java.util.ArrayList;

public final class UpdateListCoroutine extends SuspendLambda implements PairAction {
    public final DispatchLambda block;

    /**
     * Shared by reference with each copy; the same list object reaches simplifyPath.
     */
    public final ArrayList sourcePoints;
    public final RoutePlanner builder;

    public UpdateListCoroutine(DispatchLambda dispatchLambda, RoutePlanner sortieIterator, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.block = dispatchLambda;
        this.builder = sortieIterator;
        this.sourcePoints = arrayList;
    }

    final public Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        UpdateListCoroutine pathSolveCoroutine = (UpdateListCoroutine) create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        pathSolveCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * The scope is not stored; only the continuation is new in the copy.
     */
    final public Continuation create(Continuation continuation, Object obj) {
        DispatchLambda dispatchFunction = this.block;
        RoutePlanner sortieIterator = this.builder;
        ArrayList arrayList = this.sourcePoints;
        return new UpdateListCoroutine(dispatchFunction, sortieIterator, arrayList, continuation);
    }

    final public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = RoutePlanner.simplifyPath(this.builder, this.sourcePoints);
        // The block receives simplifyPath's result; if simplifyPath throws, the block is not
        // called.
        this.block.invoke(arrayList);
        return Unit.INSTANCE;
    }
}
