package app.blocks;

/**
 * 续接状态机 C
 */
public final class FetchContinuationC extends d6.v_2 {
    public final VersionChecker coroutineOwner;
    public VersionChecker stateMachine;
    public int pageIndex;
    public Object resultValue;
    public int labelBits;

    public FetchContinuationC(VersionChecker owner, d6.v_2 completion) {
        super(completion);
        coroutineOwner = owner;
    }

    /**
     * Flags a resume through the sign bit of labelBits so queryVersion picks up where it
     * suspended.
     */
    @Override
    public final Object import_(Object result) {
        this.resultValue = result;
        this.labelBits |= Integer.MIN_VALUE;
        // The zero and null arguments are placeholders; the state lives in this continuation.
        return this.coroutineOwner.queryVersion(0, null, this);
    }
}
