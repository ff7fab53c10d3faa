/*
 * Sends a command frame and waits for a reply whose command byte matches the one expected. send
 * sets expectedCmdId from the outgoing frame, so replies are checked against the last send.
 * onReceive then reads the two status bytes after the command byte and fails only on NO. The link
 * is RC2 for H16 devices and RC otherwise.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.SkyException

/**
 * 数据传输方式
 */
open class RcLink : BaseHandler() {
    /**
     * Holds 0x00 until the first send, and each send overwrites it.
     */
    var expectedCmdId = 0x00.toByte()

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            val cmdId = receiveData[AppConfig.getHeader().size]
            // Frames for other commands are ignored, and the handler keeps waiting.
            if (cmdId == expectedCmdId) {
                setReceiveData(receiveData)
                val data = ByteArray(2)
                System.arraycopy(receiveData, AppConfig.getHeader().size + 2, data, 0, 2)
                if (data[0] == 'O'.code.toByte() && data[1] == 'K'.code.toByte()) {
                    notifySuccess()
                } else if (data[0] == 'N'.code.toByte() && data[1] == 'O'.code.toByte()) {
                    notifyError(SkyException(0, "ERROR"))
                } else {
                    notifySuccess()
                }
            }
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }

    override fun getLinkTypes(): Array<LinkType> {
        // The device type is read on each call, so the chosen link follows the current device
        // type.
        val type = DeviceManager.getDeviceType()
        return when (type) {
            DeviceType.H16 -> arrayOf(LinkType.RC2)
            else -> arrayOf(LinkType.RC)
        }
    }

    override fun send(data: ByteArray) {
        try {
            // The command byte sits right after the header. A frame no longer than the header
            // throws, and the error goes to notifyError.
            val cmdId = data[AppConfig.getHeader().size]
            // For example, sending 0xA2 waits for 0xE2, while sending 0x10 waits for 0x10.
            if (cmdId == 0xA2.toByte()) {
                //0xA2 的应答命令字为 0xE2
                expectedCmdId = 0xE2.toByte()
            } else {
                expectedCmdId = cmdId
            }
            // expectedCmdId is set before the frame goes out, so an immediate reply already finds
            // it.
            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }
}
