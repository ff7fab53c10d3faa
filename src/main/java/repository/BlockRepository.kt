package repository

import app.block2.BlockSuspendLambda
import app.block2.loadBlockPlanSuspend
import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/** The stored blocks as flows, read on whichever dispatcher the collector picks (flowOn). */
object BlockRepository {

    /**
     * The plan of the local block [localBlockId] with its linked navigation plan (null when the
     * block is missing); a failure is logged as a block plan error and ends the flow.
     */
    fun blockFlow(localBlockId: Long): Flow<BlockPlan?> =
        flow<BlockPlan?> { loadBlockPlanSuspend(localBlockId, this) }
            .catch { BlockSuspendLambda(3, 4, null).invoke(this, it, null) }
}
