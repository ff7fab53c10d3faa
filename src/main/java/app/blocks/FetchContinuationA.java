/*
 * Continuation for VersionChecker.fetchAppVersion: it stores the resumed result and calls that
 * method again, which reads its saved fields to carry on.
 */
package app.blocks;

import android.content.Context;

/**
 * 续接状态机 A
 */
public final class FetchContinuationA extends continuations.ContinuationImpl2 {
    public final VersionChecker coroutineOwner;
    public VersionChecker stateMachine;
    public Context appContext;
    public Object resultValue;
    public int labelBits;

    public FetchContinuationA(VersionChecker owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        coroutineOwner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit marks this call as a resume, so the method continues its saved state
        // instead of starting over.
        this.labelBits |= Integer.MIN_VALUE;
        return this.coroutineOwner.fetchAppVersion(null, this);
    }
}
