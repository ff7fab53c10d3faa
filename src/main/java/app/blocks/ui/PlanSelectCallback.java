/*
 * Flow collector with two behaviours chosen by mode, and both accept a Plan that may be null. In
 * mode 0 it shows the selected plan inside the held block plan's boundary, or clears the shown
 * plan on null. Every other mode shows a message on null and otherwise asks the fragment to load
 * the plan's details, a call that may suspend.
 */
package app.blocks.ui;

import app.coroutine2.CoroutineSingletons;

import com.ixdenix.ags.model.BlockPlan;
import com.ixdenix.ags.model.Plan;
import com.ixdenix.ags.ui.work.BlocksFragment;
import com.ixdenix.ags.ui.work.WorkBaseFragment;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PlanSelectCallback implements FlowCollector {
    public final int mode;
    public final BlocksFragment fragment;
    public final BlockPlan plan;


    public PlanSelectCallback(BlocksFragment blocksFragment,
                              BlockPlan blockPlan, int mode) {
        this.mode = mode;
        this.fragment = blocksFragment;
        this.plan = blockPlan;
    }

    @Override
    public final Object emit(Object obj,
                             Continuation continuation) {
        // Only 0 is special; any other value, negative ones included, takes the default path.
        switch (mode) {
            case 0: {
                // 显示选中的地块方案，方案为空时清除
                Plan selectedPlan = (Plan) obj;
                WorkBaseFragment workBaseFragment = this.fragment;
                if (selectedPlan != null) {
                    BlockPlan blockPlan = this.plan;
                    // Boundary and altitude come from the held block plan, not from the emitted
                    // plan, and they are set before applyPlan runs.
                    workBaseFragment.setBoundary(blockPlan.getBoundary(), blockPlan.getAltitude());
                    workBaseFragment.applyPlan(selectedPlan);
                } else {
                    workBaseFragment.clearPlan();
                }
                return Unit.INSTANCE;
            }
            default: {
                Plan selectedPlan = (Plan) obj;
                Object result = Unit.INSTANCE;
                BlocksFragment blocksFragment = this.fragment;
                if (selectedPlan == null) {
                    // A null plan ends here with a message, and no loading is started.
                    blocksFragment.showMessage(2132017293);
                    return result;
                }
                Object loadPlanDetail = blocksFragment.loadPlanDetail(this.plan, selectedPlan, continuation);
                // If loadPlanDetail suspended, its suspension marker is returned so this emit is
                // resumed later; otherwise Unit signals completion.
                if (CoroutineSingletons.isSuspended(loadPlanDetail)) {
                    return loadPlanDetail;
                }
                return result;
            }
        }
    }
}
