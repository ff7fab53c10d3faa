/*
 * Thermal imaging palettes, each keyed by a two-character string code, with UNKNOWN as the
 * fallback.
 */
package com.galbedex.rcsdk.common.payload

/**
 * 热成像 调色板
 */
enum class ThermalPalette(val value: String) {

    UNKNOWN("-1"), //未知
    WHITE_HOT("01"), //白热
    SEPIA("03"), //褐色
    IRONBOW("04"), //铁红
    RAINBOW("05"), //彩虹
    NIGHT("06"), //夜晚
    AURORA("07"), //极光
    RED_HOT("08"), //红热
    JUNGLE("09"), //丛林
    MEDICAL("0A"), //医疗
    BLACK_HOT("0B"), //黑热
    GLORY_HOT("0C"); //荣耀

    companion object {
        /**
         * Matching is exact and case-sensitive, so "0a", an unlisted code such as "02", or null
         * returns UNKNOWN; UNKNOWN's own "-1" also lands in the else branch.
         */
        fun find(value: String?): ThermalPalette {
            return when (value) {
                WHITE_HOT.value -> WHITE_HOT
                SEPIA.value -> SEPIA
                IRONBOW.value -> IRONBOW
                RAINBOW.value -> RAINBOW
                NIGHT.value -> NIGHT
                AURORA.value -> AURORA
                RED_HOT.value -> RED_HOT
                JUNGLE.value -> JUNGLE
                MEDICAL.value -> MEDICAL
                BLACK_HOT.value -> BLACK_HOT
                GLORY_HOT.value -> GLORY_HOT
                else -> UNKNOWN
            }
        }
    }
}
