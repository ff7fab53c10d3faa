/*
 * Loads one page of block plans for a PagedViewModel, filtered by the start time, end time and
 * status held in its fields. fetchPage requests the page through the network-checked repository
 * call and maps each list item to a BlockPlan. It then runs a sync of the loaded block ids on the
 * IO dispatcher and returns the mapped list with the server's total. A failed request returns a
 * null page with the error.
 */
package app.sortie.ui

import account.DroneApiRepository
import account.ServiceCallRunner
import app.block2.BlockPlanSyncer
import app.block2.BlockSuspendLambda
import app.blocks.PagedViewModel
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BlockPageLoader : PagedViewModel<BlockPlan>(6) {
    /** 开始时间 */
    var startTime: Long? = null

    /** 结束时间 */
    var endTime: Long? = null

    /** 作业状态筛选 */
    var statusFilter: Int? = null

    override suspend fun fetchPage(pageIndex: Int, pageSize: Int):
            Pair<Page<BlockPlan>?, String?> {
        val (page, error) =
            DroneApiRepository.requestWithNetworkCheck(
                true,
                ServiceCallRunner(
                    pageIndex, pageSize,
                    startTime, endTime, statusFilter,
                    null, null
                )
            )
        // A null page with no error gives Pair(null, null).
        if (error != null || page == null) return Pair(first = null, second = error)

        val placeInfos =
            ArrayList<BlockPlan>()
        val placeIds = ArrayList<Long>()
        page.list.forEach {
            // Fields the list item lacks are fixed: 0, empty arrays, -1, two 0L values and nulls.
            // A missing blockNum becomes "", and a missing groupId becomes 0.
            val plan = BlockPlan(
                it.blockId, it.blockType, 0,
                it.blockName, emptyArray(), doubleArrayOf(),
                it.area, it.blockNum ?: "", it.createTime,
                -1, 0L, 0L,
                null, null
            )
            plan.regionName = it.regionName
            plan.region = it.region
            plan.updateTime = it.updateTime
            plan.groupId = it.groupId ?: 0L
            placeInfos.add(plan)
            placeIds.add(it.blockId)
        }
        // collect suspends until the sync flow ends, so the page returns only after the sync.
        // Exceptions from the flow go to BlockSuspendLambda instead of failing the page. An empty
        // page skips the sync.
        if (placeIds.isNotEmpty()) {
            // 在 IO 线程执行地块同步流程
            flow<List<BlockPlan>> { BlockPlanSyncer(this, placeIds) }
                .catch { BlockSuspendLambda(3, 9, null).invoke(this, it, null) }
                .flowOn(Dispatchers.IO).collect()
        }
        // The flow emits nothing that is collected, so the returned list is always the one built
        // from the server items.
        return Pair(Page<BlockPlan>(page.total).apply { list = placeInfos }, null)
    }
}
