package com.galbedex.rcsdk.common.remotecontroller

/** Switch that hands control between coach and student. */
enum class CoachSwitch {
    SW1, SW2, SW3, SW4, UNKNOWN
}
