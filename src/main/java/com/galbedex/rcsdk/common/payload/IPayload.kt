package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.PayloadIndexType

/**
 * A payload (camera, gimbal, hangar) reached over one pipeline. connectId is the PayloadManager
 * key it is registered under; commListener sees the pipeline's events after the payload's own
 * onConnected/onDisconnect/onReadData.
 */
interface IPayload {
    val payloadIndexType: PayloadIndexType

    val connectId: String

    var commListener: CommListener?

    var payloadInterceptor: PayloadInterceptor?

    fun getPayloadType(): PayloadType

    fun isConnected(): Boolean

    fun writeData(data: ByteArray)

    fun onConnected()

    fun onDisconnect()

    fun onReadData(data: ByteArray)
}
