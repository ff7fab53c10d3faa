package com.galbedex.rcsdk.common.airlink

/** Air-link transmit power loop mode. */
enum class PowerMode {
    OPEN_LOOP_MODE, CLOSE_LOOP_MODE, UNKNOWN
}
