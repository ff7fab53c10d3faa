/*
 * Holds one block's work record, combining its boundary and calibration geometry, spray and
 * progress figures, task, group and region, and the names of crops, work types and operators.
 */
package com.ixdenix.ags.model

/**
 * All properties except farmerName and farmerPhone can be reassigned; as a data class, equals and
 * hashCode compare boundary and calibPoints by array reference, not contents.
 */
data class BlockWorksDetail(
    var workId: Long,
    var blockId: Long,
    var taskId: Long,
    var updateTime: Long,
    var workPercent: Int,
    var sprayArea: Float,
    var boundary: Array<DoubleArray>,
    var calibPoints: DoubleArray,
    var blockName: String,
    var area: Float,
    var groupName: String,
    var groupId: Long,
    var taskName: String,
    var isComplete: Boolean,
    var region: Int,
    var regionName: String,
    var drugQuantity: Float,
    var flightCount: Int,
    var createTime: Long,
    var workNum: String,
    var cropNames: List<String>,
    var workTypeNames: List<String>,
    var operUserNames: List<String>,
    val farmerName: String?,
    val farmerPhone: String?
)
