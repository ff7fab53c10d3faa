package com.ixdenix.ags.model

data class DroneDevice(
    val droneId: String,
    val droneName: String?,
    val zzDroneNum: String?,
    val modelName: String?,
    val oriModelName: String?,
    val oprName: String?,
    val oprUserName: String?,
    val status: Int,
    val pictureUrl: String,
    val auth: Int,
    val activeTime: String,
    val zzAccountName: String,
    val droneIsLock:Int,
    val zzIsLock:Int,
    val yyIsLock:Int,
    val rackNo:String // 机架号
) {
    /**
     * Declared in the class body, so it is left out of the constructor, equals, hashCode, copy and
     * toString, and Kotlin code always sees null.
     */
    val userId: Long? = null

    /** The drone's three lock flags as one log text, headed by [droneId]. */
    fun lockDesc(droneId: String): String =
        "$droneId droneIsLock=$droneIsLock zzIsLock=$zzIsLock yyIsLock=$yyIsLock"
}
