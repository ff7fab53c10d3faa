/*
 * Mutable record of one work run: block, plan and task ids, progress percent, spray area, drug
 * quantity and timing.
 */
package com.ixdenix.ags.model

data class WorkDetail(
    var workId: Long,
    var blockId: Int,
    var updateTime: Long,
    var workPercent: Int,
    var sprayArea: Float,
    var drugQuantity: Float,
    var flightCount: Int,
    var createTime: Long,
    var workNum: String,
    var planId: Int,
    var taskId: Int,
    var filghtTime: Int,
    var odometer: Int,
    var workType: Int
)
