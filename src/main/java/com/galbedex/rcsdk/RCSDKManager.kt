/*
 * Holds SDK-wide state and drives the remote controller connection. initSDK must run first: it
 * binds the application context to the USB serial managers, detects and caches the device type,
 * and fills DeviceManager with the type, package name and a weak context reference. connectToRC
 * then builds the DeviceConnection class for the cached type, attaches the callback, publishes it
 * to DeviceManager and calls connect, with failures reported to the callback through
 * TaskDispatcher. disconnectRC tears down the connection, every pipeline PipelineManager holds,
 * and the comm managers' listeners.
 */
package com.galbedex.rcsdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.commmanager.AR8030CommManager
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.T10T12USBSerialPortManager
import com.galbedex.rcsdk.commmanager.TCPCommManager
import com.galbedex.rcsdk.commmanager.UDPCommManager
import com.galbedex.rcsdk.commmanager.USBSerialPortCommManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.SDKConfig
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.connection.DeviceConnection
import com.galbedex.rcsdk.connection.H12Controller
import com.galbedex.rcsdk.connection.H12ProController
import com.galbedex.rcsdk.connection.H16Device
import com.galbedex.rcsdk.connection.H20RcConnection
import com.galbedex.rcsdk.connection.H30Connection
import com.galbedex.rcsdk.connection.RcConnection
import com.galbedex.rcsdk.internal.InternalKey
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.utils.RCSDKUtils
import java.lang.ref.WeakReference

/**
 * Product接口管理类
 *
 */
@SuppressLint("StaticFieldLeak")
object RCSDKManager {
    private var callback: SDKManagerCallBack? = null
    private var deviceType: DeviceType? = null
    /**
     * The last connection built by connectToRC. disconnectRC does not clear it, so the next
     * connectToRC checks its isConnect() before building a new one.
     */
    private var product: DeviceConnection? = null
    /**
     * Stores the application context rather than the caller's, so this static field does not hold
     * an Activity.
     */
    private var context: Context? = null

    fun initSDK(context: Context, callback: SDKManagerCallBack) {
        USBSerialPortCommManager.bindContext(context.applicationContext)
        T10T12USBSerialPortManager.bindContext(context.applicationContext)
        val devType = RCSDKUtils.getDeviceType()
        // DeviceManager never receives null, but the field below keeps null. For example, a device
        // that is not detected leaves deviceType null, and connectToRC then matches no branch and
        // reports nothing.
        DeviceManager.setDeviceType(if (devType == null) DeviceType.UNKNOWN else devType)
        this.deviceType = devType
        val packageName = context.packageName
        DeviceManager.setPackageName(packageName)
        this.context = context.applicationContext
        DeviceManager.setContextRef(WeakReference<Context>(this.context))
        this.callback = callback
        AR8030Helper.initGlobalVar()
    }

    /**
     * Stores a clone rather than the caller's instance; a CloneNotSupportedException from clone is
     * passed on to the caller.
     */
    @Throws(CloneNotSupportedException::class)
    fun setConfig(sdkConfig: SDKConfig) {
        AppConfig.setSDKConfig(sdkConfig.clone())
    }

    fun setMainThreadCallBack(mainThreadCallBack: Boolean) {
        TaskDispatcher.setMainThreadCallBack(mainThreadCallBack)
    }

    fun getDeviceType(): DeviceType {
        // Maps the null left by a failed detection to UNKNOWN.
        return if (deviceType == null) DeviceType.UNKNOWN else this.deviceType!!
    }

    fun connectToRC() {
        // Returns at once if the current connection reports connected; otherwise it replaces that
        // connection with a new one for the cached type.
        if (this.product != null && this.product!!.isConnect()) {
            return
        }
        when (this.deviceType) {
            DeviceType.H12 -> {
                this.product = H12Controller()
                this.product!!.callback = this.callback
                startConnectToRC()
            }

            DeviceType.H12Pro -> {
                this.product = H12ProController(InternalKey.onlyConnect)
                this.product!!.callback = this.callback
                startConnectToRC()
            }

            DeviceType.H16 -> {
                try {
                    // context is null when initSDK has not run. The failure is posted through
                    // TaskDispatcher rather than thrown.
                    if (this.context == null) {
                        TaskDispatcher.post { notifyConnectFail() }
                        return
                    }
                    this.product = H16Device(this.context!!, InternalKey.onlyConnect)
                    this.product!!.callback = this.callback
                    startConnectToRC()
                } catch (e: Exception) {
                    Logger.getDefault().logException(e)
                    TaskDispatcher.post { notifyH16CreateFail() }
                }
            }

            DeviceType.H20 -> {
                this.product = H20RcConnection(InternalKey.onlyConnect)
                this.product!!.callback = this.callback
                startConnectToRC()
            }

            DeviceType.H30 -> {
                this.product = H30Connection(InternalKey.onlyConnect)
                this.product!!.callback = this.callback
                startConnectToRC()
            }

            // UNKNOWN is reported as not implemented, while a null deviceType falls to the empty
            // else and nothing is reported.
            DeviceType.UNKNOWN -> TaskDispatcher.post { notifyNotImplemented() }
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                // context!! throws if initSDK has not run. The third argument is true only on
                // Android API level 27.
                this.product = RcConnection(
                    this.context!!,
                    InternalKey.onlyConnect,
                    Build.VERSION.SDK_INT == 27,
                    this.deviceType
                )
                this.product!!.callback = this.callback
                startConnectToRC()
            }

            else -> {}
        }
    }

    private fun startConnectToRC() {
        // Publishes the product to DeviceManager before calling connect, so it is already visible
        // there during connection.
        DeviceManager.setProduct(this.product)
        if (this.product != null) {
            this.product!!.connect()
        }
    }

    fun disconnectRC() {
        if (this.product != null) {
            this.product!!.disconnect()
        }
        DeviceManager.setProduct(null)
        // Disconnects pipelines from a snapshot, then five comm managers drop all remaining
        // listeners. T10T12USBSerialPortManager is cleared only through disconnectPipeline.
        for (pipeline in PipelineManager.getPipelines()) {
            PipelineManager.disconnectPipeline(pipeline)
        }
        SerialPortCommManager.removeAllListeners()
        UDPCommManager.removeAllListeners()
        TCPCommManager.removeAllListeners()
        USBSerialPortCommManager.removeAllListeners()
        AR8030CommManager.removeAllListeners()
    }

    /**
     * Each notify helper does nothing when no callback is set, and otherwise reports a
     * SkyException with code 0 and its own message.
     */
    private fun notifyConnectFail() {
        if (this.callback != null) {
            this.callback!!.onRcConnectFail(SkyException(0, "fail"))
        }
    }

    private fun notifyH16CreateFail() {
        if (this.callback != null) {
            this.callback!!.onRcConnectFail(SkyException(0, "H16Product create fail"))
        }
    }

    private fun notifyNotImplemented() {
        if (this.callback != null) {
            this.callback!!.onRcConnectFail(SkyException(0, "Not yet implemented"))
        }
    }
}
