/*
 * USB serial transport behind the common Pipeline contract. A key from device name and baud rate
 * routes writes and status checks through USBSerialPortCommManager. CommListener events are
 * relayed to onCommListener, with one difference from the other pipelines: null reads are filtered
 * out.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.USBSerialPortCommManager
import com.galbedex.rcsdk.commmanager.USBSerialPortKey

class USBSerialPortPipeline(deviceName: String, baudrate: Int) : Pipeline(), CommListener {

    /**
     * JvmName fixes the Java getter as getUSBSerialPortKey.
     */
    @get:JvmName("getUSBSerialPortKey")
    val usbSerialPortKey: USBSerialPortKey =
        USBSerialPortCommManager.createKey(deviceName, baudrate)

    override fun writeData(data: ByteArray) {
        USBSerialPortCommManager.sendPayload(usbSerialPortKey, data)
    }

    override fun isConnected(): Boolean {
        return USBSerialPortCommManager.isConnected(usbSerialPortKey)
    }

    override fun getPipelineType(): PipelineType {
        return PipelineType.USBSerialPort
    }

    override fun onConnectSuccess() {
        onCommListener?.onConnectSuccess()
    }

    override fun onConnectFail(exception: SkyException) {
        onCommListener?.onConnectFail(exception)
    }

    override fun onDisconnect() {
        onCommListener?.onDisconnect()
    }

    override fun onReadData(data: ByteArray?) {
        // Null reads stop here, so the listener only ever receives non-null data from this
        // pipeline.
        if (data == null) return
        onCommListener?.onReadData(data)
    }
}
