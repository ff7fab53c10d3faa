/*
 * Supplies ConnectionManager2 with what it needs for TCPComm links. Keys come from createKey. Each
 * send finds the key's communicator and writes the raw bytes with no per-send arguments.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.comm.TCPComm

object TCPCommManager : ConnectionManager2<TCPKey, TCPComm>() {
    /** The manager itself, for callers that write X.instance. */
    @JvmField
    val instance: TCPCommManager = this


    fun createKey(
        serverIp: String,
        serverPort: Int,
        ping: Boolean = false,
        connectInAfterPing: Boolean = false
    ): TCPKey {
        return TCPKey(serverIp, serverPort, ping, connectInAfterPing)
    }

    override fun createCommunicator(appContext: Context?): TCPComm {
        return TCPComm()
    }

    override fun sendPayload(commKey: TCPKey, data: ByteArray) {
        val communicator = getCommunicator(commKey)
        // A missing communicator means the data is silently dropped.
        communicator?.sendData(null, data)
    }

    override fun getLookupKeys(commKey: TCPKey): Array<String> {
        return arrayOf(
            commKey.serverIp,
            commKey.serverPort.toString(),
            if (commKey.isPing) "1" else "0",
            if (commKey.connectInAfterPing) "1" else "0",
        )
    }

    override fun getExecutorName(): String = "TCPCommManager"
}
