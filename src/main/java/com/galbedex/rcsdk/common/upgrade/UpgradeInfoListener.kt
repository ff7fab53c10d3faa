package com.galbedex.rcsdk.common.upgrade

/** Receives every progress/state change of a firmware upgrade. */
fun interface UpgradeInfoListener {
    fun onUpdated(upgradeInfo: UpgradeInfo)
}
