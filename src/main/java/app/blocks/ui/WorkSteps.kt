package app.blocks.ui

import app.blocks.AppState
import app.blocks.DroneModel
import app.breakpoint.PumpUtils
import com.ixdenix.ags.ui.work.WorkFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Run on the main thread once the plan's track is stored as the block's sortie route
 * (WorkPlanCollector mode 0): the work can be started again.
 */
class EnumOption(private val fragment: WorkFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.setActionEnabled(true)
    }
}

/**
 * Run on the main thread once the loaded work plan's track is stored as the block's sortie route
 * (WorkPlanCollector mode 2): the screen shows the work plan's track.
 */
fun refreshWork(fragment: WorkFragment): suspend CoroutineScope.() -> Unit = {
    val track = AppState.workPlan?.track
    if (track != null) {
        val items = PumpUtils.parseConfigItems(track)
        fragment.workTrack = items
        fragment.trackAdapter.setBreakItems(items)
        fragment.drawRoute(items)
    }
}

/**
 * The reset after the drone was told to pause (WorkResetAction mode 3): its route state (the
 * registered route, its upload and break point) is dropped, then the work action is enabled again.
 */
fun resetWorkState(fragment: WorkFragment): suspend CoroutineScope.() -> Unit = {
    DroneModel.droneController?.resetState()
    withContext(Dispatchers.Main) { fragment.setActionEnabled(true) }
}
