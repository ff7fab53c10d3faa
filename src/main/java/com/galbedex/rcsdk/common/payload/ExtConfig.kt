/*
 * Immutable set of three on/off flags: LED, OSD and thermal calibration.
 */
package com.galbedex.rcsdk.common.payload

data class ExtConfig(
    val led: Boolean,
    val osd: Boolean,
    val calibrationThermal: Boolean
)
