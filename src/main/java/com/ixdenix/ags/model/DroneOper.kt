/*
 * Carries one operator's id, name, phone, userType, optional groupId and avatar URL.
 */
package com.ixdenix.ags.model

data class DroneOper(
    val userId: Long,
    val username: String,
    val userphone: String,
    /**
     * 用户类型
     */
    val userType: Int,
    /**
     * 分组id
     */
    val groupId: Long?,
    val userHeadUrl:String
)
