/*
 * Holds one set of video encoding settings as mutable fields, each defaulting to UNKNOWN or zero.
 */
package com.galbedex.rcsdk.common.payload

data class C20EncodingConfig(
    var resolution: C20Resolution = C20Resolution.UNKNOWN,
    var bitrate: Int = 0,
    var frameRate: Int = 0,
    var gop: Int = 0,
    var encodingFormat: C20EncodingFormat = C20EncodingFormat.UNKNOWN,
)
