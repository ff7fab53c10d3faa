/*
 * Persists a plan through the database holder's update helper, then emits the same plan.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存作业计划
 */
suspend fun PlanSaver(scope: FlowCollector<Plan>, plan: Plan) {
    AppDatabaseHolder.updatePlan(plan, true)
    scope.emit(plan)
}
