package com.galbedex.rcsdk.common.upgrade

/** Stage of a firmware upgrade as reported to UpgradeInfoListener. */
enum class UpgradeProgressState {
    IDLE, INITIALIZING, INITIALIZ_FAILED, TRANSFERRING, TRANSFER_SUCCESS, TRANSFER_FAILED, UPGRADING, UPGRADE_SUCCESS, UPGRADE_FAILED
}
