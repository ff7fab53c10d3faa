/*
 * Singleton ConnectionManager2 for serial ports, also reachable as instance: it creates a fresh
 * SerialPortComm per communicator, returns the device path and baud rate as key parts and sends
 * nothing for keys without a communicator.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.comm.SerialPortComm

object SerialPortCommManager : ConnectionManager2<SerialPortKey, SerialPortComm>() {
    /** The manager itself, for callers that write X.instance. */
    val instance get() = this


    override fun getExecutorName(): String {
        return "SerialPortCommManager"
    }

    override fun createCommunicator(appContext: Context?): SerialPortComm {
        return SerialPortComm()
    }

    fun createKey(devPath: String, baudrate: Int): SerialPortKey {
        return SerialPortKey(devPath, baudrate)
    }

    override fun sendData(commKey: SerialPortKey, data: ByteArray) {
        getCommunicator(commKey)?.sendData(null, data)
    }

    override fun getKeyParts(commKey: SerialPortKey): Array<String> {
        return arrayOf(commKey.devPath, commKey.baudrate.toString())
    }
}
