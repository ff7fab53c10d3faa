package app.block2

import android.util.Log
import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.flow.FlowCollector

suspend fun savePlanIdSuspend(p: Plan, collector: FlowCollector<Plan>) {
    // The id returned by insertPlan is written back so the emitted plan carries it.
    p.localPlanId = AppDatabaseHolder.insertPlan(p, true)
    Log.v("devlog", "local upload plan: $p")
    collector.emit(p)
    notifyLocalDataChanged()
}
