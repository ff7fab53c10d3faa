/*
 * Continuation for VersionChecker.checkVersion: it stores the resumed result and calls that method
 * again, which reads its saved fields to carry on.
 */
package app.blocks;

/**
 * 续接状态机 B
 */
public final class FetchContinuationB extends continuations.ContinuationImpl2 {
    public final VersionChecker coroutineOwner;
    public VersionChecker stateMachine;
    public int pageIndex;
    public boolean isLoading;
    public Object resultValue;
    public int labelBits;

    public FetchContinuationB(VersionChecker owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        coroutineOwner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit marks this call as a resume, so checkVersion continues its saved state
        // instead of starting over.
        this.labelBits |= Integer.MIN_VALUE;
        return this.coroutineOwner.checkVersion(0, null, false, this);
    }
}
