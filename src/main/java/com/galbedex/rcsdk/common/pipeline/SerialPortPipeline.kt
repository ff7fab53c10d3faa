/*
 * Serial-port transport behind the common Pipeline contract. A key built from device path and baud
 * rate addresses the port in SerialPortCommManager for sends and status checks. CommListener
 * events received here are relayed unchanged to onCommListener.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.SerialPortKey

class SerialPortPipeline(devPath: String, baudrate: Int) : Pipeline(), CommListener {
    /**
     * The key is built during construction, so createKey runs once per pipeline object.
     */
    val serialPortKey: SerialPortKey = SerialPortCommManager.createKey(devPath, baudrate)
    override fun writeData(data: ByteArray) {
        SerialPortCommManager.sendData(serialPortKey, data)
    }

    override fun isConnected(): Boolean {
        return SerialPortCommManager.isConnected(serialPortKey)
    }

    override fun getPipelineType(): PipelineType {
        return PipelineType.SerialPort
    }

    /**
     * Forwarding does nothing while no listener is set, and events are not queued for a later
     * listener.
     */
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
