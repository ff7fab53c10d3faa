package com.ixdenix.ags.model

/** The details of one flight (oper/sorties/{droneId}/{sortieId}). */
class FlyHistoryDetail(
    val workId: Long,
    val startTime: Long,
    val endTime: Long,
    val isAuto: Boolean,
    val region: Region,
    val blockNum: String?,
    /** Sprayed area. */
    val sprayRange: Float,
    /** Drug used. */
    val sprayCapacity: Float,
    val sprayWidth: Float,
    val accountName: String,
    val groupName: String?,
    val operUserName: String,
    val concatPhone: String?,
    val task: Task?,
    /** Remote id of the block the flight worked; null or 0 when it worked none. */
    val blockId: Long? = null
) {
    /** The task (order) the flight belonged to. */
    class Task(val taskName: String?, val taskNum: String?)
}
