/*
 * Routes local firmware upgrades to one of three upgrader kinds, chosen by component type, and
 * fans their progress out to the listeners registered here. Each upgrader is built on first use
 * and given a listener that logs each update and forwards it to a snapshot of the listener list.
 * Missing parameters or an unsupported device are not thrown. Instead a CallbackRunnable with a
 * code is posted to TaskDispatcher, which later calls one of the report methods with the caller's
 * callback.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption
import com.galbedex.rcsdk.common.error.NotSupportedException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener
import com.galbedex.rcsdk.common.upgrade.UpgradeParam
import com.galbedex.rcsdk.connection.RcConnection
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.upgrade.CallbackDispatcher
import com.galbedex.rcsdk.upgrade.FirmwareUpgrader
import com.galbedex.rcsdk.upgrade.S10Upgrader as UsbUpgrader

import java.util.ArrayList
import java.util.Collections

/**
 * 固件升级管理
 */
object UpgradeManager {
    /**
     * Each upgrader is created lazily on first use and then reused (the airlink one while the
     * device's module stays the same), so its listener is attached only once.
     */
    private var ftpUpgrade: FirmwareUpgrader?=null
    private var usbUpgrade: UsbUpgrader?=null
    private var aR8030Upgrade: CallbackDispatcher?=null
    /**
     * The airlink module the current dispatcher was built with, compared by reference to decide
     * whether to rebuild.
     */
    private var aR8030Module: Any?=null

    /**
     * The list is shared by every upgrader's forwarding listener, and callers may change it from
     * any thread. Iteration copies it under its own lock, so adding or removing a listener while
     * updates arrive does not break the loop.
     */
    internal val upgradeInfoListeners = Collections.synchronizedList(ArrayList<UpgradeInfoListener>())

    /**
     * 添加升级进度回调
     *
     */
    fun addUpgradeInfoListener(listener: UpgradeInfoListener) {
        // Membership uses equals, so registering the same listener twice still gives it one call
        // per update.
        if (upgradeInfoListeners.contains(listener)) {
            return
        }
        upgradeInfoListeners.add(listener)
    }

    /**
     * 移除升级进度回调
     */
    fun removeUpgradeInfoListener(listener: UpgradeInfoListener) {
        // Removing a listener that was never added leaves the list unchanged.
        upgradeInfoListeners.remove(listener)
    }

    /**
     * 本地升级
     * @param param ComponentType.C10P,C12,C13,C11,EPTZ使用C10PC12UpgradeParam
     * @param filePath 本地升级包路径
     */
    @Synchronized
    fun startOfflineUpgrade(type: ComponentType, param: UpgradeParam, filePath: String, callback: CompletionCallback) {
        // The method is @Synchronized, so concurrent starts run one at a time. A type outside the
        // listed cases takes the empty else branch: no upgrade starts and the callback is never
        // invoked.
        when (type) {
            ComponentType.C10P,
            ComponentType.C12,
            ComponentType.C13,
            ComponentType.C11,
            ComponentType.EPTZ -> {
                if (ftpUpgrade == null) {
                    ftpUpgrade = FirmwareUpgrader(type)
                    // Progress is logged, then fanned out to every registered listener; a copy of
                    // the synchronized list is taken under its lock before iterating.
                    ftpUpgrade!!.setListener(object : UpgradeInfoListener {
                        override fun onUpdated(upgradeInfo: UpgradeInfo) {
                            Logger.getDefault().logWarn("更新进度 $upgradeInfo")
                            for (listener in synchronized(upgradeInfoListeners) { upgradeInfoListeners.toList() }) {
                                listener.onUpdated(upgradeInfo)
                            }
                        }
                    })
                } else {
                    // A reused upgrader is switched to the requested type, so one instance serves
                    // C10P, C12, C13, C11 and EPTZ in turn.
                    ftpUpgrade!!.setComponentType(type)
                }
                // The checks run after the upgrader is created or retyped. A failure reports
                // through a posted runnable, so the callback fires after this method returns, not
                // inside it.
                if (param.c10PC12UpgradeParam == null) {
                    TaskDispatcher.post(CallbackRunnable(3, callback))
                    return
                }
                // A present parameter object with a null ip is reported separately (case 6), with
                // its own message.
                if (param.c10PC12UpgradeParam?.ip == null) {
                    TaskDispatcher.post(CallbackRunnable(6, callback))
                    return
                }
                if (ftpUpgrade == null) return

                // 传给升级器的连接参数
                val envs = arrayOf(AppConfig.getFtpUser().toString(),
                    param.c10PC12UpgradeParam?.ip.toString(),
                    AppConfig.getFtpUser().toString(),
                    AppConfig.getFtpPort().toString(),
                    AppConfig.getFtpPassword(),
                    AppConfig.getFtpRemoteDir(),
                    when(type){
                        // C10P uses its own remote path. C12, C13, C11 and EPTZ share the default
                        // path.
                        ComponentType.C10P->AppConfig.getFtpPathC10P()
                        ComponentType.C12,
                        ComponentType.C13,
                        ComponentType.C11,
                        ComponentType.EPTZ->AppConfig.getFtpPathDefault()
                        else -> ""
                    },
                    "5000"
                )
                ftpUpgrade!!.startUpgrade(filePath, envs, callback)
            }
            // No parameter is checked for S10, and the upgrader always gets the same fixed
            // two-element argument array.
            ComponentType.S10 -> {
                if (usbUpgrade == null) {
                    usbUpgrade = UsbUpgrader()
                    usbUpgrade!!.setListener(object : UpgradeInfoListener {
                        override fun onUpdated(upgradeInfo: UpgradeInfo) {
                            Logger.getDefault().logWarn("更新进度 $upgradeInfo")
                            for (listener in synchronized(upgradeInfoListeners) { upgradeInfoListeners.toList() }) {
                                listener.onUpdated(upgradeInfo)
                            }
                        }
                    })
                }
                if (usbUpgrade == null) return

                usbUpgrade!!.startUpgrade(
                    filePath,
                    arrayOf("0", "115200"),
                    callback
                )
            }

            ComponentType.G12AIRLINK -> {
                // A device that is not an RcConnection gives a null d and therefore a null module.
                // Both cases fall through to the not-supported report (case 4).
                val d = DeviceManager.getCurrentDevice() as? RcConnection
                val mdl = d?.getAirlinkModule()
                if (mdl != null) {
                    // The dispatcher is bound to the module it was created with and is rebuilt
                    // when the current device's module changes.
                    if (aR8030Upgrade == null || aR8030Module !== mdl) {
                        aR8030Upgrade = CallbackDispatcher(mdl)
                        aR8030Module = mdl
                        aR8030Upgrade!!.setListener(object : UpgradeInfoListener {
                            override fun onUpdated(upgradeInfo: UpgradeInfo) {
                                Logger.getDefault().logWarn("更新进度 $upgradeInfo")
                                for (listener in synchronized(upgradeInfoListeners) { upgradeInfoListeners.toList() }) {
                                    listener.onUpdated(upgradeInfo)
                                }
                            }
                        })
                    }
                    // The dispatcher is built or rebuilt for the module before the parameters are
                    // validated, so a later call on the same module reuses it.
                    if (param.g12AIRLINKUpgradeParam == null) {
                        TaskDispatcher.post(CallbackRunnable(5, callback))
                        return
                    }

                    // The flag travels as a single string argument: "1" for remote, "0" otherwise.
                    val isRemote = param.g12AIRLINKUpgradeParam!!.isRemote
                    if (aR8030Upgrade == null) return

                    aR8030Upgrade!!.startUpgrade(
                        filePath, arrayOf(if (isRemote) "1" else "0"),
                        callback
                    )
                } else {
                    TaskDispatcher.post(CallbackRunnable(4, callback))
                }
            }
            else -> {}
        }
    }


    /** The upgrade parameters are missing (CallbackRunnable case 3, on the callback thread). */
    @JvmStatic
    fun reportEmptyArgument(callback: CompletionCallback) {
        callback.onResult(InvalidArgumentExecption())
    }

    /** The current device cannot take this upgrade (CallbackRunnable case 4). */
    @JvmStatic
    fun reportNotSupported(callback: CompletionCallback) {
        callback.onResult(NotSupportedException())
    }

    /** The airlink upgrade parameters are missing (CallbackRunnable case 5). */
    @JvmStatic
    fun reportInvalidArgument(callback: CompletionCallback) {
        callback.onResult(InvalidArgumentExecption())
    }

    /** The camera's IP is missing (CallbackRunnable case 6). */
    @JvmStatic
    fun reportMissingIp(callback: CompletionCallback) {
        // This is the only report that attaches a message to the exception. The empty-argument and
        // invalid-argument reports raise the same exception type with no message.
        callback.onResult(InvalidArgumentExecption("IP cannot null"))
    }

    /**
     * Stop is sent to every upgrader created so far, whatever type is upgrading now. Upgraders
     * that were never created are skipped through the safe calls.
     */
    fun stopUpgrade() {
        ftpUpgrade?.stopUpgrade()
        usbUpgrade?.stopUpgrade()
        aR8030Upgrade?.stopUpgrade()
    }
}
