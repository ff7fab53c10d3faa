/*
 * H16Device is a LinkDispatcher that joins an RC local-socket channel, a second "sky" local-socket
 * channel and an AirLinkController, and onlyConnectType chooses which of them are used. Value 1
 * skips the sockets and calls the socket listeners' connect and disconnect callbacks directly;
 * value 2 skips the AirLinkController; any other value uses both. Outbound data goes through
 * onData, which picks the socket or the AirLinkController by LinkType. Inbound data from each
 * source is passed to every rc device and then every airlink device in DeviceManager whose link
 * handler supports the matching LinkType. The types are RC from the rc channel through a
 * ConnectionSession, RC2 from the sky channel, and AIRLINK_RC or AIRLINK_SKY from the
 * AirLinkController's two listeners.
 */
package com.galbedex.rcsdk.connection

import android.content.Context
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.ConnectionSession
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.LocalSocketCommManager
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.log.Logger

class H16Device(
    private val context: Context,
    private val onlyConnectType: Int = 0
) :
    LinkDispatcher() {

    /**
     * Bound to the RC address and connected to its peer; onData sends RC data on it, and
     * connectListener receives from it.
     */
    private val rcChannel = LocalSocketCommManager.createKey(
        bindAddress = AppConfig.rcAddress(),
        connectAddress = AppConfig.rcPeerAddress()
    )

    /**
     * Bound to the sky address with an empty connect address; in this class it is only listened on
     * by rc2Listener and is never sent to from onData.
     */
    private val skyChannel = LocalSocketCommManager.createKey(
        bindAddress = AppConfig.skyAddress(),
        connectAddress = ""
    )

    private val connectListener = ConnectListener()

    private val rc2Listener = Rc2Forwarder()

    private val airlinkRcListener = AirlinkRcForwarder()

    private val airlinkSkyListener = AirlinkSkyForwarder()

    /**
     * A new session is created on each onConnectSuccess; incoming RC bytes are not dispatched
     * while it is still null.
     */
    private var session: ConnectionSession? = null

    /**
     * Tracks only the RC channel, through ConnectListener; the sky channel and the air link do not
     * affect isConnect.
     */
    private var connected = false

    private var airLink: AirLinkController? = null

    override fun getDeviceType(): DeviceType {
        return DeviceType.H16
    }

    override fun connect() {
        // Type 1 opens no sockets, so the listeners are told directly that they connected; RC then
        // counts as connected and a session is created, yet onData sends no RC data in this mode.
        if (onlyConnectType == 1) {
            connectListener.onConnectSuccess()
            rc2Listener.onConnectSuccess()
        } else {
            LocalSocketCommManager.addListener(rcChannel, connectListener)
            LocalSocketCommManager.addListener(skyChannel, rc2Listener)
        }

        // The listeners are assigned before start2, so any callback raised by start2 already
        // reaches the forwarders.
        if (onlyConnectType != 2) {
            try {
                // Each connect builds a fresh AirLinkController and replaces the field.
                airLink = AirLinkController()
                airLink?.apply {
                    listener = airlinkRcListener
                    secondListener = airlinkSkyListener
                    start2(context)
                }
            } catch (e: Exception) {
                // If the constructor throws, airLink keeps its old value; if start2 throws,
                // airLink holds a controller that was not fully started; in both cases the error
                // is only logged.
                Logger.getDefault().logInfo("连接H16图传模块失败:$e")
            }
        }
    }

    override fun disconnect() {
        // Mirrors connect: type 1 calls the local disconnect callbacks, so onRcDisconnect still
        // fires; other types just remove the listeners.
        if (onlyConnectType == 1) {
            connectListener.onDisconnect()
            rc2Listener.onDisconnect()
        } else {
            LocalSocketCommManager.removeListener(rcChannel, connectListener)
            LocalSocketCommManager.removeListener(skyChannel, rc2Listener)
        }

        if (onlyConnectType != 2) {
            try {
                // stopPing stops both the D2D and the air services, while airLink itself is kept.
                airLink?.stopPing()
            } catch (e: Exception) {
                Logger.getDefault().logInfo("断开H16图传模块失败:$e")
            }
        }
    }

    override fun onData(type: LinkType, data: ByteArray) {
        when (type) {
            LinkType.RC -> {
                if (onlyConnectType != 1) {
                    // Type 1 has no RC socket, so RC data is dropped.
                    LocalSocketCommManager.sendData(rcChannel, data)
                }
            }

            LinkType.AIRLINK_RC -> {
                if (onlyConnectType != 2) {
                    // Both air link types go to the same handleData, which acts on the command
                    // name inside the payload rather than on the LinkType.
                    airLink?.handleData(data)
                }
            }

            LinkType.AIRLINK_SKY -> {
                if (onlyConnectType != 2) {
                    airLink?.handleData(data)
                }
            }

            else -> {}
        }
    }

    override fun isConnect() = connected


    private inner class ConnectListener : CommListener {
        override fun onConnectSuccess() {
            connected = true
            session = ConnectionSession().apply {
                // Each RC payload goes to all rc devices first and then to all airlink devices,
                // once for each supported type that equals RC, so a handler that lists RC twice
                // gets the data twice.
                setDataHandler { it ->
                    //通过LinkType决定数据去向
                    DeviceManager.rcDevices()?.forEach { device ->
                        device.linkHandler().supportedTypes().forEach { type ->
                            if (type == LinkType.RC) {
                                device.linkHandler()
                                    .handle(type, it, it.size)
                            }
                        }
                    }
                    DeviceManager.airlinkDevices()?.forEach { device ->
                        device.linkHandler().supportedTypes().forEach { type ->
                            if (type == LinkType.RC) {
                                device.linkHandler()
                                    .handle(type, it, it.size)
                            }
                        }
                    }
                }
            }
            session?.start()
            callback?.onRcConnected()
        }

        override fun onConnectFail(e: SkyException?) {
            connected = false
        }

        override fun onDisconnect() {
            connected = false
            callback?.onRcDisconnect()
        }

        override fun onReadData(bytes: ByteArray?) {
            // Null reads are ignored; other bytes go to the session created in onConnectSuccess,
            // and nothing is dispatched before that.
            if (bytes == null) {
                return
            }
            session?.dispatch(bytes)
        }
    }

    /**
     * Receives from the sky channel and passes each non-null payload on as RC2, with the same
     * rc-then-airlink order as the RC path but no session; connection events are ignored.
     */
    private class Rc2Forwarder : CommListener {
        override fun onConnectSuccess() {
        }

        override fun onConnectFail(e: SkyException?) {
        }

        override fun onDisconnect() {
        }

        override fun onReadData(bytes: ByteArray?) {
            if (bytes == null) {
                return
            }
            DeviceManager.rcDevices()?.forEach { device ->
                device.linkHandler().supportedTypes().forEach { type ->
                    if (type == LinkType.RC2) {
                        device.linkHandler().handle(type, bytes, bytes.size)
                    }
                }
            }
            DeviceManager.airlinkDevices()?.forEach { device ->
                device.linkHandler().supportedTypes().forEach { type ->
                    if (type == LinkType.RC2) {
                        device.linkHandler().handle(type, bytes, bytes.size)
                    }
                }
            }
        }
    }

    /**
     * Receives what AirLinkController sends on listener (link state, controller signal and pairing
     * results) and passes it on as AIRLINK_RC.
     */
    private class AirlinkRcForwarder : CommListener {
        override fun onConnectSuccess() {
        }

        override fun onConnectFail(e: SkyException?) {
        }

        override fun onDisconnect() {
        }

        override fun onReadData(bytes: ByteArray?) {
            if (bytes == null) {
                return
            }
            DeviceManager.rcDevices()?.forEach { device ->
                device.linkHandler().supportedTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_RC) {
                        device.linkHandler().handle(type, bytes, bytes.size)
                    }
                }
            }
            DeviceManager.airlinkDevices()?.forEach { device ->
                device.linkHandler().supportedTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_RC) {
                        device.linkHandler().handle(type, bytes, bytes.size)
                    }
                }
            }
        }
    }

    /**
     * Receives what AirLinkController sends on secondListener (UART baud-rate replies) and passes
     * it on as AIRLINK_SKY.
     */
    private class AirlinkSkyForwarder : CommListener {
        override fun onConnectSuccess() {
        }

        override fun onConnectFail(e: SkyException?) {
        }

        override fun onDisconnect() {
        }

        override fun onReadData(bytes: ByteArray?) {
            if (bytes == null) {
                return
            }
            DeviceManager.rcDevices()?.forEach { device ->
                device.linkHandler().supportedTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_SKY) {
                        device.linkHandler().handle(type, bytes, bytes.size)
                    }
                }
            }
            DeviceManager.airlinkDevices()?.forEach { device ->
                device.linkHandler().supportedTypes().forEach { type ->
                    if (type == LinkType.AIRLINK_SKY) {
                        device.linkHandler().handle(type, bytes, bytes.size)
                    }
                }
            }
        }
    }
}
