package com.galbedex.rcsdk.common.payload

/** Target-tracking state reported by the AI camera. */
enum class TrackStatus {
    Tracking, Stop
}
