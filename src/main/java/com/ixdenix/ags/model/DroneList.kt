/*
 * Holds a page of DroneDevice entries together with summary work statistics.
 */
package com.ixdenix.ags.model

data class DroneList(
    val stat: DroneStat
) : Page<DroneDevice>(0) {
    class DroneStat(
        val workArea: Float,
        val sortieCount: Int,//作业架次
        val flightTime: Long //总飞行时长
    )
}
