/*
 * USB serial transport for the T10T12 manager behind the common Pipeline contract. A key made from
 * device name, baud rate and stream type routes writes and status queries. CommListener callbacks
 * arriving here are relayed unchanged to onCommListener, including null reads.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.T10T12SerialPortKey
import com.galbedex.rcsdk.commmanager.T10T12USBSerialPortManager

class T10T12USBSerialPortPipeline(
    deviceName: String, baudrate: Int,
    private val streamType: T10T12SerialPortKey.StreamType
) : Pipeline(), CommListener {

    /**
     * The key is built at construction from all three constructor values.
     */
    val t10T12USBSerialPortKey: T10T12SerialPortKey =
        T10T12USBSerialPortManager.createKey(deviceName, baudrate, streamType)

    /**
     * Hands the bytes to the manager's sendPayload under this pipeline's key.
     */
    override fun writeData(data: ByteArray) {
        T10T12USBSerialPortManager.sendPayload(t10T12USBSerialPortKey, data)
    }

    override fun isConnected(): Boolean {
        return T10T12USBSerialPortManager.isConnected(t10T12USBSerialPortKey)
    }

    override fun getPipelineType(): PipelineType {
        return PipelineType.T10T12USBSerialPort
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
        onCommListener?.onReadData(data)
    }
}
