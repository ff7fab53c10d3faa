/*
 * Sends a codec command on the Android link and waits for the reply that echoes both its command
 * name and its second parameter. send stores both as expectations, and onReceive ignores
 * everything until both are set. It then reads the fourth parameter of the matching reply as the
 * outcome.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException

class AndroidHandler : BaseHandler() {
    var expectedName: String? = null
    var expectedValue: String? = null
    override fun getLinkTypes() = arrayOf(LinkType.Android)

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        expectedName ?: return
        expectedValue ?: return
        if (linkType != LinkType.Android) return
        // Stored before any matching, so unrelated Android frames also replace the receive data.
        setReceiveData(receiveData)
        try {
            val params = CommandCodec.parse(receiveData)
            if (params.command == expectedName && params.params[1] == expectedValue) {
                // Only the exact string "1" counts as success. A reply with too few parameters
                // throws here and is reported through the catch below.
                if (params.params[3] == "1") notifySuccess() else notifyError(ErrorException())
            }
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }

    override fun send(data: ByteArray) {
        try {
            expectedName = CommandCodec.parse(data).command
            expectedValue = CommandCodec.parse(data).params[1]
            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }
}
