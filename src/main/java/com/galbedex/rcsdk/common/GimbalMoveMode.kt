/*
 * Maps each gimbal move mode to a numeric code, a label, a default value and a min-max range, and
 * turns a numeric code back into its mode.
 */
package com.galbedex.rcsdk.common

enum class GimbalMoveMode(val tag: String, val code: Int, val defaultValue: Int, val minValue: Int, val maxValue: Int) {
    UNIFORM_SPEED("匀速模式", 0, 20, 20, 60),
    ACCELERATE_SPEED("变速模式", 1, 80, 20, 120);

    val isAccelerateSpeedMode: Boolean
        get() = code == 1

    val isUniformSpeedMode: Boolean
        get() = code == 0

    companion object {
        /**
         * Any code that matches no mode, such as 5, returns UNIFORM_SPEED instead of failing.
         */
        fun valueOf(code: Int): GimbalMoveMode {
            for (mode in values()) {
                if (mode.code == code) {
                    return mode
                }
            }
            return UNIFORM_SPEED
        }
    }
}
