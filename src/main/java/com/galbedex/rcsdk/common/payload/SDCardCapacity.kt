/*
 * Plain holder for total and remaining capacity, both zero by default.
 */
package com.galbedex.rcsdk.common.payload

data class SDCardCapacity(
    val totalCapacity: Int = 0,
    val remainingCapacity: Int = 0
)
