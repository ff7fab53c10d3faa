/*
 * Holds a drone's activation state and linked account, plus constant activation codes.
 */
package com.ixdenix.ags.model

class DroneStatus(
    val droneId: String,
    val activeStatus: Int,
    val yyAccountName: String,
    val yyAccountPhone: String,
) {
    companion object {
        const val DEBUG = 0
        const val ACTIVATING = 1
        const val ACTIVATED = 2
    }
}
