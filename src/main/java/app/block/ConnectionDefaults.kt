package app.block

import com.google.gson.Gson
import com.ixdenix.ags.model.Plan

/**
 * One row of the local "navi" table (a block's flight plan), as NaviDao.findNavi reads it. Columns
 * in constructor order: _id, mode, track (JSON array of route point strings), width, height, speed,
 * drug_qty, drug_fix, remote_block_id, remote_plan_id, local_block_id, plan_param, need_update,
 * area; createTime is set after construction.
 */
class ConnectionDefaults(
    @JvmField val id: Long,
    @JvmField val mode: Int,
    @JvmField val track: String,
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val speed: Float,
    @JvmField val drugQty: Float,
    @JvmField val drugFix: Int,
    @JvmField val remoteBlockId: Long,
    @JvmField val remotePlanId: Long,
    @JvmField val localBlockId: Long,
    @JvmField val planParam: String,
    @JvmField val needUpdate: Int,
    @JvmField val area: Double,
) {
    @JvmField
    var createTime: Long = System.currentTimeMillis()

    /** The plan this row stores: cloud ids from the remote_* columns, local ids from _id/local_block_id. */
    fun toPlan(): Plan {
        val points = if (track.isBlank()) emptyArray() else Gson().fromJson(track, Array<String>::class.java) ?: emptyArray()
        return Plan(
            planId = remotePlanId,
            blockId = remoteBlockId,
            routeMode = mode,
            width = width,
            height = height,
            speed = speed,
            drugQuantity = drugQty,
            drugFix = drugFix.toFloat(),
            param = planParam.ifEmpty { null },
            track = points,
        ).also {
            it.localPlanId = id
            it.localBlockId = localBlockId
            it.createTime = createTime
            it.naviArea = area
        }
    }
}
