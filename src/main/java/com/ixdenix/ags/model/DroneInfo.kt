package com.ixdenix.ags.model

/**
 * Coordinates are doubles for precision; the other readings are floats, and recordTime is a Long
 * timestamp.
 */
data class DroneInfo(
    val lng:Double,
    val lat:Double,
    val mha:Float,//作业亩
    val flowSpeed:Float,//流速
    val xspeed:Float,//行走速度
    val height:Float,//相对高度
    val recordTime:Long //时间戳
)
