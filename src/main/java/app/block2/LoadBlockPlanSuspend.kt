/*
 * Loads a block by id as a block plan, attaches its linked plan, and emits it, or null when no
 * block has that id.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.flow.FlowCollector

suspend fun loadBlockPlanSuspend(block: Long, collector: FlowCollector<BlockPlan?>) {
    val dao = AppDatabaseHolder.database.blockDao()
    val programDao = AppDatabaseHolder.database.naviDao()
    val plan = dao.findBlock(block)?.toBlockPlan()
    // A zero plan id means no linked plan, so the lookup is skipped.
    if (plan != null && plan.localPlanId != 0L)
        plan.plan = programDao.findNavi(plan.localPlanId)?.toPlan()
    collector.emit(plan)
}
