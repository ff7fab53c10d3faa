package com.galbedex.rcsdk.common.payload

/**
 * 视频OSD显示配置
 */
data class C20OSDMode constructor(
        var timeEnable: Boolean = true,
        var zoomEnable: Boolean = true,
)
