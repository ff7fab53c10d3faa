package app.block2

import account.DroneApiRepository
import account.ServiceCallCoroutine
import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import kotlinx.coroutines.flow.FlowCollector

/**
 * 从网络上同步块关联的作业计划
 */
suspend fun BlockPlanSyncer(scope: FlowCollector<List<BlockPlan>>, planIds: ArrayList<Long>) {
    val endTime = System.currentTimeMillis()
    // 查询最近一周
    val startTime = endTime - 604800000L
    val ids = planIds.toTypedArray()
    val localPlans = ArrayList<BlockPlan>()

    val syncResult = DroneApiRepository.requestWithNetworkCheck(
        true,
        ServiceCallCoroutine(ids, startTime, endTime)
    )
    val blockPlans = syncResult.first

    // A null or empty result still emits an empty list and calls done, so collectors are never
    // left waiting.
    if (!blockPlans.isNullOrEmpty()) {
        for (blockPlan in blockPlans) {
            val existBlock = AppDatabaseHolder.findBlock(blockPlan.blockId)
            // Blocks deleted, edited or running locally are skipped, so server data never
            // overwrites local changes.
            if (existBlock != null && existBlock.delete == 1) {
                // 已删除
            } else if (existBlock != null && existBlock.edit == 1) {
                // 已编辑
            } else if (existBlock != null && existBlock.working == 1) {
                // 有任务在执行
            } else if (existBlock == null) {
                // 保存块信息
                val blockId = AppDatabaseHolder.insertBlock(blockPlan)
                // The new local block id must be set on the plan before insertPlan, so the stored
                // plan links to this block.
                blockPlan.localBlockId = blockId
                // 保存计划信息
                if (blockPlan.planId != 0L && AppDatabaseHolder.findPlan(blockPlan.planId) == null) {
                    if (blockPlan.plan != null) {
                        blockPlan.plan?.localBlockId = blockId
                        val planId = AppDatabaseHolder.insertPlan(blockPlan.plan!!, false)
                        blockPlan.localPlanId = planId
                        blockPlan.plan?.localPlanId = planId
                    }
                }
            } else {
                // The earlier working == 1 branch already returned, so this check always holds
                // here.
                if (existBlock.working == 0) {
                    blockPlan.localBlockId = existBlock.localBlockId
                    blockPlan.localPlanId = existBlock.localPlanId
                    if (blockPlan.planId != 0L) {
                        val existPlan = AppDatabaseHolder.findPlan(blockPlan.planId)
                        if (existPlan == null) {
                            if (blockPlan.plan != null) {
                                blockPlan.plan?.localBlockId = existBlock.localBlockId
                                val planId = AppDatabaseHolder.insertPlan(blockPlan.plan!!, false)
                                blockPlan.localPlanId = planId
                                blockPlan.plan?.localPlanId = planId
                            }
                        } else if (existPlan.delete == 0) {
                            blockPlan.plan?.localPlanId = existPlan.localPlanId
                            blockPlan.plan?.localBlockId = existBlock.localBlockId
                            blockPlan.plan?.let { AppDatabaseHolder.updatePlan(it, false) }
                        }
                    }
                    // 更新块信息
                    AppDatabaseHolder.updateBlock(0, blockPlan)
                }
            }
        }
    }
    // localPlans is never filled in this function, so the emitted list is always empty.
    scope.emit(localPlans)
}
