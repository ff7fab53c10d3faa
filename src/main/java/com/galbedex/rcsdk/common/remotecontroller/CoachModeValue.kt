package com.galbedex.rcsdk.common.remotecontroller

/** Coach (trainer) role of this controller. */
enum class CoachModeValue {
    COACH, STUDENT, PPM, UNKNOWN
}
