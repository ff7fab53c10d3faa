/*
 * Bridges an H20 remote controller's links to the SDK's device handlers. connect opens a serial
 * channel to the controller and one to its wireless link module, and starts a ModuleLink for two
 * TCP links. Bytes read on each channel go to every RC and airlink device's LinkHandler under the
 * matching LinkType; controller serial bytes are first parsed into packets by a ConnectionSession.
 * onData routes outbound bytes the other way, also by LinkType. The SDK callback gets
 * onRcConnected once per connect after the controller channel reports success, and onRcDisconnect
 * once after that when it disconnects, both posted through TaskDispatcher.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.SDKManagerCallBack
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.AirlinkDevice
import com.galbedex.rcsdk.codec.ConnectionSession
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.RcDevice
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.SerialPortKey
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.link2.LinkHandler
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.log.Logger

/**
 * connectType 0 uses every channel. 1 never registers rcListener with the serial manager and never
 * writes to the controller port. 2 does the same for the module port and never starts the TCP
 * links. Any other value behaves like 0, because only equality with 1 or 2 is tested.
 */
class H20RcConnection @JvmOverloads constructor(private val connectType: Int = 0) : LinkDispatcher() {

    /**
     * Set to CONNECTING by connect and to CONNECTED or CONNECTFAIL by rcListener; disconnect
     * leaves it unchanged. Only the controller serial channel drives it, so readiness ignores the
     * module and TCP links.
     */
    private var state = ConnectState.NONE
    private var rcChannel: SerialPortKey? = null
    private var airlinkChannel: SerialPortKey? = null
    private val monitor: ModuleLink = ModuleLink()
    private var session: ConnectionSession? = null
    private var connected = false
    private var lastError: SkyException? = null
    /**
     * Cleared by connect and set again by tryStartReady, so onRcConnected is posted at most once
     * per connect.
     */
    private var linkReady = true //通道是否做好准备
    /**
     * Set only when onRcConnected has been posted, so tryStopReady never posts onRcDisconnect
     * without a matching connect event.
     */
    private var allConnected = false //通道是否全部连接成功

    override fun getDeviceType(): DeviceType {
        return DeviceType.H20
    }

    override fun connect() {
        // Readiness flags are reset first, so a repeated connect can post onRcConnected again.
        lastError = null
        linkReady = false
        allConnected = false
        val mgr = SerialPortCommManager.instance
        rcChannel = mgr.createKey(AppConfig.rcDevPath(), AppConfig.rcBaudrate())
        // CONNECTING is set before any listener is registered, so a success delivered from inside
        // addListener moves state on to CONNECTED and is not overwritten.
        state = ConnectState.CONNECTING
        airlinkChannel =
            mgr.createKey(AppConfig.airlinkDevPath(), AppConfig.airlinkBaudrate())

        if (rcChannel != null) {
            // In mode 1, rcListener is never registered, so calling onConnectSuccess by hand still
            // builds the session and reports the controller as connected. No serial reads are
            // delivered to it.
            if (connectType == 1) {
                rcListener.onConnectSuccess()//设置为可用
            } else {
                mgr.addListener(rcChannel!!, rcListener)
            }
        }

        //连接遥控器上的无线链路模块
        if (airlinkChannel != null) {
            // airlinkRcListener keeps no state, so in mode 2 this call only logs.
            if (connectType == 2) {
                airlinkRcListener.onConnectSuccess()//设置为可用
            } else {
                mgr.addListener(airlinkChannel!!, airlinkRcListener)
            }
        }

        // The module link feeds RC2 traffic to rc2Listener and AIRLINK_SKY traffic to
        // airlinkSkyListener.
        if (connectType != 2) {
            monitor.listener = rc2Listener
            monitor.secondListener = airlinkSkyListener
            monitor.start2(null)
        }
        // Records only that connect ran; isConnect returns this, not whether any channel is
        // actually up.
        connected = true
    }

    fun onLinkSetup() {
    }

    override fun disconnect() {
        val mgr = SerialPortCommManager.instance

        if (rcChannel != null) {
            // In mode 1, onDisconnect is called by hand; it stops the session and posts
            // onRcDisconnect if onRcConnected was posted.
            if (connectType == 1) {
                rcListener.onDisconnect()
            } else {
                mgr.removeListener(rcChannel!!, rcListener)
            }
        }
        // The key is dropped in every mode, so afterwards onData writes nothing to this port.
        rcChannel = null

        if (airlinkChannel != null) {
            if (connectType == 2) {
                airlinkRcListener.onDisconnect()
            } else {
                mgr.removeListener(airlinkChannel!!, airlinkRcListener)
            }
        }
        airlinkChannel = null

        // The module link is stopped only in the modes where connect started it.
        if (connectType != 2) {
            monitor.stopPing()
        }

        // state is not reset here; the next connect sets it to CONNECTING again.
        connected = false
    }

    /**
     * Returns early unless state is CONNECTED; a NONE state adds nothing to the list, so the loop
     * passes. Its only caller sets CONNECTED just before, and the linkReady guard makes a second
     * success within one connect post nothing.
     */
    private fun tryStartReady() {
        val handlers: MutableList<ConnectState?> = ArrayList<ConnectState?>()
        if (state != ConnectState.NONE) {
            handlers.add(state)
        }

        for (h in handlers) {
            if (h != ConnectState.CONNECTED) {
                return
            }
        }
        if (!linkReady) {
            allConnected = true
            // callback is read when the dispatched task runs, so a callback set or cleared in
            // between is the one used.
            TaskDispatcher.instance.execute {
                val cb: SDKManagerCallBack? = callback
                if (cb != null) {
                    cb.onRcConnected()
                }
            }
            linkReady = true
        }
    }

    private fun tryStopReady() {
        if (allConnected) {
            TaskDispatcher.instance.execute {
                val cb: SDKManagerCallBack? = callback
                if (cb != null) {
                    cb.onRcDisconnect()
                }
            }
            allConnected = false
        }
    }

    override fun isConnect(): Boolean {
        return connected
    }

    /**
     * Routing: RC goes to the controller serial port, AIRLINK_RC to the module serial port, RC2 to
     * ModuleLink's primary TCP link and AIRLINK_SKY to its secondary link. Other types, a missing
     * key, and channels skipped by connectType drop the data without error.
     */
    override fun onData(type: LinkType, data: ByteArray) {
        when (type) {
            LinkType.RC -> if (rcChannel != null) {
                if (connectType != 1) {
                    val mgr = SerialPortCommManager.instance
                    mgr.sendData(rcChannel!!, data)
                }
            }

            LinkType.AIRLINK_RC -> if (airlinkChannel != null) {
                if (connectType != 2) {
                    val mgr = SerialPortCommManager.instance
                    mgr.sendData(airlinkChannel!!, data)
                }
            }

            LinkType.RC2 -> if (connectType != 2) {
                monitor.sendToController(data)
            }

            LinkType.AIRLINK_SKY -> if (connectType != 2) {
                monitor.sendToDevice(data)
            }

            else -> {}
        }
    }

    /**
     * Each success replaces session with a new one, so packets always come from the session built
     * for the latest controller connection.
     */
    private val rcListener: CommListener =
        object : CommListener {

            override fun onConnectSuccess() {
                this@H20RcConnection.session = ConnectionSession()
                // Each parsed packet goes to the handlers of both RC devices and airlink devices,
                // once for every RC entry in a handler's linkTypes().
                session?.setPacketCallback { datas: ByteArray ->
                    val devices: MutableList<RcDevice?>? = DeviceManager.instance.rcDevices()
                    if (devices != null) {
                        for (d in devices) {
                            val dispatcher: LinkHandler? = d!!.linkHandler()
                            for (type in dispatcher!!.linkTypes()) {
                                if (type === LinkType.RC) {
                                    dispatcher.dispatch(type, datas, datas.size)
                                }
                            }
                        }
                    }

                    val devices2: MutableList<AirlinkDevice?>? = DeviceManager.instance.airlinkDevices()
                    if (devices2 != null) {
                        for (d in devices2) {
                            val dispatcher: LinkHandler? = d!!.linkHandler()
                            for (type in dispatcher!!.linkTypes()) {
                                if (type === LinkType.RC) {
                                    dispatcher.dispatch(type, datas, datas.size)
                                }
                            }
                        }
                    }
                }
                session?.start()
                // CONNECTED must be set before tryStartReady, which returns early otherwise.
                state = ConnectState.CONNECTED
                Logger.getDefault().logWarn("遥控器连接成功")

                tryStartReady()
            }

            override fun onConnectFail(error: SkyException) {
                Logger.getDefault().logInfo("遥控器连接失败：$error")
                // A failure records the error and state but posts no SDK callback.
                lastError = error
                state = ConnectState.CONNECTFAIL
                onLinkSetup()
            }

            // Raw bytes are never dispatched directly; devices see them only as packets from the
            // session callback. Reads that arrive while session is null are dropped.
            override fun onReadData(data: ByteArray?) {
                if (data == null) {
                    return
                }
                if (this@H20RcConnection.session != null) {
                    this@H20RcConnection.session!!.parse(data)
                }
            }

            override fun onDisconnect() {
                if (this@H20RcConnection.session != null) {
                    // The session is stopped but kept; the next success replaces it.
                    this@H20RcConnection.session!!.stop()
                }
                Logger.getDefault().logWarn("遥控器断开连接")
                tryStopReady()
            }
        }

    /**
     * Receives lines and status text from ModuleLink's primary TCP link and passes each, without a
     * session, to every handler listing LinkType.RC2.
     */
    private val rc2Listener: CommListener =
        object : CommListener {
            override fun onConnectSuccess() {
            }

            override fun onConnectFail(error: SkyException) {
            }

            override fun onReadData(data: ByteArray?) {
                if (data == null) {
                    return
                }
                val devices: MutableList<RcDevice?>? = DeviceManager.instance.rcDevices()
                if (devices != null) {
                    for (d in devices) {
                        val dispatcher: LinkHandler = d!!.linkHandler()!!
                        for (type in dispatcher.linkTypes()) {
                            if (type === LinkType.RC2) {
                                dispatcher.dispatch(type, data, data.size)
                            }
                        }
                    }
                }

                val devices2: MutableList<AirlinkDevice?>? = DeviceManager.instance.airlinkDevices()
                if (devices2 != null) {
                    for (d in devices2) {
                        val dispatcher: LinkHandler = d!!.linkHandler()!!
                        for (type in dispatcher.linkTypes()) {
                            if (type === LinkType.RC2) {
                                dispatcher.dispatch(type, data, data.size)
                            }
                        }
                    }
                }
            }

            override fun onDisconnect() {}
        }

    /**
     * Receives lines from ModuleLink's secondary TCP link and passes each to every handler listing
     * LinkType.AIRLINK_SKY.
     */
    private val airlinkSkyListener: CommListener =
        object : CommListener {
            override fun onConnectSuccess() {
            }

            override fun onConnectFail(error: SkyException) {
            }

            override fun onReadData(data: ByteArray?) {
                if (data == null) {
                    return
                }
                val devices: MutableList<RcDevice?>? = DeviceManager.instance.rcDevices()
                if (devices != null) {
                    for (d in devices) {
                        val dispatcher: LinkHandler = d!!.linkHandler()!!
                        for (type in dispatcher.linkTypes()) {
                            if (type === LinkType.AIRLINK_SKY) {
                                dispatcher.dispatch(type, data, data.size)
                            }
                        }
                    }
                }

                val devices2: MutableList<AirlinkDevice?>? = DeviceManager.instance.airlinkDevices()
                if (devices2 != null) {
                    for (d in devices2) {
                        val dispatcher: LinkHandler = d!!.linkHandler()!!
                        for (type in dispatcher.linkTypes()) {
                            if (type === LinkType.AIRLINK_SKY) {
                                dispatcher.dispatch(type, data, data.size)
                            }
                        }
                    }
                }
            }

            override fun onDisconnect() {}
        }

    /**
     * Only logs connection events; bytes read from the module serial port go unparsed to every
     * handler listing LinkType.AIRLINK_RC.
     */
    private val airlinkRcListener: CommListener =
        object : CommListener {
            override fun onConnectSuccess() {
                Logger.getDefault().logWarn("H20无线模块串口打开成功")
            }

            override fun onConnectFail(error: SkyException) {
                Logger.getDefault().logWarn("H20无线模块串口打开失败$error")
            }

            override fun onReadData(data: ByteArray?) {
                if (data == null) {
                    return
                }
                val devices: MutableList<RcDevice?>? = DeviceManager.instance.rcDevices()
                if (devices != null) {
                    for (d in devices) {
                        val dispatcher: LinkHandler = d!!.linkHandler()!!
                        for (type in dispatcher.linkTypes()) {
                            if (type === LinkType.AIRLINK_RC) {
                                dispatcher.dispatch(type, data, data.size)
                            }
                        }
                    }
                }

                val devices2: MutableList<AirlinkDevice?>? = DeviceManager.instance.airlinkDevices()
                if (devices2 != null) {
                    for (d in devices2) {
                        val dispatcher: LinkHandler = d!!.linkHandler()!!
                        for (type in dispatcher.linkTypes()) {
                            if (type === LinkType.AIRLINK_RC) {
                                dispatcher.dispatch(type, data, data.size)
                            }
                        }
                    }
                }
            }

            override fun onDisconnect() {
                Logger.getDefault().logWarn("H20无线模块串口断开")
            }
        }

}
