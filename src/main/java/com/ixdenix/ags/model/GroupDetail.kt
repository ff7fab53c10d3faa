/*
 * Records one work group's task count, spray area, user count, leader and two flags for permission
 * and membership; only groupName can be reassigned.
 */
package com.ixdenix.ags.model

/**
 * As a data class, equals, hashCode and copy cover all eight fields.
 */
data class GroupDetail(/*班组ID*/
                       val groupId: Long,

                       /*班组名称*/
                       var groupName: String,

                       /*班组长用户ID*/
                       val leaderUserId: Long,

                       /*任务数量*/
                       val taskCount: Int,

                       /*面积*/
                       val sprayArea: Float,

                       /*用户数量*/
                       val userCount: Int,

                       /*权限*/
                       val hasAuth: Boolean,

                       /*是否在组里*/
                       val inGroup: Boolean)
