package com.galbedex.rcsdk.common.payload

/** Video codec of the T31-based camera. */
enum class T31EncodingFormat {
    H264, H265, UNKNOWN
}
