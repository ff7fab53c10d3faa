package com.galbedex.rcsdk.common.payload

/** Day/night (IR-cut) mode of the C20 camera. */
enum class C20DayNightMode {
    AUTO, DAY, NIGHT, UNKNOWN
}
