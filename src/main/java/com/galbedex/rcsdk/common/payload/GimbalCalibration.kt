package com.galbedex.rcsdk.common.payload

/** Gimbal calibration kind: horizontal or vertical. */
enum class GimbalCalibration {
    H_CALIBRATION, V_CALIBRATION
}
