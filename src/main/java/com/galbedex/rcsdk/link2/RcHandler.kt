/*
 * Sends a binary frame on the RC link and resolves it from the reply frame that carries the same
 * command byte, the byte right after AppConfig.header. The two bytes two positions further on hold
 * the outcome. The timeout is 100 instead of the base 2000.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.SkyException

open class RcHandler : BaseHandler() {
    private var expectedByte: Byte = 0

    override fun getTimeout() = 100L
    override fun getLinkTypes() = arrayOf(LinkType.RC)
    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            if (receiveData[AppConfig.header.size] != expectedByte) return
            setReceiveData(receiveData)
            val addr = ByteArray(2)
            // If the header were 2 bytes, the command byte would sit at index 2 and the status
            // bytes at 4 and 5. A reply too short for either read throws and is reported as an
            // error.
            System.arraycopy(receiveData, AppConfig.header.size + 2, addr, 0, 2)
            // "OK" means success, "NO" means failure, anything else counts as success
            if (addr[0] == 0x4f.toByte() && addr[1] == 0x4b.toByte()) {
                notifySuccess()
            } else if (addr[0] == 0x4e.toByte() && addr[1] == 0x4f.toByte()) {
                notifyError(SkyException(0, "ERROR"))
            } else {
                notifySuccess()
            }
        } catch (e: java.lang.Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }

    override fun send(data: ByteArray) {
        try {
            expectedByte = data[AppConfig.header.size]
            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }

    }
}
