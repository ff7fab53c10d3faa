package com.galbedex.rcsdk.upgrade

import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener

abstract class BaseUpgrader : Upgrader{
    override var upgradeInfoListener: UpgradeInfoListener? = null

    fun notifyUpgradeInfo(upgradeInfo: UpgradeInfo) {
        // The listener is read once here, so the dispatched task delivers to whichever listener
        // was set at call time.
        val listener = upgradeInfoListener
        TaskDispatcher.dispatch {
            if (listener!=null)
                listener.onUpdated(upgradeInfo)
        }
    }

    fun notifyResult(callback: CompletionCallback, error: SkyException?) {
        TaskDispatcher.dispatch {
            callback.onResult(error)
        }
    }

    // UpgradeManager drives every upgrader through these two names.
    fun setListener(listener: UpgradeInfoListener?) {
        upgradeInfoListener = listener
    }

    fun startUpgrade(filePath: String, args: Array<out String>?, callback: CompletionCallback) =
        upgrade(filePath, args, callback)

    // Reading error stops a running upgrade (S10Upgrader); UpgradeManager calls it stopUpgrade.
    fun stopUpgrade(): SkyException? = error

    companion object {
        /** Body of BaseUpgrader's result posting (ResultTask): hands the outcome to the callback. */
        @JvmStatic
        fun deliverResult(callBack: CompletionCallback?, error: SkyException?) {
            callBack?.onResult(error)
        }
    }
}
