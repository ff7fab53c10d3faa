/*
 * Reads or sets the UART baud rate over AIRLINK_SKY with codec commands. Only the reply whose
 * command name equals the one last sent is resolved.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.SkyException

class UartBaudrateHandler : BaseHandler() {
    var commandName: String = ""
    override fun getLinkTypes() = arrayOf(LinkType.AIRLINK_SKY)

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            val params = CommandCodec.parse(receiveData)
            if (params.command != commandName) return
            if (commandName == "getUartBaudrate") {
                // For a get, the receive data becomes the text of the first parameter as bytes,
                // not the raw reply frame.
                setReceiveData(params.params[0].toByteArray())
                notifySuccess()
            } else if (commandName == "setUartBaudrate") {
                val state = params.params[0].toInt()
                if (state == 1) {
                    // For a set, the receive data is reduced to one byte: 1 on success, 0
                    // otherwise. Replies to any other command name notify nothing.
                    setReceiveData(byteArrayOf(1))
                    notifySuccess()
                } else {
                    setReceiveData(byteArrayOf(0))
                    notifyError(SkyException(0, "ERROR"))
                }
            }
        } catch (e: Exception) {
            notifyError(SkyException(0, e.message ?: ""))
        }
    }

    override fun send(data: ByteArray) {
        commandName = CommandCodec.parse(data).command
        DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
    }
}
