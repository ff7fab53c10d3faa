package com.galbedex.rcsdk.common.payload

/** Video resolution of the C20 camera. */
enum class C20Resolution {
    VIDEO_1920x1080, VIDEO_1280x720, VIDEO_640x360, UNKNOWN
}
