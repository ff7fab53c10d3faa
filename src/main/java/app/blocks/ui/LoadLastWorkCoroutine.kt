package app.blocks.ui

import android.util.Log
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment
import app.block2.BlockLoader
import app.block2.BlockSuspendLambda
import app.block2.LoadLocalPlan
import app.dispatch.BlockFlow
import app.dispatch.CollectableFlow
import app.dispatch.FlowBuilder
import app.bridge.Dispatchers
import app.breakpoint.PumpUtils

/**
 * Loads the block by local id on IO and passes it to the rename path of BlockNameCollector, with
 * additional as the new name.
 */
internal suspend fun loadBlockForPlan(
    plan: BlockPlan,
    additional: String,
    fragment: BlocksFragment,
) {
    FlowBuilder.flowOn(
        CollectableFlow(BlockFlow(BlockLoader(plan.localBlockId, null)), BlockSuspendLambda(3, 3, null)),
        Dispatchers.IO
    ).collect(
        BlockNameCollector(
            additional,
            fragment,
            plan,
        )
    )
}

internal suspend fun loadLastWork(
    plan: BlockPlan,
    additional: String,
    fragment: BlocksFragment
) {
    PumpUtils.writeLog(
        "(load last work) (${plan.blockName}) " +
                "blockId:${plan.blockId}/${plan.localBlockId} planId:${plan.planId}/${plan.localPlanId} " +
                "additional:${additional} blockType:${plan.blockType} w"
    )
    // Stores the local block id under "isLostConAppCrashBlockId" before loading, so it stays in
    // the prefs even if the load does not finish.
    fragment.config.prefs.edit().putLong("isLostConAppCrashBlockId", plan.localBlockId).apply()
    Log.v(
        "huao",
        "config.isLostConAppCrashBlockId:${fragment.config.prefs.getLong("isLostConAppCrashBlockId", 0)}"
    )
    // The local plan is loaded on IO, and LastWorkCollector handles the result.
    FlowBuilder.flowOn(
        CollectableFlow(
            BlockFlow(LoadLocalPlan(plan.localPlanId, null)),
            BlockSuspendLambda(3, 7, null)
        ), Dispatchers.IO
    ).collect(
        LastWorkCollector(
            plan,
            fragment
        ))
}
