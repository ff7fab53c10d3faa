/*
 * Per-user work totals: sortie count, flight time, spray figures and mileage.
 */
package com.ixdenix.ags.model

data class UserWorkStatic(
    val sortieCount: Int,
    val flightTime: Float,
    val sprayRange: Float,
    val sprayCapacity: Float,
    val mileage: Float
)
