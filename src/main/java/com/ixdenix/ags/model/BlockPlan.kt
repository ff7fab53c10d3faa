package com.ixdenix.ags.model

/**
 * A block (field) together with its work state and its current plan: what the block lists, the
 * work screens and the local "block" table deal with. The constructor takes the block's shape;
 * the work state is set afterwards.
 */
open class BlockPlan(
    var blockId: Long,
    var blockType: Int,
    var tool: Int,
    var blockName: String,
    var boundary: Array<DoubleArray>,
    var calibPoints: DoubleArray,
    var area: Float,
    var blockNum: String,
    var createTime: Long,
    var workPercent: Int,
    var remotePlanId: Long,
    var lastWorkTime: Long,
    var comment: String?,
    var altitude: Array<DoubleArray>?
) {
    var localBlockId: Long = 0L
    var localPlanId: Long = 0L
    var groupId: Long = 0L
    var region: Int = 0
    var regionName: String = ""
    var updateTime: Long = 0L
    var farmerName: String? = null
    var farmerPhone: String? = null
    var additional: String = ""

    /** The plan of this block, once loaded. */
    var plan: Plan? = null
    /** Route flown so far and planned route, as JSON. */
    var sortieRoute: SortieRoute? = null
    var workRoute: WorkRoute? = null
    var workRouteJson: String = ""
    var planRouteJson: String = ""

    /** Worked area, planned (navigation) area, drug used so far. */
    var workArea: Double = 0.0
    var naviArea: Double = 0.0
    var workDrug: Double = 0.0
    var unWorkArea: Double = 0.0
    var working: Boolean = false
    var finish: Boolean = false
    var uploaded: Boolean = false
    var lat: Double = 0.0
    var lng: Double = 0.0

    /** The server's plan id ([remotePlanId]) under the name the block screens and sync code use. */
    var planId: Long
        get() = remotePlanId
        set(value) { remotePlanId = value }

    /** Id of the work (sortie record) running on this block; 0 when none. */
    var workId: Long = 0L

    fun uniqueId(): String = if (blockId != 0L) "r$blockId" else "l$localBlockId"

    override fun toString(): String =
        "BlockPlan(blockId=$blockId, localBlockId=$localBlockId, name=$blockName, localPlanId=$localPlanId, " +
                "remotePlanId=$remotePlanId, workPercent=$workPercent)"
}
