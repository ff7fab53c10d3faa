package com.ixdenix.ags.model

/**
 * Every field is nullable with no default, so callers pass each one, null allowed. The id fields
 * are Strings, not numbers.
 */
data class AddTask(
    val taskId: Long?,//  任务id
    val taskName: String?,//  任务名称
    val startTime: Long?,//  开始时间
    val region: Int?,//  作业区域
    val cropIds: String?,//  作物id
    val estimateArea: Float?,//  预计作业面积
    val address: String?,//  详细地址
    val workTypeIds: String?,//  作业类型id
    val blockIds: String?,//  地块id
    val isComplete: Boolean?,//  是否完成任务
)
