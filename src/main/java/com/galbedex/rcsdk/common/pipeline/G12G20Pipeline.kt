/*
 * Adapts the AR8030 link manager to the common Pipeline contract. Writes and connection checks go
 * to the manager under this pipeline's key. Connect, fail, disconnect and read events delivered to
 * this object as a CommListener are passed on unchanged to whatever listener is set on the
 * pipeline.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.AR8030CommKey
import com.galbedex.rcsdk.commmanager.AR8030CommManager

class G12G20Pipeline(slot: Int, port: Int) : Pipeline(), CommListener{
    /**
     * The key is created once per instance from slot and port, and every send and status query
     * uses it.
     */
    val g12G20Key: AR8030CommKey = AR8030CommManager.createKey(slot, port)


    override fun writeData(data: ByteArray) {
        AR8030CommManager.sendData(g12G20Key, data)
    }

    override fun isConnected(): Boolean {
        return AR8030CommManager.isConnected(g12G20Key)
    }

    override fun getPipelineType(): PipelineType {
        return PipelineType.G12G20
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
