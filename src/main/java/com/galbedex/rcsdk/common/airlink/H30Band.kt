package com.galbedex.rcsdk.common.airlink

/** H30 air-link band selection. */
enum class H30Band {
    Band1D4G, Band2D4G, BandMain2D4G, UNKNOWN
}
