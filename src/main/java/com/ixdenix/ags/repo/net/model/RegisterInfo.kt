/*
 * Registration payload; accountType, operatorType and commitWay are fixed per instance and cannot
 * be set by callers.
 */
package com.ixdenix.ags.repo.net.model

class RegisterInfo(
    val phoneNum: String, val email: String, val password: String, val verifyCode: String,
    val contactName: String
) {
    val accountType: Int = 4
    val operatorType: Int = 2
    val commitWay = 2
}
