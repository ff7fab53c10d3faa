/*
 * Team member entry with a mutable selection flag.
 */
package com.ixdenix.ags.model

data class TeamEmployee(
    val userId: String,
    val username: String,
    val userHeadUrl: String,
    var isSelected: Boolean

)
