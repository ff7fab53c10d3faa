/*
 * Reads one plan by id from the local database and emits it, or null when nothing matches.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.flow.FlowCollector

class LoadLocalPlan(
    private val planId: Long
) : suspend (FlowCollector<Plan?>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<Plan?>
    ) {
        val plan = AppDatabaseHolder.db.naviDao().findNavi(planId)?.toPlan()
        collector.emit(plan)
    }
}
