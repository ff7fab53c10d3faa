/*
 * Supplies ConnectionManager2 with what it needs for UsbSerialComm2 links, found by device name
 * and baud rate. Sends pass no per-send arguments, and the retry delay is overridden to 2000.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.link.UsbSerialComm2

object USBSerialPortCommManager: ConnectionManager2<USBSerialPortKey, UsbSerialComm2>() {
    /** The manager itself, for callers that write X.instance. */
    val instance get() = this

    fun createKey(
        deviceName: String,
        baudrate: Int,
    ): USBSerialPortKey {
        return USBSerialPortKey(deviceName, baudrate)
    }

    override fun createCommunicator(appContext: Context): UsbSerialComm2 {
        return UsbSerialComm2(appContext)
    }

    override fun sendPayload(commKey: USBSerialPortKey, data: ByteArray) {
        val communicator = getCommunicator(commKey)
        // No stream tag is sent, unlike the T10T12 manager. A missing communicator drops the data.
        communicator?.sendData(null, data)
    }

    override fun getLookupKeys(commKey: USBSerialPortKey): Array<String> {
        // Two keys on one device at different baud rates give different lookup values.
        return arrayOf( commKey.deviceName, commKey.baudrate.toString() )
    }

    override fun getExecutorName(): String = "USBSerialPortCommManager"
    override fun getRetryDelay(): Long = 2000
}
