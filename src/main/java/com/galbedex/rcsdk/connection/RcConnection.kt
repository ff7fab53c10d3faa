/*
 * Manages a remote-controller link made of a serial port plus an optional airlink module, and
 * routes bytes between them and the registered devices. connect() builds a serial key from
 * AppConfig, attaches commListener (or fakes success when onlyConnectType is 1), and starts the
 * airlink module unless onlyConnectType is 2. Serial bytes pass through a ConnectionSession that
 * forwards them via ForwardRcData to device handlers of type RC. Airlink bytes go through
 * RelayListener to handlers of type AIRLINK_RC. Outgoing data enters onData and is routed by link
 * type back to the serial port, the airlink module or GpioController.
 */
package com.galbedex.rcsdk.connection

import android.content.Context
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ConnectionSession
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.GpioController
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.SerialPortKey
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.log.Logger

class RcConnection(
    private val context: Context,
    // 1: the serial link counts as connected without a listener and RC data is not sent; 2: no airlink module
    private val onlyConnectType: Int = 0,
    private val isOldVersion: Boolean = false,
    private val deviceType: DeviceType?
) : LinkDispatcher() {

    // Read as airlinkModule by InternalKey and SignalReporter, set only here.
    @get:JvmName("currentAirlinkModule")
    var airlinkModule: AirlinkModule? = null
        private set
    /**
     * Set by connect() and cleared by disconnect(); onData sends RC data to the serial port only
     * while this is non-null.
     */
    private var link: SerialPortKey? = null
    private var state = ConnectState.NONE


    private var lastError: SkyException? = null

    /**
     * Becomes true in connect() as soon as the key is created, before any serial success callback,
     * and false in disconnect(); isConnect() returns it.
     */
    private var connected = false

    /**
     * A new session is made on each serial success; onReadData feeds it and onDisconnect stops it.
     */
    private var handler: ConnectionSession? = null

    /**
     * connect() sets this false, and checkAllConnected sets it true after posting; the initial
     * true keeps the connected callback from firing before any connect().
     */
    private var ready = true //准备好了
    /**
     * True between posting the connected callback and posting the disconnected one, so a
     * disconnect is reported only after a reported connect.
     */
    private var pendingRcStart = false //断开遥控的提示

    private val commListener: CommListener = object : CommListener {
        override fun onReadData(data: ByteArray?) {
            if (data == null) return
            handler?.processData(data)
        }

        override fun onConnectFail(e: SkyException?) {

            Logger.getDefault().logInfo("遥控器连接失败：$e")

            lastError = e
            state = ConnectState.CONNECTFAIL
            notifyIdle()
        }

        override fun onDisconnect() {
            handler?.stop()
            Logger.getDefault().logWarn("遥控器断开连接")
            notifyDisconnect()
        }

        override fun onConnectSuccess() {
            // The forward callback is attached before start() is called on the session.
            handler = ConnectionSession()
            handler?.setForwardCallback(ForwardRcData)
            handler?.start()
            state = ConnectState.CONNECTED
            Logger.getDefault().logWarn("遥控器连接成功")
            checkAllConnected()
        }

    }

    private fun notifyIdle() {

    }


    /**
     * Collects every state that is not NONE (here only the one state) and returns if any is not
     * CONNECTED. Example: after connect() sets ready false, onConnectSuccess sets CONNECTED, the
     * list is [CONNECTED], the loop passes, and the callback is posted once; later successes post
     * nothing until the next connect().
     */
    private fun checkAllConnected() {
        val list = ArrayList<ConnectState>()
        val state1 = state
        if (state1 != ConnectState.NONE) {
            list.add(state1)
        }
        for (each in list) {
            if (each != ConnectState.CONNECTED) {
                return
            }
        }
        if(!ready) {
            pendingRcStart = true
            TaskDispatcher.instance.post(Runnable { notifyConnectedCallback() })
            ready = true
        }

    }

    /**
     * Clearing the flag after posting means a second disconnect in a row posts no further
     * callback.
     */
    private fun notifyDisconnect() {
        if(pendingRcStart) {
            TaskDispatcher.instance.post(Runnable { notifyDisconnectedCallback() })
            pendingRcStart = false
        }
    }

    private val relayListener: RelayListener = RelayListener()

    /**
     * Receives bytes from the airlink module and hands each buffer to every RC and airlink device
     * handler that lists AIRLINK_RC. Null buffers are dropped, and the other callbacks do nothing.
     */
    class RelayListener : CommListener {
        override fun onReadData(data: ByteArray?) {
            if (data == null) return

            val rcDevices = DeviceManager.instance.getRcDevices()
            rcDevices?.let {
                for (device in it) {
                    val linkHandler = device.getLinkHandler()
                    for (type in linkHandler.getLinkTypes()) {
                        if (type == LinkType.AIRLINK_RC) {
                            linkHandler.dispatch(type, data, data.size)
                        }
                    }
                }
            }

            val airlinkDevices = DeviceManager.instance.getAirlinkDevices()
            airlinkDevices?.let {

                for (device in it) {
                    for (type in device.getLinkHandler().getLinkTypes()) {
                        if (type == LinkType.AIRLINK_RC) {
                            device.getLinkHandler().dispatch(type, data, data.size)
                        }
                    }
                }
            }

        }

        override fun onConnectFail(e: SkyException?) {

        }

        override fun onDisconnect() {
        }

        override fun onConnectSuccess() {

        }

    }

    /**
     * Forward target of the ConnectionSession: passes each buffer to every RC and airlink device
     * handler that lists LinkType.RC.
     */
    private object ForwardRcData :
        (ByteArray) -> Unit {
        override fun invoke(p1: ByteArray) {
            var rcDevices = DeviceManager.instance.getRcDevices()
            rcDevices?.let {
                for (device in it) {
                    val linkHandler = device.getLinkHandler()
                    for (type in linkHandler.getLinkTypes()) {
                        if (type == LinkType.RC) {
                            linkHandler.dispatch(type, p1, p1.size)
                        }
                    }
                }
            }

            var devices = DeviceManager.instance.getAirlinkDevices()
            for (device in devices) {
                for (type in device.getLinkHandler().getLinkTypes()) {
                    if (type == LinkType.RC) {
                        device.getLinkHandler().dispatch(type, p1, p1.size)
                    }
                }
            }


        }
    }

    fun getAirlinkModule(): AirlinkModule? {
        return airlinkModule
    }

    override fun isConnect(): Boolean {
        return connected
    }

    fun notifyConnectedCallback() {
        callback?.onRcConnected()
    }

    fun notifyDisconnectedCallback() {
        callback?.onRcDisconnect()
    }


    override fun onData(type: LinkType, data: ByteArray) {
        when (type) {

            LinkType.RC -> {
                // With onlyConnectType 1 the serial link is never written, even while a key
                // exists.
                if (link != null && onlyConnectType != 1) {
                    SerialPortCommManager.sendData(link!!, data)
                }

            }

            LinkType.AIRLINK_RC -> {
                if (onlyConnectType != 2) {
                    airlinkModule?.sendData(data)

                }
            }

            LinkType.Android -> {
                GpioController.dispatch(data, this)
            }

            else -> {}
        }
    }

    /**
     * A null device type reports as G12.
     */
    override fun getDeviceType(): DeviceType {
        return deviceType ?: DeviceType.G12
    }

    override fun connect() {

        lastError = null
        ready = false
        pendingRcStart = false

        // isOldVersion picks oldDevPath over devPath; a G30 uses g30Baudrate, and every other
        // type, including null, uses baudrate.
        link = SerialPortCommManager.createKey(
            if (isOldVersion) {
                AppConfig.instance.oldDevPath()
            } else {
                AppConfig.instance.devPath()
            },
            if (deviceType == DeviceType.G30)
                AppConfig.instance.g30Baudrate()
            else
                AppConfig.instance.baudrate()
        )

        state = ConnectState.CONNECTING

        link?.let {
            // Mode 1 calls onConnectSuccess directly, so the session starts and the connected
            // callback is posted without a serial listener.
            if (onlyConnectType == 1) {
                commListener.onConnectSuccess()
            } else {
                SerialPortCommManager.addListener(it, commListener)
            }
        }

        connected = true

        // A failure to build or start the airlink module is only logged; connect() still returns
        // with connected set to true.
        if (onlyConnectType != 2) {
            try {
                airlinkModule = AirlinkModule(context)
                airlinkModule?.setListener(relayListener)
                airlinkModule?.start()
            } catch (e: Exception) {
                Logger.getDefault().logInfo("连接G12图传模块失败:$e")
            }

        }

    }

    /**
     * In mode 1, onDisconnect is called directly so the session stops and the disconnected
     * callback can be posted. Otherwise only the listener is removed. Clearing link stops onData
     * from writing to the serial port.
     */
    override fun disconnect() {
        link?.let {
            if (onlyConnectType == 1) {
                commListener.onDisconnect()
            } else {
                SerialPortCommManager.removeListener(it, commListener)
            }
        }
        link = null
        connected = false
        if (onlyConnectType != 2) {
            airlinkModule?.stop()
        }
    }

}
