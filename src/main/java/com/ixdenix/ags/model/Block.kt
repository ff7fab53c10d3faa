package com.ixdenix.ags.model

import java.util.Locale

class Block(
    val blockType: Int, //地块类型
    val tool: Int, //工具类型
    var blockName: String,  //地块名称
    val boundary: Array<DoubleArray>,  //地块边界
    val calibPoints: DoubleArray,  //标定点
    val area: Float, //面积
    var groupId: Long?,  //组id
    val farmerName: String?,  //农户姓名
    val farmerPhone: String?,  //农户电话
    val altitude: Array<DoubleArray>? = null, //海拔高度和坐标
) {
    var blockId: Long = 0 //地块id
    var region: Int = 0 //地块区域
    /**
     * Defaults to the text an unset yaw of zero would produce with setYawToComment.
     */
    var comment: String = "0.00"  //备注信息
    var createTime = 0L //创建时间
    var updateTime: Long = 0L //监管更新时间
    var updateAuth: Boolean = false //监管更新权限
    var localBlockId: Long = 0  //本地地块id
    var localSaved = false        //是否本地保存
    var regionName: String = ""   //地块区域名称

    var blockNum: String = "" //地块编号
    var userId: Long = 0 //用户id

    /**
     * Stores the yaw as text with two decimals and a dot separator, so 12.345 becomes "12.35"
     * whatever the device locale.
     */
    fun setYawToComment(yaw: Float) {
        this.comment = String.format(Locale.US, "%.2f", yaw)
    }

    companion object {
        //地块类型
        val TYPE_BLOCK = 0 //地块模式(矩形和多边形地块)
        /**
         * These are plain vals, so they are not compile-time constants and cannot be used as
         * annotation arguments.
         */
        val TYPE_TRACK = 1 //轨迹模式
    }

}
