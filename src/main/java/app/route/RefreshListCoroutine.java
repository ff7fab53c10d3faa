/*
 * Simplifies a list of points in a coroutine and passes the result on. invoke hands the completion
 * to create, which makes a copy holding the same block, planner and list. It then runs the copy's
 * body at once and returns Unit. The body calls RoutePlanner.simplifyPath with the planner and the
 * list, and gives the returned list to the block.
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

public final class RefreshListCoroutine extends SuspendLambda implements PairAction {
    public final DispatchLambda block;

    /**
     * The same list reference is passed to every copy made by create and then into simplifyPath.
     */
    public final ArrayList sourcePoints;
    public final RoutePlanner builder;

    public RefreshListCoroutine(DispatchLambda dispatchLambda, RoutePlanner sortieIterator, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.block = dispatchLambda;
        this.builder = sortieIterator;
        this.sourcePoints = arrayList;
    }

    final public Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        RefreshListCoroutine pathFilterCoroutine = (RefreshListCoroutine) create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        pathFilterCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * The scope in obj is ignored; the copy differs from this one only in its continuation.
     */
    final public Continuation create(Continuation continuation, Object obj) {
        DispatchLambda dispatchFunction = this.block;
        RoutePlanner sortieIterator = this.builder;
        ArrayList arrayList = this.sourcePoints;
        return new RefreshListCoroutine(dispatchFunction, sortieIterator, arrayList, continuation);
    }

    final public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = RoutePlanner.simplifyPath(this.builder, this.sourcePoints);
        // The block is called only after simplifyPath returns; an exception from it ends the body
        // before the block runs.
        this.block.invoke(arrayList);
        return Unit.INSTANCE;
    }
}
