package com.galbedex.rcsdk.link2

import app.functions.Transformer
import com.galbedex.rcsdk.common.error.SkyException

/**
 * 数据请求处理
 */
interface LinkHandler {

    /**
     * Returns how long a request may wait for onReceive to report success or an error.
     */
    fun getTimeout(): Long

    fun getReceiveData(): ByteArray

    fun setReceiveData(receiveData: ByteArray)

    fun addCallback(callback:Transformer)

    fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int)

    fun send(data: ByteArray)

    fun notifyError(e: SkyException)

    fun notifySuccess()

    fun getLinkTypes():Array<LinkType>
}
