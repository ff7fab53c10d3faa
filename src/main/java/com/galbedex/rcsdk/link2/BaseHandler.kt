/*
 * Shared plumbing for the link handlers: one result callback, the last stored reply, and a default
 * timeout of 2000, which RcHandler and SlowRcHandler shorten.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.common.error.SkyException

abstract class BaseHandler : LinkHandler {
    private var callback: ((SkyException?) -> Unit)? = null
    override fun getTimeout() = 2000L
    private var receiveData: ByteArray = byteArrayOf()
    private val lock = Object()
    override fun notifySuccess() {
        // Both notify paths invoke the callback under the same lock, so deliveries never overlap.
        // If no callback is set, nothing happens.
        synchronized(lock) { callback?.invoke(null) }
    }
    override fun notifyError(e: SkyException) {
        synchronized(lock) { callback?.invoke(e) }
    }
    override fun setCallback(callback: (SkyException?) -> Unit) { this.callback = callback }
    override fun setReceiveData(receiveData: ByteArray) { this.receiveData = receiveData }
    override fun getReceiveData() = receiveData
}
