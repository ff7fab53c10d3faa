package app.blocks.ui

import app.blocks.AppState
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.ui.work.PlanFragment

/** Handles a selected plan: stores it, clears the block plan's work route and starts the plan work. All modes behave alike. */
internal class PlanSelectHandler(
    private val fragment: PlanFragment,
    private val mode: Int
) : (Plan) -> Unit {
    /**
     * The mode is ignored here, so every instance does the same work.
     */
    override fun invoke(plan: Plan) {
        AppState.currentPlan = plan
        AppState.currentBlockPlan?.workRoute = null
        // The block plan's work route is cleared before the plan starts, so the old route is not
        // drawn against the new plan.
        AppState.planMode = 2
        val selected = AppState.currentPlan!!
        fragment.startPlanWork(selected, "")
        // The flag is set only after startPlanWork returns, so readers see it only once work has
        // been started.
        fragment.planLoadedFlag.set(true)
    }
}
