package app.blocks.ui

import android.util.Log
import app.ags.task.ActionCoroutine
import app.blocks.AppState
import com.ixdenix.ags.ui.work.WorkFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WorkPlanLoader(private val fragment: WorkFragment) {
    suspend fun load() {
        // Waits 1.5 seconds before reading AppState.workPlan, so a plan set during that delay is
        // still picked up.
        delay(1500)
        Log.v("huao", "workfragment DroneModel.workPlan: ${AppState.workPlan}")
        val plan = AppState.workPlan
        if (plan != null) {
            fragment.startPlanAsync(plan, WorkPlanCallback(fragment, 3))
        } else {
            // The fallback plan is loaded on the main thread, since it works on fragment state.
            withContext(Dispatchers.Main) {
                loadFallbackPlan(fragment)
            }
        }
    }
}

/**
 * Without a work plan, the block that was being worked when the app last lost its connection is
 * loaded instead (its id is kept under "isLostConAppCrashBlockId").
 */
private suspend fun loadFallbackPlan(fragment: WorkFragment) {
    ActionCoroutine(23, fragment).invoke()
}
