/*
 * Supplies ConnectionManager2 with what it needs for UsbSerialComm links: how to make keys and
 * communicators, how to send, and which values to look communicators up by. Each write is tagged
 * with the key's stream type, and the retry delay is overridden to 2000.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.link.UsbSerialComm

object T10T12USBSerialPortManager : ConnectionManager2<T10T12SerialPortKey, UsbSerialComm>() {
    fun createKey(
        deviceName: String,
        baudrate: Int,
        streamType: T10T12SerialPortKey.StreamType
    ): T10T12SerialPortKey {
        return T10T12SerialPortKey(deviceName, baudrate,streamType)
    }

    override fun createCommunicator(appContext: Context): UsbSerialComm {
        return UsbSerialComm(appContext)
    }

    override fun sendPayload(commKey: T10T12SerialPortKey, data: ByteArray) {
        val communicator = getCommunicator(commKey)
        // The stream type's text goes as the first send argument. If no communicator is found for
        // the key, the ?. operator skips the send and the data is dropped.
        communicator?.sendData(arrayOf(commKey.streamType.value), data)
    }

    override fun getLookupKeys(commKey: T10T12SerialPortKey): Array<String> {
        // Stream type is left out, so keys that differ only in stream type give the same values,
        // e.g. dev at 115200 gives [dev, 115200].
        return arrayOf( commKey.deviceName, commKey.baudrate.toString() )
    }

    override fun getExecutorName(): String = "T10T12USBSerialPortCommManager"
    override fun getRetryDelay(): Long = 2000
}
