/*
 * Base for connected payloads. It hooks itself into the Pipeline's connection events, runs its own
 * handling first and then forwards each event to the optional external commListener. Outgoing data
 * passes through payloadInterceptor, which may consume it, before reaching the pipeline. The
 * connection and button hooks defined here do nothing, so subclasses override only what they need.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline

abstract class BasePayload(
    override val payloadIndexType: PayloadIndexType,
    private val pipeline: Pipeline,
    override val connectId: String
) : IPayload, ButtonHandler {

    override var commListener: CommListener? = null

    override var payloadInterceptor: PayloadInterceptor? = null

    init {
        // Set during construction, so this payload becomes the pipeline's listener as soon as it
        // is created.
        pipeline.onCommListener = (object : CommListener {

            override fun onConnectFail(e: SkyException) {
                // A connection failure and a plain disconnect both run this payload's onDisconnect
                // before notifying commListener.
                this@BasePayload.onDisconnect()
                commListener?.onConnectFail(e)
            }

            override fun onConnectSuccess() {
                onConnected()
                commListener?.onConnectSuccess()
            }

            override fun onDisconnect() {
                this@BasePayload.onDisconnect()
                commListener?.onDisconnect()
            }

            override fun onReadData(data: ByteArray?) {
                data?.run {
                    // Each receiver gets its own copy, so one changing its array cannot affect the
                    // other; a null read is dropped.
                    this@BasePayload.onReadData(copyOf())
                    commListener?.onReadData(copyOf())
                }
            }

        })
    }

    override fun isConnected(): Boolean {
        return pipeline.isConnected()
    }

    /**
     * 数据写入通道
     */
    override fun writeData(data: ByteArray) {
        // Written only when there is no interceptor or interceptWriteData does not return true;
        // true means the interceptor has taken the data.
        if (payloadInterceptor?.interceptWriteData(data) != true) {
            pipeline.writeData(data)
        }
    }

    /**
     * 处理连接成功
     */
    override fun onConnected() {

    }

    /**
     * 处理断开
     */
    override fun onDisconnect() {

    }

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
    }

}
