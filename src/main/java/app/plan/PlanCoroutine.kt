package app.plan

import app.block.AppDatabaseHolder
import app.blocks.AppState
import com.ixdenix.ags.ui.work.WorkParamFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores a moved block and its plan for the work parameter screen (kind 23): [rings] are the
 * block's outline and its barrier rings after the move, which the caller has already written
 * into the block plan's boundary and the plan's track. The block row is rewritten (marked as
 * edited), the plan stored, and the screen's plan buttons are enabled again.
 */
class PlanCoroutine(
    private val fragment: WorkParamFragment,
    private val rings: List<Any>,
    completion: Any?,
    private val kind: Int
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        when (kind) {
            23 -> {
                val block = AppState.blockPlan
                // A block without a local row (or without an outline) is not stored.
                if (block != null && block.localBlockId != 0L && rings.isNotEmpty()) {
                    withContext(Dispatchers.IO) { AppDatabaseHolder.updateBlock(1, block) }
                }
                AppState.currentPlan?.let { AppState.savePlan(it) }
                withContext(Dispatchers.Main) { fragment.setPlanning(true) }
            }
        }
        return Unit
    }
}
