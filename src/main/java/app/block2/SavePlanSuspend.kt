/*
 * Writes a plan's width, height, speed, drug quantity, drug fix and param into the stored plan
 * with its local id, emits the same plan, then signals a local data change.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.flow.FlowCollector

suspend fun savePlanSuspend(p: Plan, collector: FlowCollector<Plan>) {
    val dao = AppDatabaseHolder.database.naviDao()
    dao.updatePlan(
        p.localPlanId,
        p.width.toDouble(),
        p.height.toDouble(),
        p.speed.toDouble(),
        p.drugQuantity.toDouble(),
        p.drugFix.toInt(),
        p.param ?: "",
        1
    )
    collector.emit(p)
    notifyLocalDataChanged()
}
