/*
 * Wraps the given plan's track in a SortieRoute and builds a RouteSaver inside a flow body. The
 * RouteSaver receives the flow's collector, the current block's local id and the controller's
 * route state. Failures in the flow go to a BlockSuspendLambda. The flow is then collected by a
 * WorkPlanCollector that refreshes the work screen.
 */
package app.blocks.ui

import android.util.Log
import app.block2.BlockSuspendLambda
import app.block2.RouteSaver
import app.blocks.DroneModel
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.SortieRoute
import com.ixdenix.ags.ui.work.WorkFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WorkPlanUpdateCoroutine(
    val plan: Plan,
    val fragment: WorkFragment,
    val mode: Int,
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (mode == 1) {
            Log.v("jdoe", "updatePlan2 DroneModel.workBlockPlan :: " + DroneModel.workBlockPlan)
        }
        val blockPlan = DroneModel.workBlockPlan
        // DroneModel.workBlockPlan must be set before invoke, or the !! throws.
        val blockId = blockPlan!!.localBlockId
        val route = SortieRoute(plan.track.toList())
        val blockFlow = flow<Int> {
            // Without a controller, the route state falls back to an empty name and mode 0.
            RouteSaver(
                this,
                blockId,
                DroneModel.droneController?.routeState?.name() ?: "",
                DroneModel.droneController?.routeState?.mode() ?: 0,
                route
            )
        }.catch { BlockSuspendLambda(3, 12, null).invoke(this, it, null) }
        // The flow body and its catch run on Dispatchers.IO, while the collector runs in the
        // caller's context.
        val flow = blockFlow.flowOn(Dispatchers.IO)
        // Mode 1 maps to collector mode 2, which runs refreshWork. Any other mode maps to 0, which
        // runs EnumOption.
        val collector = WorkPlanCollector(
            fragment, if (mode == 1) 2 else 0
        )
        flow.collect(collector)
    }
}
