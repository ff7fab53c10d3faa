/*
 * Coroutine body, started through invoke, that resets the isLostConAppCrashWorkArea value kept in
 * a WorkFragment's config and clears the related config state. invoke creates a copy tied to the
 * given continuation and runs it immediately. The body checks the incoming result, turns off one
 * view flag and then updates the config. Because nothing in the body suspends, a run ends in the
 * same call.
 */
package app.blocks.ui;

import app.coroutine2.CoroutineSingletons;
import app.functions.PairAction;

import app.coroutines.CoroutineScope;

import android.util.Log;

import com.ixdenix.ags.ui.work.WorkFragment;

import coroutines.Continuation;
import coroutines2.SuspendLambda;
import kotlin.Unit;

public final class ResetLostConAppFlagLogCoroutine extends SuspendLambda implements PairAction {
    public final WorkFragment fragment;

    public ResetLostConAppFlagLogCoroutine(WorkFragment workFragment, Continuation continuation) {
        // Arity 2 corresponds to the scope and continuation that invoke takes.
        super(2, continuation);
        this.fragment = workFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Only the fragment is carried into the new instance; the scope is dropped.
        ResetLostConAppFlagLogCoroutine resetLostConAppFlagLogCoroutine = (ResetLostConAppFlagLogCoroutine) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        resetLostConAppFlagLogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation,
                                     Object obj) {
        return new ResetLostConAppFlagLogCoroutine(fragment, continuation);
    }

    /**
     * Hides the view and logs the stored value before resetting it to 0. The stored block id and the
     * flag are cleared afterwards.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        results.ResultChecks.throwOnFailure(obj);
        WorkFragment workFragment = this.fragment;
        workFragment.applyFlag(2131362691, false);
        // Because the default is 0.0f, an absent key shows up in the log as 0.
        Log.v("tester", "workfragment config.isLostConAppCrash: " + workFragment.getConfig().prefs.getFloat("isLostConAppCrashWorkArea", 0.0f));
        // Storing 0.0f, rather than deleting the key, means later reads give 0 either way. The
        // edit is applied without blocking on the write.
        workFragment.getConfig().prefs.edit().putFloat("isLostConAppCrashWorkArea", 0.0f).apply();
        workFragment.getConfig().clearLostFlag();
        workFragment.getConfig().setFlag(false);
        return Unit.INSTANCE;
    }
}
