/*
 * Coroutine body that resets the stored isLostConAppCrashWorkArea value and the related config
 * flags of a WorkFragment. invoke builds a copy bound to the given continuation and runs its body
 * straight away. The body checks the incoming result first and then updates the view flag and the
 * config. No step suspends, so each run completes within the invoke call.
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

public final class ResetLostConAppFlagCoroutine extends SuspendLambda implements PairAction {
    public final WorkFragment fragment;

    public ResetLostConAppFlagCoroutine(WorkFragment workFragment, Continuation continuation) {
        // Arity 2 matches invoke's scope and continuation arguments.
        super(2, continuation);
        this.fragment = workFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // The scope is passed to create but is not kept by the new instance.
        ResetLostConAppFlagCoroutine resetLostConAppFlagCoroutine = (ResetLostConAppFlagCoroutine) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        resetLostConAppFlagCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation,
                                     Object obj) {
        return new ResetLostConAppFlagCoroutine(fragment, continuation);
    }

    /**
     * Hides the view and logs the stored value. It then resets the value to 0, clears the stored
     * block id and clears the flag, in that order.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        results.ResultChecks.throwOnFailure(obj);
        WorkFragment workFragment = this.fragment;
        workFragment.applyFlag(2131362691, false);
        // The read uses a default of 0.0f, so a missing key is logged as 0.
        Log.v("tester", "workfragment config.isLostConAppCrash: " + workFragment.getConfig().prefs.getFloat("isLostConAppCrashWorkArea", 0.0f));
        // Writing 0.0f instead of removing the key makes later reads return 0 whether or not the
        // key existed. The edit is applied without waiting for the write to finish.
        workFragment.getConfig().prefs.edit().putFloat("isLostConAppCrashWorkArea", 0.0f).apply();
        workFragment.getConfig().clearLostFlag();
        workFragment.getConfig().setFlag(false);
        return Unit.INSTANCE;
    }
}
