package com.galbedex.rcsdk.common.upgrade

/**
 * C10PC12 升级参数。
 *
 * @property ip 设备 IP 地址
 * @property filename 升级文件名
 */
data class C10PC12UpgradeParam(
    val ip: String,
    val filename: String?,
)
