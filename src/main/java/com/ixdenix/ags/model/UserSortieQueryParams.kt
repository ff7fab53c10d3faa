package com.ixdenix.ags.model

/**
 * 查询农机飞手架次的参数
 */
class UserSortieQueryParams(
    val userIds: List<String>,
    val startTime: String,
    val endTime: String,
    val pageIndex: Int,
    val size: Int,
    val droneId: String? = null
)
