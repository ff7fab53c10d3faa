/*
 * Upgrades the S10 component over a USB serial port, with FirmwareUpdater running the transfer
 * protocol. upgrade validates the file and the port name and baud rate in args, and rejects a new
 * run unless the state is IDLE. It then builds the updater, opens the port and completes the
 * callback at once, so any later outcome arrives only as UpgradeInfo. Once the port connects,
 * commListener starts the updater. Bytes the updater wants to send go out through
 * USBSerialPortCommManager, and bytes read from the port are fed back to it. Updater and
 * connection events map onto states whose overall percentage calcProgress computes. reset returns
 * to IDLE and closes the port after success, failure or disconnect, and lock guards state between
 * the caller and these callbacks.
 */
package com.galbedex.rcsdk.upgrade

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.BusyException
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState
import com.galbedex.rcsdk.commmanager.USBSerialPortCommManager
import com.galbedex.rcsdk.commmanager.USBSerialPortKey
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.upgrade2.FirmwareUpdater
import android.text.TextUtils
import java.io.File

class S10Upgrader: BaseUpgrader() {

    override val componentType: ComponentType
        get() = ComponentType.S10

    private var transfer: FirmwareUpdater? = null
    /**
     * Serial key from createKey. It is set while a run is active and cleared by reset, which also
     * makes onSendData stop writing.
     */
    private var port: USBSerialPortKey? = null
    private var deviceName: String? = null
    private var baudRate: Int? = null
    private var connectTime: Long = 0
    private var filePath: String = ""
    private var state: UpgradeProgressState = UpgradeProgressState.IDLE
    private val lock = Any()

    /**
     * Reading this stops the updater, drops it and resets to IDLE with the port closed; it always
     * returns null.
     */
    override val error: SkyException?
    get() {
        transfer?.stopUpgrade()
        transfer = null
        reset()
        return null
    }

    override fun upgrade(filePath: String, args: Array<out String>?, callback: CompletionCallback) {
        // 填参:“COM1”、115200
        Logger.getDefault().logWarn("路径:${filePath}")
        val file = File(filePath)
        // Needs an existing regular file and at least two args: the port name, then the baud rate
        // as an integer.
        if (!file.exists() || !file.isFile || args == null || args.size < 2) {
            notifyResult(callback, InvalidArgumentExecption())
            return
        }
        val name = args[0]
        val baud = args[1].toIntOrNull()
        if (baud == null || TextUtils.isEmpty(name)) {
            notifyResult(callback, InvalidArgumentExecption())
            return
        }
        synchronized(lock) {
            // Any state other than IDLE means a run is in progress, so the request fails with
            // BusyException and nothing is changed.
            if (state != UpgradeProgressState.IDLE) {
                notifyResult(callback, BusyException())
                return@synchronized
            }
            deviceName = name
            baudRate = baud
            this.filePath = filePath
            updateState(UpgradeProgressState.INITIALIZING)
            transfer = FirmwareUpdater().apply {
                setListener(object : FirmwareUpdater.UpdateListener {
                    override fun onVersion(name: String, ver: Int) {
                    }

                    override fun onStarted() {
                        synchronized(lock){
                            updateState(UpgradeProgressState.TRANSFERRING, null, 0)
                        }
                    }

                    override fun onProgress(percent: Int) {
                        synchronized(lock){
                            updateState(UpgradeProgressState.TRANSFERRING, null, percent)
                        }
                    }

                    override fun onFinished() {
                        synchronized(lock){
                            // These three states, posted back to back, give 98, 99 and 100
                            // percent; reset then posts IDLE and closes the port.
                            updateState(UpgradeProgressState.TRANSFER_SUCCESS)
                            updateState(UpgradeProgressState.UPGRADING)
                            updateState(UpgradeProgressState.UPGRADE_SUCCESS)
                        }
                        reset()
                    }

                    override fun onSendData(datas: ByteArray, flag: Int) {
                        port?.let {
                            USBSerialPortCommManager.instance.sendPayload(it, datas)
                            Logger.getDefault().logWarn("USB串口发送数据:${String(datas)}")
                        }
                    }

                    override fun onMessage(msg: String) {
                        // Any message from the updater is treated as a failed transfer with code
                        // 5002 carrying the text.
                        updateState(UpgradeProgressState.TRANSFER_FAILED, error = SkyException(5002, msg))
                        reset()
                    }
                })
            }
            transfer?.setFilePath(filePath)
            val key = USBSerialPortCommManager.instance.createKey(name, baud)
            port = key
            if (key != null) {
                USBSerialPortCommManager.instance.connect(key, commListener)
            }
            // Null here only confirms that the run was set up; the port may still be connecting.
            notifyResult(callback, null)
        }
    }

    private val commListener = object : CommListener {
        override fun onConnectFail(e: SkyException) {
            Logger.getDefault().logInfo("USB串口连接失败")
            updateState(UpgradeProgressState.INITIALIZ_FAILED, SkyException(5001, e))
            reset()
        }

        override fun onConnectSuccess() {
            Logger.getDefault().logWarn("USB串口已连接")
            connectTime = System.currentTimeMillis()
            // The updater is started only here, so no data is sent before the port is open.
            transfer?.startUpgrade()
        }

        override fun onDisconnect() {
            Logger.getDefault().logWarn("USB串口断开连接")
            val self = this@S10Upgrader
            val state = synchronized(lock) {
                self.state
            }
            // Resets only while a run is active. If reset's own disconnect reports back here, the
            // state is already IDLE and nothing repeats.
            if (state != UpgradeProgressState.IDLE) {
                reset()
            }
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) return
            Logger.getDefault().logWarn("USB串口读到数据:${String(data)}")
            transfer?.onDataReceived(data)
        }
    }

    private fun updateState(state: UpgradeProgressState, error: SkyException? = null, process: Int = 0) {
        // Set first because calcProgress reads the field, not the parameter.
        this.state = state
        //自定义 总流程百分比
        val progress = calcProgress(process)
        notifyUpgradeInfo(UpgradeInfo(progress, state, error))
    }

    private fun calcProgress(process: Int): Int =
        when(state){
            UpgradeProgressState.INITIALIZING -> 1
            // Transfer percent maps to 2..98. For example, 50 gives 2 + 48 = 50, and 33 gives
            // 33.68, truncated to 33. Failure states and IDLE report 0.
            UpgradeProgressState.TRANSFERRING -> (2 + process / 100f * 96).toInt()
            UpgradeProgressState.TRANSFER_SUCCESS -> 98
            UpgradeProgressState.UPGRADING -> 99
            UpgradeProgressState.UPGRADE_SUCCESS -> 100
            else -> 0
        }

    private fun reset(){
        synchronized(lock) {
            updateState(UpgradeProgressState.IDLE)
            port?.let {
                USBSerialPortCommManager.instance.disconnect(it, commListener)
            }
            port = null
        }
    }
}
