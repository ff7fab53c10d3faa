package app.blocks;

public final class LoadRecordContinuation extends continuations.ContinuationImpl2 {

    public final E7.ForwardingCollector flow;
    public Object value;
    public int label;

    public LoadRecordContinuation(E7.ForwardingCollector flow, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Setting the sign bit flags this as a resume, so the flow's emit continues its saved
        // state machine.
        this.label |= 0x80000000;
        return this.flow.emit(null, this);
    }
}
