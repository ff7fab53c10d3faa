package com.galbedex.rcsdk.connection

import android.content.Context
import com.galbedex.rcsdk.comm.AR8030Comm
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener
import com.galbedex.rcsdk.log.Logger
import java.io.File

/**
 * The AR8030 image-transmission module of a G-series controller: the control side through
 * AR8030Helper (start/stop, pairing, log, OTA upgrade) and the RC data channel through an
 * AR8030Comm on port DATA_PORT / channel DATA_CHANNEL, whose events go to the listener.
 */
class AirlinkModule(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val helper = AR8030Helper()

    private val dataComm = AR8030Comm()

    private var listener: CommListener? = null

    @Volatile
    private var started = false

    /** True while a side of the link is held in upgrade mode. */
    @Volatile
    var isUpgradeMode = false
        private set

    /**
     * True when the module runs as an access point (no 1-to-1 link quality is reported then);
     * set by whoever reads the module state.
     */
    @Volatile
    var isApMode = false

    /** Whether the module is pairing with a sky unit; false when that cannot be read. */
    val isPairing: Boolean
        get() = try {
            helper.isPairing()
        } catch (e: Exception) {
            false
        }

    fun setListener(listener: CommListener?) {
        this.listener = listener
        dataComm.setListener(listener)
    }

    /** Starts the local module and opens its RC data channel once the module is up. */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        helper.start(false, CompletionCallback { error ->
            if (error != null) {
                Logger.getDefault().logWarn("AR8030 start failed: $error")
                listener?.onConnectFail(error)
                return@CompletionCallback
            }
            dataComm.connect(arrayOf(DATA_PORT.toString(), DATA_CHANNEL.toString()))
        })
    }

    @Synchronized
    fun stop() {
        if (!started) return
        started = false
        dataComm.disconnect()
        helper.stop()
    }

    /** Writes RC data to the sky side over the data channel; dropped while not connected. */
    fun sendData(data: ByteArray) {
        if (!started || !dataComm.isConnect()) return
        dataComm.sendData(null, data)
    }

    /**
     * Turns saving of the module's own log on (into the app's files dir) or off; callback gets
     * the result of switching the native log.
     */
    fun setLogSave(enable: Boolean, callback: CompletionCallback?) {
        if (enable) {
            val dir = File(appContext.getExternalFilesDir(null) ?: appContext.filesDir, "ar8030_log")
            if (!dir.exists()) dir.mkdirs()
            AR8030Helper.setLogSave(dir.absolutePath)
        }
        helper.setLogEnable(enable, callback)
    }

    /**
     * Puts the given side into (or out of) upgrade mode: the RC data channel is closed while
     * upgrading so no RC frames compete with the firmware transfer, and reopened afterwards.
     * done runs once the mode is set.
     */
    fun setUpgradeMode(isRemote: Boolean, enable: Boolean, done: () -> Unit) {
        Logger.getDefault().logWarn("AR8030 upgrade mode remote=$isRemote enable=$enable")
        isUpgradeMode = enable
        if (enable) {
            dataComm.disconnect()
        } else if (started && !dataComm.isConnect()) {
            dataComm.connect(arrayOf(DATA_PORT.toString(), DATA_CHANNEL.toString()))
        }
        done()
    }

    /**
     * Transfers the firmware file and starts the OTA upgrade of the given side. callback gets the
     * transfer result; listener follows the upgrade itself.
     */
    fun otaUpgrade(
        isRemote: Boolean,
        filePath: String,
        callback: (SkyException?) -> Unit,
        listener: AR8030OTAUpgradeListener?
    ) {
        if (!File(filePath).isFile) {
            callback(ErrorException(Exception("file not found: $filePath")))
            return
        }
        helper.startOTAUpgrade(isRemote, filePath, CompletionCallback { callback(it) }, OtaUpgradeForwarder(listener))
    }

    /** Ends an upgrade of the given side: the module reboots into the new firmware, then done runs. */
    fun completeUpgrade(isRemote: Boolean, done: () -> Unit) {
        isUpgradeMode = false
        helper.reboot(isRemote, CompletionCallback { error ->
            if (error != null) {
                Logger.getDefault().logWarn("AR8030 reboot after upgrade failed: $error")
            }
            done()
        })
    }

    companion object {
        /** AR8030 port and channel the RC data is carried on. */
        const val DATA_PORT = 0
        const val DATA_CHANNEL = 1
    }
}
