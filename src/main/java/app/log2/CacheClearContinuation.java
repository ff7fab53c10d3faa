package app.log2;

import app.common.Pair2;
import base.UnitValue;

import continuations.SuspendBlock;

import coroutines.Completion;

import dispatch.TaskScope;

import app.functions.PairAction;

import results.ResultChecks;

public final class CacheClearContinuation extends SuspendBlock implements PairAction {

    public final CacheClearer cacheClearer;

    public CacheClearContinuation(CacheClearer cacheClearer, Completion completion) {
        super(2, completion);
        this.cacheClearer = cacheClearer;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh continuation for this call so the instance can be invoked repeatedly.
        CacheClearContinuation cacheClearContinuation = (CacheClearContinuation) create((Completion) p2, (TaskScope) p1);
        UnitValue unit = UnitValue.INSTANCE;
        return cacheClearContinuation.invokeSuspend(unit);
    }

    @Override
    public final Completion create(Completion completion, Object value) {
        return new CacheClearContinuation(this.cacheClearer, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result is a failure before any files are touched.
        ResultChecks.throwIfFailed(result);
        CacheClearer cacheClearer = this.cacheClearer;
        // Runs on the background dispatcher chosen by CacheClearer.run, keeping file deletion off
        // the caller's thread.
        CacheClearer.clearDirectory(cacheClearer.directory);
        Boolean flag = Boolean.FALSE;
        // Returns false with a finished message string for the caller to show.
        return new Pair2(flag, cacheClearer.getStringResource(2132018479));
    }
}
