package app.sortie.ui;

public final class DeviceContinuation extends continuations.ContinuationImpl2 {
    public BlockShareCoroutine owner;
    public final BlockShareCoroutine owner2;
    public int label;
    public Object result;

    public DeviceContinuation(BlockShareCoroutine blockShareCoroutine, continuations.ContinuationImpl2 coroutines) {
        super(coroutines);
        this.owner2 = blockShareCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption. Passing this object back lets fetchPage continue from
        // its saved label.
        this.label |= Integer.MIN_VALUE;
        Object liveData;
        liveData = this.owner2.fetchPage(0, 0, this);
        return liveData;
    }
}
