/*
 * Delivers a BlockPlan's attached plan to the fragment, or reads it from local storage when that
 * plan is null. Mode 0 sets the boundary and altitude before applying the plan. Other modes hand
 * the plan and its data to loadPlanDetail. Local results reach PlanSelectCallback with mode 0 or
 * 1.
 */
package app.blocks.ui

import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment
import app.block2.LoadLocalPlan
import app.block2.BlockSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PlanLoadCoroutine(
    private val plan: BlockPlan,
    private val fragment: BlocksFragment,
    private val mode: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val loaded = plan.plan
        if (mode == 0) {
            if (loaded != null) {
                fragment.setBoundary(plan.boundary, plan.altitude)
                fragment.applyPlan(loaded)
            } else {
                loadLocal()
            }
        } else {
            if (loaded != null) {
                fragment.loadPlanDetail(plan, loaded)
            } else {
                loadLocal()
            }
        }
    }

    // Plan is not attached yet: read it from local storage on the IO dispatcher
    private suspend fun loadLocal() {
        val selectedMasterId = plan.localPlanId
        val source = LoadLocalPlan(selectedMasterId)
        flow(source)
            .catch { BlockSuspendLambda(3, 7, null).invoke(this, it, null) }
            .flowOn(Dispatchers.IO)
            .collect(PlanSelectCallback(fragment, plan, if (mode == 0) 0 else 1))
    }
}
