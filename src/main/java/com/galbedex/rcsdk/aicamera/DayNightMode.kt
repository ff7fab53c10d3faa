/*
 * Two constants, Day and Night, selecting one of two modes.
 */
package com.galbedex.rcsdk.aicamera

enum class DayNightMode {
    Day,
    Night;
}
