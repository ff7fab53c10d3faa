package com.galbedex.rcsdk.upgrade

import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener

/**
 * Base of the upgraders driven by UpgradeManager through startUpgrade/stopUpgrade (the FTP
 * firmware upgrader): holds the progress listener and delivers progress and results through
 * [TaskDispatcher], off the upgrade's own threads.
 */
abstract class NaviInsertAdapter {

    @Volatile
    var upgradeInfoListener: UpgradeInfoListener? = null

    abstract fun getComponentType(): ComponentType

    /** Positional args are read by each upgrader; bad args are reported through callback. */
    abstract fun startUpgrade(filePath: String, args: Array<out String>?, callback: CompletionCallback)

    /** Stops a running upgrade; returns the error that prevented stopping, or null. */
    abstract fun stopUpgrade(): SkyException?

    fun setListener(listener: UpgradeInfoListener?) {
        upgradeInfoListener = listener
    }

    /**
     * The listener is read once here, so the posted task delivers to whichever listener was set
     * at call time.
     */
    protected fun notifyUpgradeInfo(upgradeInfo: UpgradeInfo) {
        val listener = upgradeInfoListener ?: return
        TaskDispatcher.dispatch { listener.onUpdated(upgradeInfo) }
    }

    /** Reports the outcome of a start request: null error means accepted. */
    protected fun ignoreError(callback: CompletionCallback, error: SkyException?) {
        TaskDispatcher.dispatch { callback.onResult(error) }
    }
}
