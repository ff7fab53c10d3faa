/*
 * Continuation for MemberPageLoader.fetchPage; on resume it saves the value and the label, then
 * calls fetchPage again with itself.
 */
package app.log2;

import continuations.ContinuationImpl2;

public final class TaskContinuation extends ContinuationImpl2 {
    public MemberPageLoader task;
    public final MemberPageLoader taskOwner;
    public Object result;
    public int label;

    public TaskContinuation(MemberPageLoader taskOwner, ContinuationImpl2 completion) {
        super(completion);
        this.taskOwner = taskOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // The resumed call always passes page 0 and page size 0.
        return taskOwner.fetchPage(0, 0, this);
    }
}
