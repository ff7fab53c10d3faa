package com.galbedex.rcsdk.common.upgrade

import com.galbedex.rcsdk.common.error.SkyException

/**
 * 升级进度信息。
 *
 * @property progress 进度
 * @property upgradeState 升级状态
 * @property error 错误信息，可为 `null`
 */
data class UpgradeInfo(
    private val progress: Int,
    private val upgradeState: UpgradeProgressState,
    private val error: SkyException?,
) {
    fun getProgress(): Int = progress

    fun getUpgradeState(): UpgradeProgressState = upgradeState

    fun getError(): SkyException? = error
}
