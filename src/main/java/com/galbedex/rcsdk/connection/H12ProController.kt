/*
 * Manages the H12Pro remote controller over three channels, all built from AppConfig in connect():
 * a serial link and two UDP links, one sky-side and one rc-side. Each channel's listener sets that
 * channel's state and triggers checkAllConnected, which posts one onRcConnected once every
 * non-NONE channel is CONNECTED. A disconnect on any channel posts onRcDisconnect if that notice
 * went out. Serial bytes pass through a ConnectionSession to RcDataForwarder, UDP bytes go
 * straight to matching link handlers, and while connected the controller is polled to send AT+INFO
 * on the rc airlink channel.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ConnectionSession
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.Pollable
import com.galbedex.rcsdk.codec.PollingTaskRunner
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.SerialPortKey
import com.galbedex.rcsdk.commmanager.UDPCommManager
import com.galbedex.rcsdk.commmanager.UDPKey
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.log.Logger

/**
 * 管理 H12Pro 遥控器串口与两路 UDP 传输模块的连接、数据转发与连接状态通知。
 */
internal class H12ProController(private val onlyConnectType: Int = 0) : LinkDispatcher(), Pollable {
    override fun getDeviceType(): DeviceType = DeviceType.H12Pro

    /**
     * Set when onRcConnected is posted and cleared when onRcDisconnect is posted, so a disconnect
     * notice only follows a connected one.
     */
    private var connectNotified: Boolean = false
    private var lastError: SkyException? = null

    private var rcTransport: SerialPortKey? = null
    private var dataHandler: ConnectionSession? = null
    private var connected: Boolean = false

    private var airlinkSkyChannel: UDPKey? = null
    private var airlinkRcChannel: UDPKey? = null

    private val rcListener = object : CommListener {
        override fun onConnectSuccess() {
            setDataHandler(ConnectionSession())
            getDataHandler()?.setForwarder(RcDataForwarder)
            getDataHandler()?.start()
            setRcState(ConnectState.CONNECTED)
            Logger.getDefault().logWarn("遥控器连接成功")
            handleCheck()
        }

        override fun onConnectFail(e: SkyException) {
            setError(e)
            setRcState(ConnectState.CONNECTFAIL)
            // handleReady calls the empty onReady, so a failure only records the error and blocks
            // the notice through CONNECTFAIL.
            handleReady()
        }

        override fun onReadData(data: ByteArray?) {
            if (data == null) return
            getDataHandler()?.onReceive(data)
        }

        override fun onDisconnect() {
            getDataHandler()?.stop()
            Logger.getDefault().logWarn("遥控器断开连接")
            handleReset()
        }

    }

    private var airlinkSkyState: ConnectState = ConnectState.NONE

    private val airlinkSkyListener = object : CommListener {
        override fun onConnectSuccess() {
            setAirlinkSkyState(ConnectState.CONNECTED)
            Logger.getDefault().logWarn("接收机传输模块连接成功")
            handleCheck()
        }

        override fun onConnectFail(e: SkyException) {
            setError(e)
            setAirlinkSkyState(ConnectState.CONNECTFAIL)
            handleReady()
        }

        // UDP data skips the session: each handler of an rc or airlink device that lists
        // AIRLINK_SKY receives the bytes directly, once per matching entry.
        override fun onReadData(data: ByteArray?) {
            if (data == null) return
            DeviceManager.instance.getRcDevices()?.forEach {
                val handler = it.linkHandler()
                handler.getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_SKY) {
                        handler.handleData(type, data, data.size)
                    }
                }
            }
            DeviceManager.instance.getAirlinkDevices()?.forEach {
                it.linkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_SKY) {
                        it.linkHandler().handleData(type, data, data.size)
                    }
                }
            }
        }

        // Neither UDP disconnect changes its channel state; it only may post the disconnect notice
        // that is shared with the other two channels.
        override fun onDisconnect() {
            Logger.getDefault().logWarn("接收机传输模块断开")
            handleReset()
        }

    }

    private var airlinkRcState: ConnectState = ConnectState.NONE

    /**
     * Millisecond time of the last AT+INFO send; starting at 0 makes the first poll send at once.
     */
    private var lastInfoSendTime = 0L

    private val airlinkRcListener = object : CommListener {
        override fun onConnectSuccess() {
            setAirlinkRcState(ConnectState.CONNECTED)
            Logger.getDefault().logWarn("遥控器传输模块连接成功")
            handleCheck()
        }

        override fun onConnectFail(e: SkyException) {
            setError(e)
            setAirlinkRcState(ConnectState.CONNECTFAIL)
            handleReady()
        }

        // Same fan-out as the sky channel, but for handlers that list AIRLINK_RC.
        override fun onReadData(data: ByteArray?) {
            if (data == null) return
            DeviceManager.instance.getRcDevices()?.forEach {
                val handler = it.linkHandler()
                handler.getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_RC) {
                        handler.handleData(type, data, data.size)
                    }
                }
            }
            DeviceManager.instance.getAirlinkDevices()?.forEach {
                it.linkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_RC) {
                        it.linkHandler().handleData(type, data, data.size)
                    }
                }
            }
        }

        override fun onDisconnect() {
            Logger.getDefault().logWarn("遥控器传输模块断开")
            handleReset()
        }

    }

    override fun connect() {
        lastError = null
        // Arms one connected notice for this call; startPending is declared further down.
        startPending = false
        connectNotified = false

        val config = AppConfig
        rcTransport = SerialPortCommManager.createKey(config.h12ProDevPath, config.h12ProBaudrate)
        // Both UDP keys use the same local bindPort and differ only in remote address and port.
        airlinkSkyChannel = UDPCommManager
            .createKey(config.bindPort, config.skyRemoteIp, config.skyRemotePort, false, false)
        airlinkRcChannel = UDPCommManager
            .createKey(config.bindPort, config.rcRemoteIp, config.rcRemotePort, false, false)

        // All three channels start CONNECTING, so the notice waits for each to report success; for
        // example one success leaves two CONNECTING and checkAllConnected returns early.
        rcState = ConnectState.CONNECTING
        airlinkSkyState = ConnectState.CONNECTING
        airlinkRcState = ConnectState.CONNECTING

        // In mode 1 the success callback runs inline, creating and starting the session at once;
        // in mode 2 both airlink successes run inline, so only the serial success is still
        // awaited.
        rcTransport?.let { key ->
            if (onlyConnectType == 1) {
                rcListener.onConnectSuccess()
            } else {
                SerialPortCommManager.addListener(key, rcListener)
            }
        }
        airlinkSkyChannel?.let { key ->
            if (onlyConnectType == 2) {
                airlinkSkyListener.onConnectSuccess()
            } else {
                UDPCommManager.addListener(key, airlinkSkyListener)
            }
        }
        airlinkRcChannel?.let { key ->
            if (onlyConnectType == 2) {
                airlinkRcListener.onConnectSuccess()
            } else {
                UDPCommManager.addListener(key, airlinkRcListener)
            }
        }

        // Adds this controller to the polling runner that calls poll(); disconnect() removes it
        // again.
        PollingTaskRunner.getInstance().addTask(this)
        connected = true
    }

    override fun disconnect() {
        // In the bypassed modes disconnect() calls onDisconnect itself, which can post
        // onRcDisconnect; with real listeners it only unregisters, and no notice comes from here.
        rcTransport?.let { key ->
            if (onlyConnectType == 1) {
                rcListener.onDisconnect()
            } else {
                SerialPortCommManager.removeListener(key, rcListener)
            }
        }
        rcTransport = null

        airlinkSkyChannel?.let { key ->
            if (onlyConnectType == 2) {
                airlinkSkyListener.onDisconnect()
            } else {
                UDPCommManager.removeListener(key, airlinkSkyListener)
            }
        }
        airlinkSkyChannel = null

        airlinkRcChannel?.let { key ->
            if (onlyConnectType == 2) {
                airlinkRcListener.onDisconnect()
            } else {
                UDPCommManager.removeListener(key, airlinkRcListener)
            }
        }
        airlinkRcChannel = null

        PollingTaskRunner.getInstance().removeTask(this)
        connected = false
    }

    override fun isConnect(): Boolean {
        return connected
    }

    /**
     * 按链路类型把数据发送到对应通道。
     */
    override fun onData(type: LinkType, data: ByteArray) {
        // A return inside let leaves onData entirely; in mode 2 this also drops the AT+INFO
        // command sent by poll().
        when (type) {
            LinkType.RC -> rcTransport?.let { key ->
                if (onlyConnectType == 1) {
                    return
                }
                SerialPortCommManager.sendData(key, data)
            }

            LinkType.AIRLINK_SKY -> airlinkSkyChannel?.let { key ->
                if (onlyConnectType == 2) {
                    return
                }
                UDPCommManager.sendPayload(key, data)
            }

            LinkType.AIRLINK_RC -> airlinkRcChannel?.let { key ->
                if (onlyConnectType == 2) {
                    return
                }
                UDPCommManager.sendPayload(key, data)
            }

            else -> {}
        }
    }

    /**
     * 任一通道连接失败时调用，当前无操作。
     */
    private fun onReady() {

    }

    /**
     * 为 true 时不再发出连接通知；connect() 时重置。
     */
    private var startPending: Boolean = true

    /**
     * 所有非 NONE 通道均已连接时，通知上层遥控器已连接一次。
     */
    private fun checkAllConnected() {
        // Channels still NONE are ignored; after connect() all three are set, so every one must be
        // CONNECTED, and a CONNECTFAIL blocks the notice until that channel reports success.
        val states = mutableListOf<ConnectState>()
        if (rcState != ConnectState.NONE) {
            states.add(rcState)
        }
        if (airlinkSkyState != ConnectState.NONE) {
            states.add(airlinkSkyState)
        }
        if (airlinkRcState != ConnectState.NONE) {
            states.add(airlinkRcState)
        }

        for (state in states) {
            if (state != ConnectState.CONNECTED) {
                return
            }
        }
        // Set true again after notifying, so later successes send nothing until the next
        // connect().
        if (!startPending) {
            connectNotified = true
            TaskDispatcher.execute { callback?.onRcConnected() }
            startPending = true
        }
    }

    /**
     * 仅在已通知连接后，通知上层遥控器断开。
     */
    private fun notifyDisconnected() {
        if (connectNotified) {
            TaskDispatcher.execute { callback?.onRcDisconnect() }
            connectNotified = false
        }
    }

    /**
     * 记录最近一次连接错误。
     */
    private fun setError(e: SkyException?) {
        lastError = e
    }

    /**
     * 遥控器串口通道状态。
     */
    private var rcState: ConnectState = ConnectState.NONE

    private fun setRcState(state: ConnectState) {
        rcState = state
    }


    private fun handleReady() {
        onReady()
    }

    private fun handleCheck() {
        checkAllConnected()
    }

    private fun handleReset() {
        notifyDisconnected()
    }

    /**
     * 返回用于接收数据转发的共享数据处理句柄。
     */
    private fun getDataHandler(): ConnectionSession? {
        return dataHandler
    }

    /**
     * 更新接收机传输通道状态。
     */
    private fun setAirlinkSkyState(state: ConnectState) {
        airlinkSkyState = state
    }

    private fun setDataHandler(handler: ConnectionSession?) {
        dataHandler = handler
    }

    private fun setAirlinkRcState(state: ConnectState) {
        airlinkRcState = state
    }

    /**
     * Session forwarder for serial data: passes each block to the handlers of rc and airlink
     * devices, once per RC entry they list.
     */
    private object RcDataForwarder : (ByteArray) -> Unit {
        override fun invoke(input: ByteArray) {
            DeviceManager.instance.getRcDevices()?.forEach {
                val handler = it.linkHandler()
                handler.getLinkTypes().forEach { type ->
                    if (type == LinkType.RC) {
                        handler.handleData(type, input, input.size)
                    }
                }
            }
            DeviceManager.instance.getAirlinkDevices()?.forEach {
                it.linkHandler().getLinkTypes().forEach { type ->
                    if (type == LinkType.RC) {
                        it.linkHandler().handleData(type, input, input.size)
                    }
                }
            }
        }
    }

    /**
     * Sends AT+INFO at most once per 900 ms of wall time. After a send at 1000, polls through 1900
     * skip and the first poll at 1901 or later sends. If the clock moves back, sends stop until it
     * passes the stored time plus 900.
     */
    override fun poll() {
        val now = System.currentTimeMillis()
        if (now - lastInfoSendTime > 900) {
            lastInfoSendTime = now
            val infoCmd = "AT+INFO\r\n"
            onData(LinkType.AIRLINK_RC, infoCmd.toByteArray())
            Logger.getDefault().logWarn("发送AT+INFO")
        }
    }
}
