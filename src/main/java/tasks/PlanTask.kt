package tasks

import app.block.AppDatabaseHolder
import app.functions.Transformer
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A block-plan job of BlocksFragment, run by launchInLifecycle (invoke gets the continuation).
 * Kind 0 (DispatchLambda kind 13, after a rename): stores the block plan under its new name in the
 * local block table, marked as edited, and makes it the fragment's current block again.
 */
class PlanTask(
    @JvmField val plan: BlockPlan,
    @JvmField val name: String,
    @JvmField val fragment: BlocksFragment,
    @JvmField val completion: Any?,
    @JvmField val kind: Int,
) : Transformer {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    suspend fun run() {
        plan.blockName = name
        withContext(Dispatchers.IO) { AppDatabaseHolder.updateBlock(1, plan) }
        fragment.setCurrentBlock(plan)
    }
}
