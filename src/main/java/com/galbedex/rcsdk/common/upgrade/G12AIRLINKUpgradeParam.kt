package com.galbedex.rcsdk.common.upgrade

/**
 * G12 AirLink 升级参数。
 *
 * @property isRemote 是否远程升级
 */
data class G12AIRLINKUpgradeParam(
    val isRemote: Boolean,
)
