/*
 * Handles a failed route calculation. It is invoked with a message string and a completion; create
 * copies it with the message attached, and the copy's body runs at once. That body logs "calc
 * failed:" followed by the message, then posts a null route to the view model to clear the shown
 * route.
 */
package app.route;

import app.functions.PairAction;

import android.util.Log;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FailureCoroutine extends SuspendLambda implements PairAction {
    /**
     * Set by create after construction rather than in the constructor. invokeSuspend reads it back
     * as a String.
     */
    public Object message;

    public final RouteViewModel cache;

    public FailureCoroutine(RouteViewModel routeEditor, Continuation continuation) {
        super(2, continuation);
        this.cache = routeEditor;
    }

    final public Object invoke(Object object, Object completion) {
        // A non-String argument fails here with a ClassCastException before any copy is made.
        String text = (String) object;
        FailureCoroutine calcFailedCoroutine = (FailureCoroutine) create((Continuation) completion, text);
        Unit unit = Unit.INSTANCE;
        calcFailedCoroutine.invokeSuspend(unit);
        return unit;
    }

    final public Continuation create(Continuation continuation, Object obj) {
        FailureCoroutine calcFailedCoroutine = new FailureCoroutine(this.cache, continuation);
        calcFailedCoroutine.message = obj;
        return calcFailedCoroutine;
    }

    final public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StringBuilder append = new StringBuilder("calc failed:").append((String) this.message).append(" ");
        Log.d("jdoe", append.toString());
        // Posting null, rather than an empty list, is how a failure reaches route observers.
        this.cache.postRoute(null);
        return Unit.INSTANCE;
    }
}
