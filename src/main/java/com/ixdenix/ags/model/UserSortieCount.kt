package com.ixdenix.ags.model

/** Flights of one day (oper/userSortie/count, countByDayPage). */
class UserSortieCount(
    val startDate: Long,
    val flightCount: Int,
    val sprayQuantity: Float,
    val seedingQuantity: Float,
    val sprayArea: Float
) {
    /** Flight time of the counted sorties, in seconds. */
    val flightTime: Long = 0L

    /** Number of days with work among the counted sorties. */
    val days: Int = 0
}
