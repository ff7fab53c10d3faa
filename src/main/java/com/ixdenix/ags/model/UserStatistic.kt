package com.ixdenix.ags.model

/** Work totals of a user or drone (drone/datastat/manage/getUserStatistic). */
class UserStatistic(
    /** Total sprayed area, mu. */
    val allSprayMu: Float,
    /** Number of flights. */
    val allFlyNum: Int,
    /** Total flight time, h. */
    val allFlyTime: Float,
    /** Total drug used. */
    val allSprayCapacity: Float
)
