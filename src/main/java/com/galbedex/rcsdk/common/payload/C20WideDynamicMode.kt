package com.galbedex.rcsdk.common.payload

/** Wide dynamic range mode of the C20 camera. */
enum class C20WideDynamicMode {
    OFF, ON, UNKNOWN
}
