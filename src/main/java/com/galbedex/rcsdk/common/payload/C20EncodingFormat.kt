package com.galbedex.rcsdk.common.payload

/** Video codec of the C20 camera. */
enum class C20EncodingFormat {
    H264, H265, UNKNOWN
}
