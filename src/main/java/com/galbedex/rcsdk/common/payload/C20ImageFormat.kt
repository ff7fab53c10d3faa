package com.galbedex.rcsdk.common.payload

/** Video standard of the C20 camera. */
enum class C20ImageFormat {
    PAL, NTSC, UNKNOWN
}
