package com.galbedex.rcsdk.internal.payload

/**
 * Corners (start_x, start_y) top-left and (end_x, end_y) bottom-right; mode defaults to 7.
 */
data class SKYAIMeteringParameter (
    //测光模式
    var mode: Int=7

    //左上角点与右下角点的 x 坐标
    ,var start_x: Int=0,var end_x: Int=0

    //左上角点与右下角点的 y 坐标
    ,var start_y: Int=0,var end_y: Int=0

    //中心权重与邻域权重
    ,var roi_center_w: Int=0
    ,var roi_neighbor_w0: Int=0
    ,var roi_neighbor_w1: Int=0


){}
