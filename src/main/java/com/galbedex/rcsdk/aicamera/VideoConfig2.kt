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
    // The camera client and the C10 Pro camera read these fields under their command names.
    val videoResolution: VideoResolution get() = resolution
    val codec: VideoCodec get() = encodingFormat
    val fps: Int get() = frameRate
    val flipMode: FlipMode get() = flip

    override fun toString(): String {
        return "T31CoreVideoConfig(resolution=" + resolution + ", encodingFormat=" + encodingFormat +
            ", frameRate=" + frameRate + ", bitrate=" + bitrate + ", gop=" + gop + ", flip=" + flip + ")"
    }
}
