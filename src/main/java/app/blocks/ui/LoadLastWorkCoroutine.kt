/*
 * Two suspend helpers for BlocksFragment. Each runs a load upstream on `Dispatchers.IO` via
 * `flowOn` and collects the result on the caller's context. `loadBlockForPlan` loads the block by
 * `localBlockId` and hands it to a `BlockNameCollector` in save mode, with `additional` as the new
 * name. `loadLastWork` logs the plan, records its `localBlockId` under `isLostConAppCrashBlockId`,
 * then loads the local plan for `PlanApplyCallback`. Load errors go to `BlockSuspendLambda`.
 */
package app.blocks.ui

import android.util.Log
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment
import app.block2.BlockLoader
import app.block2.BlockSuspendLambda
import app.block2.LoadLocalPlan
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.bridge.Dispatchers
import app.breakpoint.PumpUtils

internal suspend fun loadBlockForPlan(
    plan: BlockPlan,
    additional: String,
    fragment: BlocksFragment,
) {
    flow<Block?> { BlockLoader(this, plan.localBlockId) }
        .catch { BlockSuspendLambda(3, 3, null).invoke(this, it, null) }
        .flowOn(Dispatchers.IO)
        .collect(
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
    // The id is stored before the load starts, so it is recorded even if the load fails. `apply`
    // writes asynchronously, but the read-back below sees the in-memory value; 0 is the default
    // when nothing was stored.
    fragment.config.prefs.edit().putLong("isLostConAppCrashBlockId", plan.localBlockId).apply()
    Log.v(
        "huao",
        "config.isLostConAppCrashBlockId:${fragment.config.prefs.getLong("isLostConAppCrashBlockId", 0)}"
    )
    // The local plan is loaded on IO, and PlanApplyCallback handles the result.
    flow(LoadLocalPlan(plan.localPlanId))
        .catch { BlockSuspendLambda(3, 7, null).invoke(this, it, null) }
        .flowOn(Dispatchers.IO)
        .collect(
        PlanApplyCallback(
            plan,
            fragment
        ))
}
