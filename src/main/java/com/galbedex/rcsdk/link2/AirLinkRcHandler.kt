/*
 * Sends a codec command on the AIRLINK_RC link and resolves it from the reply that carries the
 * same command name. send records the name that onReceive matches against, so send must run first.
 * A reply whose first parameter parses to 1 succeeds; any other number, or a parse failure,
 * reports an error.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.SkyException

class AirLinkRcHandler : BaseHandler() {
    var commandName: String = ""
    override fun getLinkTypes() = arrayOf(LinkType.AIRLINK_RC)

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            val params = CommandCodec.parse(receiveData)
            if (params.command != commandName) return
            setReceiveData(receiveData)
            val state = params.params[0].toInt()
            if (state == 1) notifySuccess() else notifyError(SkyException(0, "ERROR"))
        } catch (e: Exception) {
            notifyError(SkyException(0, e.message ?: ""))
        }
    }

    override fun send(data: ByteArray) {
        commandName = CommandCodec.parse(data).command
        DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)

    }
}
