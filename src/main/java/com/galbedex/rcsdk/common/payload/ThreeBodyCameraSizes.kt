package com.galbedex.rcsdk.common.payload

/** Video size (and bit rate) presets of the three-body / dual-axis gimbal camera. */
enum class ThreeBodyCameraSizes {
    Size_320x240,
    Size_640x480,
    Size_640x480_900k,
    Size_1280x720_1500k
}
