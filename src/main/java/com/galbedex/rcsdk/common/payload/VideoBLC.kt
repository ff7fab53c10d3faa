/*
 * Holds a backlight compensation area and strength; Area.valueOf(Int) finds the constant with that
 * code and returns Unknown for any code not listed.
 */
package com.galbedex.rcsdk.common.payload

/**
 * BLC
 * @property area Area 区域
 * @property strength Int 强度
 */
data class VideoBLC(
    var area: Area = Area.AUTO,
    var strength: Int = 0
) {
    enum class Area(val value: Int) {
        Unknown(-1),
        AUTO(0),
        UP(1),
        DOWN(2),
        LEFT(3),
        RIGHT(4),
        CENTER(5);

        companion object {
            fun valueOf(value: Int): Area {
                return values().find { it.value == value } ?: Unknown
            }
        }
    }
}
