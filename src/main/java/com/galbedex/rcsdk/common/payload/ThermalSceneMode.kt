/*
 * Maps each thermal scene mode to a two-character uppercase hex code string and back, with UNKNOWN
 * as the fallback for any code that is not matched.
 */
package com.galbedex.rcsdk.common.payload

/**
 * 热成像场景模式
 */
enum class ThermalSceneMode(val value: String) {
    UNKNOWN("-1"),//未知
    DEFAULT("00"),//默认
    PATROL("01"),//巡视
    MANUAL("02"),//手动
    LOW_TEMP("03"),//低温
    LINEAR("04"),
    LOW_CONTRAST("05"),
    HIGH_CONTRAST("06"),
    HIGH_LIGHT("07"),
    RESERVE1("08"),//预留
    RESERVE2("09"),//预留
    RESERVE3("0A"),//预留
    RESERVE4("0B"),//预留
    RESCUE("0C"),
    URBAN("0D"),
    TEMP_MEASURE("0E"),//测温
    OUTDOORS("0F");//户外

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, "0a" or "F" all give UNKNOWN; even "-1"
         * reaches UNKNOWN only through the else branch.
         */
        fun find(value: String?): ThermalSceneMode {
            return when (value) {
                "00" -> DEFAULT
                "01" -> PATROL
                "02" -> MANUAL
                "03" -> LOW_TEMP
                "04" -> LINEAR
                "05" -> LOW_CONTRAST
                "06" -> HIGH_CONTRAST
                "07" -> HIGH_LIGHT
                "08" -> RESERVE1
                "09" -> RESERVE2
                "0A" -> RESERVE3
                "0B" -> RESERVE4
                "0C" -> RESCUE
                "0D" -> URBAN
                "0E" -> TEMP_MEASURE
                "0F" -> OUTDOORS
                else -> UNKNOWN
            }
        }
    }
}
