package com.ixdenix.ags.model

// 我的作业中的队列列表
data class TaskList(
    var taskId: Long,
    var taskName: String,
    var taskPercent: Int,
    var groupNames: List<String>,
    var startTime: Long,
    var cropNames: List<String>,
    val estimateArea: Float,
    var isComplete: Boolean,
    var groups: HashMap<String, String>,
    var crops: HashMap<String, String>
)
