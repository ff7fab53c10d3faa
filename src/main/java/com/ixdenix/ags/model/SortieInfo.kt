/*
 * Holds one sortie's details as read-only properties that the constructor sets once; only
 * yyAccountName may be null.
 */
package com.ixdenix.ags.model

class SortieInfo {
    val address: String
    val yyAccountName: String?
    val droneId: String
    val userName: String
    val userPhone: String
    val startTime: Long
    val endTime: Long
    val flightTime: Int
    val sprayWidth: Float
    val sprayArea: Float
    val sprayCapacity: Float

    /**
     * Copies each argument straight into the property of the same name, with no checks or
     * conversion, so any value given, such as a negative flightTime, is kept as is.
     */
    constructor(
        address: String,
        yyAccountName: String?,
        droneId: String,
        userName: String,
        userPhone: String,
        startTime: Long,
        endTime: Long,
        flightTime: Int,
        sprayWidth: Float,
        sprayArea: Float,
        sprayCapacity: Float
    ) {
        this.address = address
        this.yyAccountName = yyAccountName
        this.droneId = droneId
        this.userName = userName
        this.userPhone = userPhone
        this.startTime = startTime
        this.endTime = endTime
        this.flightTime = flightTime
        this.sprayWidth = sprayWidth
        this.sprayArea = sprayArea
        this.sprayCapacity = sprayCapacity
    }
}
