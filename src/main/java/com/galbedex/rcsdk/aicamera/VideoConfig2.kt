package com.galbedex.rcsdk.aicamera

import com.galbedex.rcsdk.common.payload.FlipMode

/**
 * Fields are mutable; toString reports the name T31CoreVideoConfig, not VideoConfig2.
 */
data class VideoConfig2(
    var resolution: VideoResolution,
    var encodingFormat: VideoCodec,
    var frameRate: Int,
    var bitrate: Int,
    var gop: Int,
    var flip: FlipMode
) {
    override fun toString(): String {
        return "T31CoreVideoConfig(resolution=" + resolution + ", encodingFormat=" + encodingFormat +
            ", frameRate=" + frameRate + ", bitrate=" + bitrate + ", gop=" + gop + ", flip=" + flip + ")"
    }
}
