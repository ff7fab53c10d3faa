/*
 * Connects the H30 over a serial RC channel, a serial airlink RC channel, a UDP airlink sky
 * channel and a ModemLink that carries RC2 and AIRLINK_SKY2 traffic. connect() creates each
 * channel key from AppConfig and gives each channel one CommListener. Each listener records its
 * channel's ConnectState and passes incoming bytes to every RC and airlink device handler that
 * lists the matching LinkType. onData works in the other direction, sending a device's outgoing
 * buffer on the channel for its LinkType. The channel states, connectPending and connectedNotified
 * together make sure onRcConnected is posted at most once per connect(), after every tracked
 * channel reports success, and that onRcDisconnect follows only after that.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.codec.ConnectionSession
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.SerialPortKey
import com.galbedex.rcsdk.commmanager.UDPCommManager
import com.galbedex.rcsdk.commmanager.UDPKey
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.log.Logger

/**
 * onlyConnectType 0 uses every channel normally. With 1, the RC channel is marked connected
 * without being listened on, and RC sends are dropped. With 2, the same is done for both airlink
 * channels, the ModemLink is neither started nor stopped, and AIRLINK_RC, AIRLINK_SKY, RC2 and
 * AIRLINK_SKY2 sends are dropped.
 */
class H30Connection(private val onlyConnectType: Int = 0) : LinkDispatcher() {
    /**
     * Channel keys are null before connect() and after disconnect(); onData drops outgoing data
     * for any channel whose key is null.
     */
    private var rcChannel: SerialPortKey? = null
    private var airlinkRcChannel: SerialPortKey? = null
    private var airlinkSkyChannel: UDPKey? = null
    /**
     * Holds the exception from the latest onConnectFail of any channel; connect() clears it.
     */
    private var lastError: SkyException? = null
    private var session: ConnectionSession? = null
    /**
     * A channel set to CONNECTFAIL makes the all() check in notifyConnectedIfReady false until the
     * next connect() resets the states to CONNECTING.
     */
    private var rcState = ConnectState.NONE
    private var airlinkRcState = ConnectState.NONE
    private var airlinkSkyState = ConnectState.NONE

    /**
     * True means no connected notice is wanted. It starts true, connect() clears it, and
     * notifyConnectedIfReady sets it again after posting, so onRcConnected fires at most once per
     * connect().
     */
    private var connectPending = true
    /**
     * Lets notifyDisconnectIfNeeded post onRcDisconnect only after a connect notice, and only once
     * even if several channels report a disconnect.
     */
    private var connectedNotified = false
    /**
     * Follows only which of connect() or disconnect() ran last, not the channel states.
     */
    private var connected = false


    private val rcListener = object : CommListener {
        override fun onConnectFail(exception: SkyException?) {
            Logger.getDefault().logInfo("遥控器连接失败：${exception}")
            lastError = exception
            rcState = ConnectState.CONNECTFAIL
            handleFailure()
        }

        override fun onConnectSuccess() {
            // A new session is built on each success. Its transformer passes each output buffer,
            // whole, to every RC and airlink device handler that lists LinkType.RC.
            session = ConnectionSession()
            session?.setTransformer { data ->
                DeviceManager.getRcDevices()?.forEach { device ->
                    val handle = device.getLinkHandler()
                    handle.getLinkTypes().forEach {
                        if (it == LinkType.RC) {
                            handle.deliver(it, data, data.size)
                        }
                    }
                }
                DeviceManager.getAirlinkDevices()?.forEach {
                    it.getLinkHandler().getLinkTypes().forEach { type ->
                        if (type == LinkType.RC) {
                            it.getLinkHandler().deliver(type, data, data.size)
                        }
                    }
                }
            }
            session?.start()
            rcState = ConnectState.CONNECTED
            Logger.getDefault().logWarn("遥控器连接成功")
            notifyConnectedIfReady()
        }

        override fun onDisconnect() {
            // The session is stopped but the reference is kept; the next success replaces it.
            session?.stop()
            Logger.getDefault().logWarn("遥控器断开连接")
            notifyDisconnectIfNeeded()
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }
            // Raw serial bytes go into the session, and devices see only what the session passes
            // to its transformer. Before the first success session is null, so the bytes are
            // dropped.
            session?.pushData(data)
        }
    }

    private val airlinkRcListener = object : CommListener {
        override fun onConnectFail(exception: SkyException?) {
            lastError = exception
            airlinkRcState = ConnectState.CONNECTFAIL
            handleFailure()
        }

        override fun onConnectSuccess() {
            airlinkRcState = ConnectState.CONNECTED
            Logger.getDefault().logWarn("遥控器传输模块连接成功")
            notifyConnectedIfReady()
        }

        override fun onDisconnect() {
            Logger.getDefault().logWarn("遥控器传输模块断开")
            notifyDisconnectIfNeeded()
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }
            // Unlike the RC channel, these bytes skip any session. They go to RC devices first,
            // then airlink devices, and only through handlers that list AIRLINK_RC; a null device
            // list is skipped.
            DeviceManager.getRcDevices()?.forEach { device ->
                val handle = device.getLinkHandler()
                handle.getLinkTypes().forEach {
                    if (it == LinkType.AIRLINK_RC) {
                        handle.deliver(it, data, data.size)
                    }
                }
            }
            DeviceManager.getAirlinkDevices()?.forEach {
                it.getLinkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_RC) {
                        it.getLinkHandler().deliver(type, data, data.size)
                    }
                }
            }
        }
    }

    private val airlinkSkyListener = object : CommListener {
        override fun onConnectFail(exception: SkyException?) {
            lastError = exception
            airlinkSkyState = ConnectState.CONNECTFAIL
            handleFailure()
        }

        override fun onConnectSuccess() {
            airlinkSkyState = ConnectState.CONNECTED
            Logger.getDefault().logWarn("接收机传输模块连接成功")
            notifyConnectedIfReady()
        }

        override fun onDisconnect() {
            Logger.getDefault().logWarn("接收机传输模块断开")
            notifyDisconnectIfNeeded()
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }
            // Uses the same delivery as the airlink RC channel, keyed on AIRLINK_SKY.
            DeviceManager.getRcDevices()?.forEach { device ->
                val handle = device.getLinkHandler()
                handle.getLinkTypes().forEach {
                    if (it == LinkType.AIRLINK_SKY) {
                        handle.deliver(it, data, data.size)
                    }
                }
            }
            DeviceManager.getAirlinkDevices()?.forEach {
                it.getLinkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_SKY) {
                        it.getLinkHandler().deliver(type, data, data.size)
                    }
                }
            }
        }
    }
    /**
     * Shared by both data listeners below; outgoing RC2 and AIRLINK_SKY2 data also goes through
     * it.
     */
    private val rc2Link = ModemLink()
    private val rc2Listener = Rc2DataListener()
    private val airlinkSky2Listener = Airlink2DataListener()

    /**
     * A nested class, not inner, so it cannot reach this connection's state. Connection events are
     * ignored, and only incoming data is passed to handlers that list RC2.
     */
    class Rc2DataListener : CommListener {
        override fun onConnectFail(exception: SkyException?) {
        }

        override fun onConnectSuccess() {
        }

        override fun onDisconnect() {
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }
            DeviceManager.getRcDevices()?.forEach { device ->
                val handle = device.getLinkHandler()
                handle.getLinkTypes().forEach {
                    if (it == LinkType.RC2) {
                        handle.deliver(it, data, data.size)
                    }
                }
            }
            DeviceManager.getAirlinkDevices()?.forEach {
                it.getLinkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.RC2) {
                        it.getLinkHandler().deliver(type, data, data.size)
                    }
                }
            }
        }

    }

    /**
     * Attached as the ModemLink's secondListener. Like Rc2DataListener, it ignores connection
     * events and only passes incoming data to handlers that list AIRLINK_SKY2.
     */
    class Airlink2DataListener : CommListener {
        override fun onConnectFail(exception: SkyException?) {
        }

        override fun onConnectSuccess() {
        }

        override fun onDisconnect() {
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) {
                return
            }
            DeviceManager.getRcDevices()?.forEach { device ->
                val handle = device.getLinkHandler()
                handle.getLinkTypes().forEach {
                    if (it == LinkType.AIRLINK_SKY2) {
                        handle.deliver(it, data, data.size)
                    }
                }
            }
            DeviceManager.getAirlinkDevices()?.forEach {
                it.getLinkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_SKY2) {
                        it.getLinkHandler().deliver(type, data, data.size)
                    }
                }
            }
        }

    }

    // Failures are only recorded in lastError; no callback is raised here.
    private fun handleFailure() {
    }

    override fun onData(
        type: LinkType,
        buffer: ByteArray
    ) {
        // A LinkType with no branch here is dropped without any error.
        when (type) {
            LinkType.RC -> {
                // Suppressed in mode 1, where the RC channel has no registered listener.
                rcChannel?.let { key ->
                    if (onlyConnectType != 1) {
                        SerialPortCommManager.sendData(key, buffer)
                    }
                }
            }

            LinkType.AIRLINK_RC -> {
                airlinkRcChannel?.let { key ->
                    if (onlyConnectType != 2) {
                        SerialPortCommManager.sendData(key, buffer)
                    }
                }
            }

            LinkType.AIRLINK_SKY -> {
                airlinkSkyChannel?.let { key ->
                    if (onlyConnectType != 2) {
                        // The UDP channel uses sendPayload, while the serial channels use
                        // sendData.
                        UDPCommManager.sendPayload(key, buffer)
                    }
                }
            }
            LinkType.RC2 -> {
                if (onlyConnectType != 2) {
                    rc2Link.send(buffer)
                }
            }

            LinkType.AIRLINK_SKY2 -> {
                if (onlyConnectType != 2) {
                    // AIRLINK_SKY2 goes through requireData on the same ModemLink, not through
                    // send.
                    rc2Link.requireData(buffer)
                }
            }
            else -> {}
        }
    }

    private fun notifyConnectedIfReady() {
        // States still NONE are left out. Example: after connect() in mode 0 all three are
        // CONNECTING. RC success alone leaves two CONNECTING, and the post fires only on the third
        // success, provided none has become CONNECTFAIL.
        val states =
            listOf(rcState, airlinkSkyState, airlinkRcState).filter { it != ConnectState.NONE }
        if (states.all { it == ConnectState.CONNECTED } && !connectPending) {
            connectedNotified = true
            // Posted through TaskDispatcher, so callback is read when the task runs, not at this
            // point.
            TaskDispatcher.post { callback?.onRcConnected() }
            connectPending = true
        }
    }

    private fun notifyDisconnectIfNeeded() {
        if (connectedNotified) {
            TaskDispatcher.post { callback?.onRcDisconnect() }
            connectedNotified = false
        }
    }

    override fun isConnect(): Boolean {
        return connected
    }

    override fun connect() {
        // The flags are reset before any key is created because in modes 1 and 2 listener success
        // methods run synchronously inside this call and must see the fresh state.
        lastError = null
        connectPending = false
        connectedNotified = false
        airlinkRcState = ConnectState.CONNECTING
        airlinkSkyState = ConnectState.CONNECTING

        rcChannel = SerialPortCommManager.createKey(
            AppConfig.getRcDevPath(),
            AppConfig.getRcBaudrate()
        )
        // Set even if createKey returned null. In that case no listener runs and the state stays
        // CONNECTING, which keeps notifyConnectedIfReady from reporting.
        rcState = ConnectState.CONNECTING
        rcChannel?.let { key ->
            if (onlyConnectType == 1) {
                // In mode 1 this runs while both airlink states are still CONNECTING, so only
                // rcState changes and nothing is posted yet.
                rcListener.onConnectSuccess()
            } else {
                SerialPortCommManager.addListener(key, rcListener)
            }
        }

        airlinkRcChannel = SerialPortCommManager.createKey(
            AppConfig.getAirlinkDevPath(),
            AppConfig.getAirlinkBaudrate()
        )
        airlinkRcState = ConnectState.CONNECTING
        airlinkRcChannel?.let { key ->
            if (onlyConnectType == 2) {
                // In mode 2 rcState is still CONNECTING here, so the connected notice waits for
                // the RC serial listener.
                airlinkRcListener.onConnectSuccess()
            } else {
                SerialPortCommManager.addListener(key, airlinkRcListener)
            }
        }

        val skyIP = AppConfig.getSkyIp()

        // The configured sky port is passed for both port arguments, with the sky IP between them.
        airlinkSkyChannel = UDPCommManager.createKey(AppConfig.getSkyPort(), skyIP, AppConfig.getSkyPort())
        airlinkSkyState = ConnectState.CONNECTING
        airlinkSkyChannel?.let { key ->
            if (onlyConnectType == 2) {
                airlinkSkyListener.onConnectSuccess()
            } else {
                UDPCommManager.addListener(key, airlinkSkyListener)
            }
        }
        if (onlyConnectType != 2) {
            // Both data listeners are attached before start2 is called.
            rc2Link.secondListener = airlinkSky2Listener
            rc2Link.listener = rc2Listener
            rc2Link.start2(null)
        }
        // Set whether or not any channel has reported success.
        connected = true
    }


    override fun getDeviceType(): DeviceType {
        return DeviceType.H30
    }

    override fun disconnect() {
        // In the bypass modes no listener was registered, so its onDisconnect is called directly,
        // which posts onRcDisconnect if a connect notice went out. Otherwise the listener is only
        // removed.
        rcChannel?.let {
            if (onlyConnectType == 1) {
                rcListener.onDisconnect()
            } else {
                SerialPortCommManager.removeListener(it, rcListener)
            }
        }
        // Clearing each key makes onData drop later sends for that channel.
        rcChannel = null

        airlinkRcChannel?.let {
            if (onlyConnectType == 2) {
                airlinkRcListener.onDisconnect()
            } else {
                SerialPortCommManager.removeListener(it, airlinkRcListener)
            }
        }
        airlinkRcChannel = null

        airlinkSkyChannel?.let {
            if (onlyConnectType == 2) {
                airlinkSkyListener.onDisconnect()
            } else {
                UDPCommManager.removeListener(it, airlinkSkyListener)
            }
        }
        airlinkSkyChannel = null
        if (onlyConnectType != 2) {
            // The ModemLink is stopped only in the modes where connect() started it.
            rc2Link.stopPing()
        }
        connected = false
    }
}
