/*
 * TCP client transport behind the common Pipeline contract. A key carrying server address, port
 * and two ping flags identifies the connection in TCPCommManager for sends and status.
 * CommListener events received here pass through unchanged to onCommListener.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.TCPCommManager
import com.galbedex.rcsdk.commmanager.TCPKey

class TCPPipeline(serverIp: String, serverPort: Int, ping: Boolean, connectInAfterPing: Boolean) :
    Pipeline(), CommListener {
    /**
     * JvmName fixes the Java getter as getTCPKey instead of the default getTcpKey.
     */
    @get:JvmName("getTCPKey")
    val tcpKey: TCPKey = TCPCommManager.createKey(serverIp, serverPort, ping, connectInAfterPing)
    override fun writeData(data: ByteArray) {
        TCPCommManager.sendPayload(tcpKey, data)
    }

    override fun isConnected(): Boolean {
        return TCPCommManager.isConnected(tcpKey)
    }

    override fun getPipelineType(): PipelineType {
        return PipelineType.TCP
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
