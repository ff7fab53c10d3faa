/*
 * Loads the current user's blocks inside a coordinate box and time window, emitting the local
 * database result first and a network-merged result afterwards. Local blocks last worked outside
 * the window have their work fields reset. Network blocks are then fetched, their ids are sent in
 * batches of ten to the service request, and each returned block is saved or merged into the
 * database and into the emitted list. BlockState.active is set at the start and cleared at the
 * end.
 */
package app.block2

import account.DroneApiRepository
import account.LocationUploadCoroutine
import account.ServiceCallCoroutine
import app.block.AppDatabaseHolder
import com.galbedex.rcsdk.log.Logger
import app.breakpoint.PumpUtils.logAndRecord
import state.userInfo
import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.min

/**
 * 加载附近的地块回调对象
 */
class LoadNearbyBlocks(
    private val minLng: Double,
    private val maxLng: Double,
    private val minLat: Double,
    private val maxLat: Double,
    private val startTime: Long,
    private val endTime: Long
) : suspend (FlowCollector<List<BlockPlan>>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<BlockPlan>>
    ) {
        // BlockState.active is shared, so the guard covers every caller; a
        // second load started while one runs returns without emitting anything.
        if (BlockState.active) return
        BlockState.active = true

        logAndRecord("get nearby block userId:${userInfo?.userId}")
        //  先获取本地数据库地块
        val localBlocks = userInfo?.userId?.let {
            val blockDao = AppDatabaseHolder.db.blockDao()
            val planDao = AppDatabaseHolder.db.naviDao()

            blockDao.findBlocksByUserIdWithFilter(
                it,
                minLat,
                maxLat,
                minLng,
                maxLng
            ).map {
                it.toBlockPlan().apply {
                    // The plan is read through the block's localPlanId, so it reflects the locally
                    // stored plan.
                    plan = planDao.findNavi(localPlanId)?.toPlan()
                    //  判断地块的最后作业时间是否不在本次查询的时间范围内，不是的话就将当前地块的工作信息清空
                    if (it.lastWorkTime !in startTime..endTime) {
                        additional = ""
                        workArea = 0.0
                        workDrug = 0.0
                        workPercent = 0
                        working = false
                        finish = false
                        workRoute = null
                    }
                }
            }
        } ?: emptyList()

        logAndRecord("get nearby block size:${localBlocks.size} from:$startTime to:$endTime")

        //  转换集合
        val ret = localBlocks.toMutableList()
        Logger.log("emit nearby local blocks:${ret.size}")
        // The local list is emitted before any network call, so collectors see stored blocks even
        // if the request is slow or fails.
        collector.emit(ret)

        // 然后尝试从网络获取数据
        val pair = DroneApiRepository.requestWithNetworkCheck(
            finish = true,
            block = LocationUploadCoroutine(
                maxLat,
                minLat,
                maxLng,
                minLng,
                startTime,
                endTime
            )
        )
        // first holds the blocks from the network and second the error; a null first means the
        // request produced no list.
        val netBlocks = pair.first
        val netBlocksErr = pair.second
        Logger.log("net nearby blocks size:${netBlocks?.size} err:$netBlocksErr")
        if (netBlocks == null) {
            // On failure the unchanged local list is emitted a second time, so this path also ends
            // with two emissions.
            collector.emit(ret)
            Logger.log("emit local blocks2 err")
        } else {
            //  分批查询作业，每批10个地块
            var fromIndex = 0
            // Example: 23 network blocks give batches [0,10), [10,20) and [20,23); min keeps the
            // last subList end inside the list.
            while (fromIndex < netBlocks.size) {
                val toIndex = fromIndex + 10
                val to = min(toIndex, netBlocks.size)
                val blockIds: Array<Long> = netBlocks.subList(fromIndex, to).map {
                    it.blockId
                }.toTypedArray()
                fromIndex = to
                val service = DroneApiRepository.requestWithNetworkCheck(
                    true, ServiceCallCoroutine(
                        blockIds,
                        startTime,
                        endTime
                    )
                )

                //  查询到有作业数据
                service.first?.map {
                    val existingLocal = AppDatabaseHolder.findBlock(it.blockId)
                    //  已删除和用户离线编辑在本地的地块不处理作业
                    if ((existingLocal?.delete == 1) || (existingLocal?.edit == 1)) {
                        // return@map only skips this block; the list built by map is discarded.
                        return@map
                    }

                    // A block missing locally is stored, and its plan is stored too only when
                    // planId is nonzero, no plan with that id exists locally and the response
                    // carries one.
                    if (existingLocal == null) {
                        // 离线保存一份
                        val localBlockId1 = AppDatabaseHolder.insertBlock(it)
                        it.localBlockId = localBlockId1

                        if (it.planId != 0L) {
                            if (AppDatabaseHolder.findPlan(it.planId) == null) {
                                if (it.plan != null) {
                                    it.plan!!.localBlockId = localBlockId1
                                    val localPlanId1 = AppDatabaseHolder.insertPlan(
                                        it.plan!!,
                                        false
                                    )
                                    it.localPlanId = localPlanId1
                                    it.plan!!.localPlanId = localPlanId1
                                }
                            }
                        }

                        // 添加到附近地块列表中
                        ret.add(it)
                    } else {
                        //  当前地块未作业，可以安全的进行更新操作
                        if (existingLocal.working == 0) {
                            // Blocks currently working locally skip this branch entirely, so
                            // neither the database nor ret changes for them.
                            val localBlockId = existingLocal.localBlockId
                            it.localBlockId = localBlockId
                            it.localPlanId = existingLocal.localPlanId
                            if (it.planId != 0L) {
                                val existingPlan = AppDatabaseHolder.findPlan(it.planId)
                                if (existingPlan == null) {
                                    if (it.plan != null) {
                                        it.plan!!.localBlockId = localBlockId
                                        val localPlanId1 = AppDatabaseHolder.insertPlan(
                                            it.plan!!,
                                            false
                                        )
                                        it.localPlanId = localPlanId1
                                        it.plan!!.localPlanId = localPlanId1
                                    }
                                } else {
                                    //  计划没结束的话才允许更新计划
                                    if (existingPlan.finish == 0) {
                                        // Copying the local ids lets updatePlan hit the stored
                                        // plan; a finished plan is left untouched.
                                        it.plan?.localPlanId = existingLocal.localPlanId
                                        it.plan?.localBlockId = localBlockId
                                        it.plan?.let { plan -> AppDatabaseHolder.updatePlan(plan, false) }
                                    }
                                }
                            }

                            AppDatabaseHolder.updateBlock(
                                0,
                                it
                            )

                            //  更新地块
                            val findIndex = ret.indexOfFirst { block ->
                                block.blockId == it.blockId
                            }
                            // A match in ret keeps its local fields and only takes the plan and
                            // ids from the network block.
                            if (findIndex >= 0) {
                                val findItem = ret[findIndex]
                                findItem.plan = it.plan
                                findItem.plan?.naviArea = it.plan?.naviArea ?: 0.0
                                findItem.planId = it.planId
                                findItem.blockId = it.blockId
                            } else {    //  列表中没有该地块则直接添加
                                ret.add(it)
                            }
                        }
                    }
                }
            }

            // Emitted once after all batches, so the collector gets the merged list only when
            // every batch has been processed.
            collector.emit(ret)
            BlockState.active = false
            Logger.log("emit local blocks2 isRefresh:${BlockState.active}")
        }
        // Runs on both paths, so the flag is cleared whether or not the network list arrived.
        BlockState.active = false
        Logger.log("emit nearby blocks3 isRefresh:${BlockState.active}")
    }
}
