/*
 * Singleton ConnectionManager2 for AR8030 links: each new communicator is a fresh AR8030Comm, a
 * key splits into slot and port strings, and both the reconnect and retry delays are 1000 ms.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.comm.AR8030Comm

object AR8030CommManager : ConnectionManager2<AR8030CommKey, AR8030Comm>() {

    override fun getExecutorName(): String {
        return "AR8030CommManager"
    }

    override fun createCommunicator(appContext: Context?): AR8030Comm {
        return AR8030Comm()
    }

    fun createKey(slot: Int, port: Int): AR8030CommKey {
        return AR8030CommKey(slot, port)
    }

    override fun sendData(commKey: AR8030CommKey, data: ByteArray) {
        // Sends nothing when the key has no communicator.
        getCommunicator(commKey)?.sendData(null, data)
    }

    override fun getKeyParts(commKey: AR8030CommKey): Array<String> {
        return arrayOf(commKey.slot.toString(), commKey.port.toString())
    }

    override fun getReconnectDelay(): Long {
        return 1000L
    }

    override fun getRetryDelay(): Long {
        return 1000L
    }
}
