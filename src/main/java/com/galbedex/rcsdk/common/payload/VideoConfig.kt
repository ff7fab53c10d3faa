package com.galbedex.rcsdk.common.payload

/**
 * 视频配置
 * @property isHFlip Boolean 水平翻转
 * @property isVFlip Boolean 垂直翻转
 * @property frameRate Int 帧率
 * @property gop Int GOP
 * @property bitRate Int 码率
 */
data class VideoConfig(
    var isHFlip: Boolean = false,
    var isVFlip: Boolean = false,
    var frameRate: Int = 25,
    var gop: Int = 30,
    var bitRate: Int = 1000
)
