/*
 * Group model; identity tells whether the current user leads this group.
 */
package com.ixdenix.ags.model

import session.currentUser

// 分组
data class Team(
        val groupId: Long,
        val groupName: String,
        val accountId: Long,
        val leaderUserId: Long,
        val createTime: Long,
        val current: Boolean,    // 当前分组
        val inGroup: Boolean,    // 自己是否在该组
        val hasAuth: Boolean     // 可管理
) {
    companion object {
        const val LEADER = 0    // 组长
        const val MEMBER = 1    // 组员
    }

    val identity: Int
        get() {
            // Compares against the current user's id; with no current user the test fails, so the
            // result is MEMBER.
            return if (leaderUserId == currentUser?.userId)
                LEADER
            else
                MEMBER
        }
}
