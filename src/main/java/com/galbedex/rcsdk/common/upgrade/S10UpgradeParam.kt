package com.galbedex.rcsdk.common.upgrade

/**
 * S10 升级参数。
 *
 * @property ip 设备 IP 地址
 */
data class S10UpgradeParam(
    val ip: String,
)
