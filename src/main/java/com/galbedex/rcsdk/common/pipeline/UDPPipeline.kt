/*
 * UDP transport behind the common Pipeline contract. A key built from local bind port, remote
 * endpoint and two filter flags identifies the socket in UDPCommManager for sends and status.
 * CommListener events received here pass through unchanged to onCommListener.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.commmanager.UDPCommManager
import com.galbedex.rcsdk.commmanager.UDPKey

/**
 * By default filterOutRemoteIP is true and filterOutRemotePort is false; both go straight into the
 * key.
 */
class UDPPipeline(
    bindPort: Int,
    remoteIp: String,
    remotePort: Int,
    filterOutRemoteIP: Boolean = true,
    filterOutRemotePort: Boolean = false
) :
    Pipeline(), CommListener {
    /**
     * JvmName fixes the Java getter as getUDPKey instead of getUdpKey.
     */
    @get:JvmName("getUDPKey")
    val udpKey: UDPKey = UDPCommManager.createKey(
        bindPort,
        remoteIp,
        remotePort,
        filterOutRemoteIP,
        filterOutRemotePort
    )

    override fun writeData(data: ByteArray) {
        UDPCommManager.sendPayload(udpKey, data)
    }

    override fun isConnected(): Boolean {
        return UDPCommManager.isConnected(udpKey)
    }

    override fun getPipelineType(): PipelineType {
        return PipelineType.UDP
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
