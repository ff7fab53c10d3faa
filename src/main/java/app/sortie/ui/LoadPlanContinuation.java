/*
 * Resumption point for BlockDetailFragment.loadBlockPlan. It saves the resumed value in result and
 * sets the sign bit of label. It then calls loadBlockPlan again with the same fragment, null and
 * itself, so the method can continue from its stored label.
 */
package app.sortie.ui;

import com.ixdenix.ags.ui.workManagement.BlockDetailFragment;

public final class LoadPlanContinuation extends continuations.ContinuationImpl2 {
    public BlockDetailFragment dialogState;
    public final BlockDetailFragment fragment;
    public int label;
    public Object result;

    public LoadPlanContinuation(BlockDetailFragment blockDetailFragment, continuations.ContinuationImpl2 coroutines) {
        super(coroutines);
        this.fragment = blockDetailFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object access$loadBlockPlan;
        access$loadBlockPlan = this.fragment.loadBlockPlan(this.fragment, null, this);
        return access$loadBlockPlan;
    }
}
