/*
 * Manages one serial-port link to the H12 remote controller and relays its data. connect() builds
 * a serial key from the AppConfig device path and baud rate and registers rcListener, whose
 * callbacks drive the rest. On success a new ConnectionSession is started with H12DataForwarder,
 * incoming bytes go through that session, and outgoing RC data is written back through onData.
 * rcState, startPending and rcStarted together make onRcConnected fire at most once per connect()
 * call, and onRcDisconnect fire only after it.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ConnectionSession
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.SerialPortKey
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.log.Logger

/**
 * H12 控制器，负责遥控器串口连接生命周期管理与数据转发。
 */
internal class H12Controller : LinkDispatcher() {
    override fun getDeviceType(): DeviceType = DeviceType.H12

    /** 遥控器是否已通知上层连接。 */
    private var rcStarted = false

    /** 最近一次连接错误。 */
    private var lastError: SkyException? = null

    /** 遥控器串口传输通道。 */
    private var rcTransport: SerialPortKey? = null

    /** 遥控器通道状态。 */
    private var rcState: ConnectState = ConnectState.NONE

    /** 为 true 时不再发出连接通知；connect() 时重置。 */
    private var startPending: Boolean = true

    /** 共享数据处理会话。 */
    private var dataHandler: ConnectionSession? = null

    /** 控制器是否已连接。 */
    private var connected: Boolean = false

    private val rcListener = object : CommListener {
        override fun onConnectSuccess() {
            // Each success installs and starts a fresh session before rcState becomes CONNECTED
            // and before the connected notice is checked.
            setDataHandler(ConnectionSession())
            getDataHandler()?.setForwarder(H12DataForwarder)
            getDataHandler()?.start()
            setRcState(ConnectState.CONNECTED)
            Logger.getDefault().logWarn("遥控器连接成功")
            handleCheck()
        }

        override fun onConnectFail(e: SkyException) {
            Logger.getDefault().logInfo("遥控器连接失败：$e")
            // Failure leaves rcState at CONNECTFAIL, which makes checkAllConnected return early,
            // so no connected notice is sent; handleReady then does nothing.
            setError(e)
            setRcState(ConnectState.CONNECTFAIL)
            handleReady()
        }

        override fun onReadData(data: ByteArray?) {
            // Null reads are dropped, and reads that arrive before any success find no session and
            // are dropped by the safe call.
            if (data == null) return
            getDataHandler()?.onReceive(data)
        }

        override fun onDisconnect() {
            // The stopped session stays referenced until the next success replaces it; the
            // disconnect notice goes out only if a connected notice was sent.
            getDataHandler()?.stop()
            Logger.getDefault().logWarn("遥控器断开连接")
            handleReset()
        }

    }

    /**
     * 建立遥控器串口通信。
     */
    override fun connect() {
        // Clearing startPending arms one connected notice for this call, and clearing rcStarted
        // keeps a stale disconnect notice from following.
        lastError = null
        startPending = false
        rcStarted = false

        val config = AppConfig
        rcTransport = SerialPortCommManager.createKey(config.h12DevPath, config.h12Baudrate)
        rcState = ConnectState.CONNECTING
        rcTransport?.let { SerialPortCommManager.addListener(it, rcListener) }
        // isConnect reports this flag, which means connect() was called, not that the serial link
        // has reported success.
        connected = true
    }

    /**
     * 断开遥控器传输并清理状态。
     */
    override fun disconnect() {
        // Removes the listener and drops the key but neither stops the session nor sends a
        // disconnect notice itself; those happen only in onDisconnect.
        rcTransport?.let { SerialPortCommManager.removeListener(it, rcListener) }
        rcTransport = null

        connected = false
    }

    override fun isConnect(): Boolean {
        return connected
    }

    /**
     * 将遥控器数据发送到对应传输通道。
     */
    override fun onData(type: LinkType, data: ByteArray) {
        when (type) {
            // Only RC data is written; other link types are ignored, and with no key (before
            // connect or after disconnect) the data is dropped.
            LinkType.RC -> rcTransport?.let { SerialPortCommManager.sendData(it, data) }
            else -> {}
        }
    }

    /**
     * 连接失败时调用，当前无操作。
     */
    private fun onReady() {

    }

    /**
     * 遥控器通道已连接时，通知上层遥控器已连接一次。
     */
    private fun checkAllConnected() {
        // The list holds rcState unless it is NONE; for example CONNECTING returns early, while
        // CONNECTED reaches the notice.
        val states = mutableListOf<ConnectState>()
        if (rcState != ConnectState.NONE) {
            states.add(rcState)
        }

        for (state in states) {
            if (state != ConnectState.CONNECTED) {
                return
            }
        }
        // startPending starts true and is set true again after notifying, so repeated successes
        // send nothing more until the next connect().
        if (!startPending) {
            rcStarted = true
            TaskDispatcher.execute { callback?.onRcConnected() }
            startPending = true
        }
    }

    /**
     * 仅在已通知连接后，通知上层遥控器断开。
     */
    private fun notifyDisconnected() {
        if (rcStarted) {
            TaskDispatcher.execute { callback?.onRcDisconnect() }
            rcStarted = false
        }
    }

    /**
     * 记录遥控器连接错误。
     */
    private fun setError(e: SkyException?) {
        lastError = e
    }

    /**
     * 更新遥控器通道状态。
     */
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
     * 返回用于接收数据的共享解析器。
     */
    private fun getDataHandler(): ConnectionSession? {
        return dataHandler
    }

    private fun setDataHandler(handler: ConnectionSession?) {
        dataHandler = handler
    }

    /**
     * Set as each session's forwarder; passes every byte block to the link handlers of all rc
     * devices and then all airlink devices, once per RC entry a handler lists, and skips a null
     * device list.
     */
    private object H12DataForwarder : (ByteArray) -> Unit {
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
}
