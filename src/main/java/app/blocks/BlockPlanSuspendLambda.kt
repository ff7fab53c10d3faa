/*
 * Runs one of two suspend jobs picked by kind: 0 casts the receiver to a BlockPlan and drains that
 * plan's block flow, and any other kind casts it to a PlanListener and posts the result of its
 * plan query.
 */
package app.blocks

import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import repository.BlockRepository

class BlockPlanSuspendLambda(
    private val kind: Int,
    private val receiver: Any?
) {

    suspend operator fun invoke() {
        when (kind) {
            0 -> loadBlockPlan(receiver as BlockPlan)
            else -> clearPlan(receiver as PlanListener)
        }
    }

    suspend fun loadBlockPlan(plan: BlockPlan) {
        // Collecting with no action runs the flow upstream on IO and suspends until it completes.
        BlockRepository.blockFlow(plan.localBlockId)
            .flowOn(Dispatchers.IO)
            .collect()
    }


    suspend fun clearPlan(roomDatabase: PlanListener) {
        val (list, msg) = roomDatabase.queryPlans()
        // Error text takes precedence; if both are null, nothing is posted.
        if (msg != null) {
            roomDatabase.errorMsg.postValue(msg)
        } else if (list != null) {
            val data = ArrayList<Any?>()
            data.addAll(list)
            roomDatabase.planData.postValue(Pair(list.size, data))
        }
    }
}
