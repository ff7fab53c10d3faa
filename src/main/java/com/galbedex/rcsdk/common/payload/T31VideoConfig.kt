/*
 * Mutable video settings grouping resolution, encoding, frame rate, bitrate, GOP and flip.
 */
package com.galbedex.rcsdk.common.payload

data class T31VideoConfig(
    var resolution: T31Resolution,
    var encodingFormat: T31EncodingFormat,
    var frameRate: Int,  //帧率
    var bitrate: Int,//码率
    var gop: Int,
    var flip: FlipMode
)
