/*
 * Keeps one shared RTCM correction connection, either a USB serial link or an NTRIP client, along
 * with the forwarders attached to it. startUsb and startNtrip build a connection only when none is
 * open. Otherwise they reuse the open one, whatever its kind. Either way, each call then adds its
 * forwarder to the connection's extra list. removeListener and stop both set rtcmInfo's status to
 * -1 and post it on statusLive. removeListener closes the connection once its list is empty, while
 * stop closes it at once.
 */
package app.blocks

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import app.bridge.DispatchHolder
import app.ntrip.NtripClient
import app.ntrip.NtripListener
import app.ntrip.RtcmListener
import app.ntrip.TaskBase
import app.ntrip.UsbClient
import app.ntrip.UsbListener
import com.ixdenix.ags.model.RtcmInfo
import app.config.ServiceConfig
import app.usb2.UsbSerialConnection

object ConnectionManager2 {
    /** The RTCM bytes received so far (TaskBase.onRtcmData counts each packet). */
    val rtcmLive = app.ntrip.RtcmByteCounter()
    val sourceLive = MutableLiveData<Any?>()
    val statusLive = MutableLiveData<RtcmInfo?>()
    val rtcmBuffer = ServiceConfig(5)
    /**
     * Null means no link is open; the start methods test it to decide whether to build a new one.
     */
    var connection: TaskBase? = null
    var rtcmInfo: RtcmInfo? = null

    fun startUsb(context: Context, productId: Int, vendorId: Int, s: RtcmForwarder) {
        // If an NTRIP connection is already open, this call reuses it and only adds the forwarder.
        if (connection == null) {
            val vendor = rtcmBuffer
            val usbClient = UsbClient(vendor)
            val usbListener = UsbListener(usbClient)
            val dispatch = DispatchHolder(2, usbClient)
            val deviceManager = UsbSerialConnection(context, dispatch, productId, vendorId)
            val listeners = deviceManager.listeners
            // The indexOf check keeps the same listener from being added twice to the device
            // manager.
            if (listeners.indexOf(usbListener) < 0) {
                listeners.add(usbListener)
            }
            val filter = IntentFilter()
            filter.addAction("com.ixdenix.USB_PERMISSION")
            filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED")
            // The permission action and the device-attached action both go to the watchdog
            // receiver.
            deviceManager.context.registerReceiver(deviceManager.watchdog, filter)
            deviceManager.openUsb()
            usbClient.manager = deviceManager
            connection = usbClient
            rtcmInfo?.source = "usb"
        }
        connection?.let { conn ->
            (conn.extra as ArrayList<Any>).add(s)
        }
    }

    fun stop() {
        connection?.close()
        connection = null
        // These writes are skipped while rtcmInfo is null, and the null value is still posted.
        rtcmInfo?.status = -1
        rtcmInfo?.error = null
        statusLive.postValue(rtcmInfo)
    }

    fun startNtrip(server: String, port: Int, mount: String, user: String, pass: String, s: RtcmForwarder) {
        if (connection == null) {
            val buffer = rtcmBuffer
            connection = NtripClient(port, buffer, server, mount, user, pass)
            rtcmInfo?.source = "ntrip"
        }
        connection?.let { conn ->
            (conn.extra as ArrayList<Any>).add(s)
        }
    }

    fun removeListener(s: RtcmListener) {
        connection?.let { conn ->
            val listeners = conn.extra as ArrayList<Any>
            listeners.remove(s)
            // The connection closes when its last listener is removed, and the field is
            // cleared so a later start opens a new one.
            if (listeners.isEmpty()) {
                conn.close()
                connection = null
            }
        }
        rtcmInfo?.status = -1
        rtcmInfo?.error = null
        statusLive.postValue(rtcmInfo)
    }
}
