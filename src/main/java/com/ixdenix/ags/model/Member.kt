package com.ixdenix.ags.model

import java.io.Serializable

/** A member of a team (group), as oper/groups/userList returns it; passed to MemberInfoFragment. */
open class Member(
    val userId: Long,
    val username: String?,
    val userphone: String?,
    val userHeadUrl: String?,
    /** When the user joined the group, ms. */
    val addToGroupTime: Long
) : Serializable
