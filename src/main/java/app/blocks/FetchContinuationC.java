/*
 * Continuation for VersionChecker.queryVersion: it keeps the resumed result and calls that method
 * again, which reads its saved fields to carry on.
 */
package app.blocks;

/**
 * 续接状态机 C
 */
public final class FetchContinuationC extends continuations.ContinuationImpl2 {
    public final VersionChecker coroutineOwner;
    public VersionChecker stateMachine;
    public int pageIndex;
    public Object resultValue;
    public int labelBits;

    public FetchContinuationC(VersionChecker owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        coroutineOwner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit marks this call as a resume rather than a first call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.coroutineOwner.queryVersion(0, null, this);
    }
}
