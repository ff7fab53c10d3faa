/*
 * Video encoding choices: H264, H265, and UNKNOWN beside them.
 */
package com.galbedex.rcsdk.aicamera

enum class VideoCodec {
    UNKNOWN,
    H264,
    H265;
}
