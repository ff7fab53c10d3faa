/*
 * Wraps an optional AR8030 OTA listener. Each of the start, progress and end callbacks logs a
 * warning through the default Logger, then passes the same value on. With a null listener the
 * warnings are still logged, but nothing is forwarded.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener
import com.galbedex.rcsdk.log.Logger

internal class OtaUpgradeForwarder(private val listener: AR8030OTAUpgradeListener?) : AR8030OTAUpgradeListener {
    override fun onOTAUpgradeEnd(success: Int) {
        Logger.getDefault().logWarn("AR8030 OTA完成:$success")
        listener?.onOTAUpgradeEnd(success)
    }

    override fun onOTAUpgradeProgress(progress: Int) {
        Logger.getDefault().logWarn("AR8030 OTA升级中:$progress")
        listener?.onOTAUpgradeProgress(progress)
    }

    override fun onOTAUpgradeStart() {
        Logger.getDefault().logWarn("AR8030 开始OTA升级")
        listener?.onOTAUpgradeStart()
    }
}
