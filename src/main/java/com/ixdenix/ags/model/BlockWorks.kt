package com.ixdenix.ags.model

/**
 * Equality and hashCode cover every constructor field, including the mutable ones, so changing a
 * field changes its hash.
 */
data class BlockWorks(
    var workId: Long,  //作业id
    var blockId: Long,  //地块id
    var accountId: Long,  //账号id
    var groupId: Long,  //组id
    var updateTime: Long,  //作业更新时间
    var workPercent: Int,  //作业完成的百分比
    var sprayArea: Float,  //实际施药面积
    var blockName: String,  //作业地块名称
    var area: Float,  //面积
    var groupName: String,  //组名称
    var taskName: String,  //任务名称
    var region: Int,  //地块所在区域
    var regionName: String,  //地块所在区域名称
    var isComplete: Boolean,
    var search: String,
    var blockNum: String,
    var operUserNames: List<String>,
    val farmerName: String?

) {

}
