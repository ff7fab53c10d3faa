/*
 * Supplies ConnectionManager2 with what it needs for UdpComm links, looked up by local bind port
 * alone. Each send passes the key's remote address, so the target is chosen per send rather than
 * per communicator.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.link.UdpComm

object UDPCommManager : ConnectionManager2<UDPKey, UdpComm>() {
    /** The manager itself, for callers that write X.instance. */
    val instance get() = this

    fun createKey(
        bindPort: Int,   //本地端口号
        remoteIp: String,   //远程IP
        remotePort: Int,    //远程端口号
        filterReadDataIp: Boolean = true,
        filterReadDataPort: Boolean = false,
    ): UDPKey {
        return UDPKey(bindPort, remoteIp, remotePort,filterReadDataIp,filterReadDataPort)
    }

    override fun createCommunicator(appContext: Context?): UdpComm {
        return UdpComm()
    }

    override fun sendPayload(commKey: UDPKey, data: ByteArray) {
        val communicator = getCommunicator(commKey)
        communicator?.sendData(arrayOf(commKey.remoteIp, commKey.remotePort.toString()),data)
    }

    override fun getLookupKeys(commKey: UDPKey): Array<String> {
        // Keys that share a bind port but differ in remote address give the same lookup value.
        return arrayOf(
            commKey.bindPort.toString(),
        )
    }

    override fun getExecutorName(): String = "UDPCommManager"
}
