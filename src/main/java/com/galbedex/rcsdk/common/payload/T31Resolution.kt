package com.galbedex.rcsdk.common.payload

/** Video resolution of the T31-based camera. */
enum class T31Resolution {
    VIDEO_320x180,
    VIDEO_640x360,
    VIDEO_1280x720,
    UNKNOWN
}
