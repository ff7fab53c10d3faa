package collector

import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.SortieRoute
import com.ixdenix.ags.ui.work.BlocksFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Collects a block's stored route for the block list; [kind] says what is done with it.
 *
 * Kind 1: BlocksFragment.loadPlanDetail loaded the sortie route of [current] (null when the block
 * has none): the plan is shown on the map with that route, on the main thread. [route] is the
 * route the caller had cached when it started the load.
 */
class PlanRouteCollector(
    private val fragment: BlocksFragment,
    private val current: BlockPlan,
    private val plan: Plan,
    private val route: SortieRoute?,
    private val kind: Int
) : FlowCollector<SortieRoute?> {

    override suspend fun emit(value: SortieRoute?) {
        when (kind) {
            1 -> withContext(Dispatchers.Main) { fragment.showPlanOnMap(current, plan, value) }
        }
    }
}
