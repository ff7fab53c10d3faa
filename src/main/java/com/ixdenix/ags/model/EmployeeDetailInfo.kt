/*
 * Holds an employee's id, name, phone, isEnable flag, avatar URL, userType and dataAuth.
 */
package com.ixdenix.ags.model

data class EmployeeDetailInfo(
    val userId: String,
    val userName: String,
    val userPhone: String,
    val isEnable : Int,
    val userHeadUrl: String,
    val userType: Int,
    val dataAuth: Int,
)
