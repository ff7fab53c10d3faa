/*
 * Waits 1.5 seconds, then starts the stored work plan asynchronously with a mode 0
 * WorkPlanCallback. DroneModel.workPlan must be set by then, or the !! throws.
 */
package app.blocks.ui

import app.blocks.DroneModel
import com.ixdenix.ags.ui.work.WorkFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class WorkDelayCoroutine(
    val fragment: WorkFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        delay(1500L)
        val plan = DroneModel.workPlan!!
        fragment.startPlanAsync(plan, WorkPlanCallback(fragment, 0))
    }
}
