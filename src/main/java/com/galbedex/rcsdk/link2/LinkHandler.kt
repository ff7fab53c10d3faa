/*
 * Defines the contract for link handlers: getLinkTypes names their links, send takes outgoing
 * bytes and onReceive takes incoming ones. Results are reported by setting receive data, then
 * calling notifySuccess, or by calling notifyError. The alias methods only forward to onReceive
 * and getLinkTypes.
 */
package com.galbedex.rcsdk.link2

import app.functions.Transformer
import com.galbedex.rcsdk.common.error.SkyException

/**
 * 数据请求处理
 */
interface LinkHandler {

    fun getTimeout(): Long

    fun getReceiveData(): ByteArray

    fun setReceiveData(receiveData: ByteArray)

    /**
     * Wraps a Transformer as the lambda form. With the default setCallback, the callback is
     * dropped unless an implementation overrides it.
     */
    fun addCallback(callback:Transformer) = setCallback { e -> callback.invoke(e) }

    /** Handlers built on BaseHandler receive the result callback under this name. */
    fun setCallback(callback: (SkyException?) -> Unit) {}

    fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int)

    fun send(data: ByteArray)

    fun notifyError(e: SkyException)

    fun notifySuccess()

    fun getLinkTypes():Array<LinkType>

    // Devices and connections hand frames over under these names too.
    fun handle(linkType: LinkType, data: ByteArray, size: Int) = onReceive(linkType, data, size)
    /**
     * The aliases only forward, so overriding onReceive changes them all.
     */
    fun dispatch(linkType: LinkType, data: ByteArray, size: Int) = onReceive(linkType, data, size)
    fun handleData(linkType: LinkType, data: ByteArray, size: Int) = onReceive(linkType, data, size)
    fun deliver(linkType: LinkType, data: ByteArray, size: Int) = onReceive(linkType, data, size)
    fun linkTypes(): Array<LinkType> = getLinkTypes()
    fun supportedTypes(): Array<LinkType> = getLinkTypes()
}
