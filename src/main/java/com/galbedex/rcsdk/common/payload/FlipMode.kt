package com.galbedex.rcsdk.common.payload

/** Image flip of the AI camera video. */
enum class FlipMode {
    None, Horizontal, Vertical, Horizontal_And_Vertical, UNKNOWN
}
