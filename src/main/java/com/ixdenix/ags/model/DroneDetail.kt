/*
 * Pairs a DroneDevice as staticInfo with a UserStatistic as dynamicInfo.
 */
package com.ixdenix.ags.model

data class DroneDetail(val staticInfo: DroneDevice, val dynamicInfo: UserStatistic)
