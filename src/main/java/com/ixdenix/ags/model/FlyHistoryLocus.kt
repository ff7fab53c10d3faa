package com.ixdenix.ags.model

/** The recorded track of one flight (oper/sorties-tracks): the points and the totals. */
class FlyHistoryLocus(
    val droneInfos: List<DroneInfo>?,
    /** Flight time, s. */
    val timeLength: Long,
    /** Drug used. */
    val sprayCapacity: Double
)
