package com.galbedex.rcsdk.common.payload

/** One fine-tuning step on a gimbal axis, or CLEAR to reset the trim. */
enum class GimbalFineTuning {
    X_ADD, X_SUBTRACT, Y_ADD, Y_SUBTRACT, Z_ADD, Z_SUBTRACT, CLEAR
}
