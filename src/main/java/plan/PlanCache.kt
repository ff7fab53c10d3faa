package plan

import app.blocks.AppState
import app.marker.MarkerItem
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The route of the plan being edited, as the work parameter screen last wrote it into the plan's
 * track, and the store that keeps the plan.
 */
object PlanCache {
    /** The route points last written into the current plan's track (empty before any). */
    @JvmStatic
    var planPoints: List<MarkerItem> = emptyList()

    /** Stores plans in the local database. */
    @JvmStatic
    fun saver(): PlanSaver? = PlanSaver

    /** Stores a plan in the local database (AppState.savePlan), off the caller's thread. */
    object PlanSaver {
        fun save(plan: Plan) {
            GlobalScope.launch(Dispatchers.IO) { AppState.savePlan(plan) }
        }
    }
}
