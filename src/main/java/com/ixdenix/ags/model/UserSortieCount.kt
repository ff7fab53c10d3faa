package com.ixdenix.ags.model

/** Flights of one day (oper/userSortie/count, countByDayPage). */
class UserSortieCount(
    val startDate: Long,
    val flightCount: Int,
    val sprayQuantity: Float,
    val seedingQuantity: Float,
    val sprayArea: Float
)
