/*
 * Sends frames on the RC link and completes on acknowledgement frames with command byte 0xA0 or
 * 0xA1. The byte after the header picks the frame, and the two bytes at header + 2 decide the
 * outcome. Frames with other command bytes are ignored.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.SkyException

/**
 * 数据传输方式
 */
class RcAckLink : BaseHandler() {


    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            val cmdId = receiveData[AppConfig.getHeader().size]
            if (cmdId == 0xA0.toByte() || cmdId == 0xA1.toByte()) {
                // The frame is stored before the status is checked, so even a NO reply is kept as
                // receive data.
                setReceiveData(receiveData)
                val data = ByteArray(2)
                System.arraycopy(receiveData, AppConfig.getHeader().size + 2, data, 0, 2)
                // Only NO fails; OK or any other pair, such as "AB", calls notifySuccess.
                if (data[0] == 'O'.code.toByte() && data[1] == 'K'.code.toByte()) {
                    notifySuccess()
                } else if (data[0] == 'N'.code.toByte() && data[1] == 'O'.code.toByte()) {
                    notifyError(SkyException(0, "ERROR"))
                } else {
                    notifySuccess()
                }
            }
        } catch (e: Exception) {
            // A frame too short for these indexes, for example just the header, throws and is
            // reported as an error.
            notifyError(SkyException(0, e.toString()))
        }
    }

    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.RC)
    }

    override fun send(data: ByteArray) {
        try {
            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }
}
