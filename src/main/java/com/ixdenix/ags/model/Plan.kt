package com.ixdenix.ags.model

/**
 * A flight plan (route parameters and planned track) for a block, as stored in the local "navi"
 * table and exchanged with oper/plans. Ids: planId is the cloud id, localPlanId the row id;
 * blockId and localBlockId name the block it belongs to.
 */
open class Plan(
    var planId: Long = 0L,
    var blockId: Long = 0L,
    /** Route mode (0 back-and-forth, 1 around the boundary, ...). */
    var routeMode: Int = 0,
    /** Line spacing (spray width), m. */
    var width: Float = 0f,
    /** Flight height, m. */
    var height: Float = 0f,
    /** Flight speed, m/s. */
    var speed: Float = 0f,
    /** Drug per area unit. */
    var drugQuantity: Float = 0f,
    /** Fixed valve/flow setting. */
    var drugFix: Float = 0f,
    /** Other route parameters, JSON; null when there are none. */
    var param: String? = null,
    /** The planned track: one route point a string (PumpUtils.toStringArray / parseConfigItems). */
    var track: Array<String> = emptyArray()
) {
    var localPlanId: Long = 0L
    var localBlockId: Long = 0L
    var createTime: Long = 0L
    var updateTime: Long = 0L
    /** Planned (navigation) area of the route. */
    var naviArea: Double = 0.0
    var additional: String = ""
    var uploaded: Boolean = false

    /** Identifies the plan across local and cloud copies. */
    fun uniqueId(): String = if (planId != 0L) "r$planId" else "l$localPlanId"

    override fun toString(): String =
        "Plan(planId=$planId, localPlanId=$localPlanId, blockId=$blockId, localBlockId=$localBlockId, " +
                "routeMode=$routeMode, width=$width, height=$height, speed=$speed, points=${track.size})"
}
