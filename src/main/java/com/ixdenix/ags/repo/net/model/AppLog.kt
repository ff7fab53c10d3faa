package com.ixdenix.ags.repo.net.model

/**
 * 软件日志
 * logTime 日志时间 long ms
 * note 异常备注
 * fileName 文件名
 * abi abi
 * type log类型 {@sample LOG_TYPE_APP 软件日志 LOG_TYPE_CRASH 崩溃日志}
 * */
class AppLog(
    val type: Int,
    val logTime: Long,
    val note: String,
    val fileName: String,
    val flavor: String,
    val abi: String,
    val versionRelease: String,
    val version: String,
    val model: String,
    val product: String,
    val manufacturer: String,
    val appCode: String,
    val appVersion: String,
    val userId: Long
) {
    /**
     * Empty until the file has been uploaded and its address assigned.
     */
    var fileUrl: String = ""
}
