package com.ixdenix.ags.model

/**
 * Unlike every other field, zfMonitor is non-nullable with no default, so it must always be given.
 */
data class AddTftz(
    val tftzId: Long?,//  任务id
    val tftzName: String?,//  作业名称
    val startDate: Long?,//	作业开始时间
    val endDate: Long?,//	作业结束时间
    val region: Int?,//	作业区域
    val cropId: Int?,//	作物种类
    val address: String?,//	作业地址
    val workType: Int?,//	作业类型
    val zfMonitor: Boolean,
)
