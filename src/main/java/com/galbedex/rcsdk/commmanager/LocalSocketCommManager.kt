/*
 * Singleton ConnectionManager2 for local socket links: it builds a fresh LocalSocketComm per
 * communicator, returns the bind and connect addresses as key parts and drops sends for keys
 * without a communicator.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.link.LocalSocketComm

object LocalSocketCommManager : ConnectionManager2<LocalSocketKey, LocalSocketComm>() {
    override fun getExecutorName(): String {
        return "LocalSocketCommManager"
    }

    override fun createCommunicator(appContext: Context?): LocalSocketComm {
        return LocalSocketComm()
    }

    fun createKey(bindAddress: String, connectAddress: String): LocalSocketKey {
        return LocalSocketKey(bindAddress, connectAddress)
    }

    override fun sendData(commKey: LocalSocketKey, data: ByteArray) {
        getCommunicator(commKey)?.sendData(null, data)
    }

    override fun getKeyParts(commKey: LocalSocketKey): Array<String> {
        return arrayOf(commKey.bindAddress, commKey.connectAddress)
    }
}
