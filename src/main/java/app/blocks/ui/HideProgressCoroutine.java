/*
 * Coroutine body that turns off one view flag on a WorkFragment. invoke builds a fresh copy tied
 * to the given continuation and runs its body at once. The body hands the incoming result to
 * ResultChecks.throwOnFailure and then calls applyFlag with false. Nothing in the body suspends,
 * so each run finishes in a single call.
 */
package app.blocks.ui;

import app.coroutine2.CoroutineSingletons;
import app.functions.PairAction;

import app.coroutines.CoroutineScope;

import com.ixdenix.ags.ui.work.WorkFragment;

import coroutines.Continuation;
import coroutines2.SuspendLambda;
import kotlin.Unit;

public final class HideProgressCoroutine extends SuspendLambda implements PairAction {
    public final WorkFragment fragment;

    public HideProgressCoroutine(WorkFragment workFragment, Continuation continuation) {
        // Arity 2 matches the two arguments invoke receives: the scope and the continuation.
        super(2, continuation);
        this.fragment = workFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // create keeps only the fragment; the scope argument is not stored in the copy.
        HideProgressCoroutine hideProgressCoroutine = (HideProgressCoroutine) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        hideProgressCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation,
                                     Object obj) {
        return new HideProgressCoroutine(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        results.ResultChecks.throwOnFailure(obj);
        fragment.applyFlag(2131362691, false);
        return Unit.INSTANCE;
    }
}
