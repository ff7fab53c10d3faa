package com.galbedex.rcsdk.common.airlink

/** Radio band of the air link. */
enum class BandValue {
    Band_1G, Band_2G, Band_5G, UNKNOWN
}
