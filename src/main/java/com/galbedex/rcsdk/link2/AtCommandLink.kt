/*
 * Sends AT command text on an air link and decides which reply completes it. send records whether
 * the command is a query (GET) or a setting (SET), and its name. onReceive then judges each reply
 * against that shared state, so replies are always matched to the latest command sent.
 */
package com.galbedex.rcsdk.link2

import android.text.TextUtils
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.log.Logger

/**
 *  AT指令在sky或rc链路的识别
 */
open class AtCommandLink : BaseHandler() {
    /**
     * Written by send and read by onReceive. A later send overwrites both fields.
     */
    var mode = CommandMode.SET
    var command = ""

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        val rData = String(receiveData).trim()
        Logger.getInstance().warn(rData)
        if (TextUtils.isEmpty(rData)) return
        if (mode == CommandMode.SET) {
            // The match ignores case, and the reply only has to contain OK or ERR; a reply holding
            // both counts as OK.
            if (rData.contains("OK", true)) {
                setReceiveData(receiveData)
                notifySuccess()
            } else if (rData.contains("ERR", true)) {
                notifyError(SkyException(0, "ERROR"))
            }
        } else {
            // A query succeeds when the reply starts with its name; for example "AT^DAPI?\r\n"
            // stores "^DAPI", which matches "^DAPI: 0".
            if (rData.startsWith(command, true)) {
                setReceiveData(receiveData)
                notifySuccess()
            }
        }
    }

    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.AIRLINK_SKY)
    }

    override fun send(data: ByteArray) {
        try {
            val rawCmd = String(data).trim()
            // The ending is checked on the untrimmed data because trim has already removed the
            // CRLF from rawCmd.
            if (rawCmd.startsWith("AT^", true) && String(data).endsWith("?\r\n")) {
                //get cmd
                mode = CommandMode.GET
                // substring(2) drops "AT" and keeps the caret, so "AT^DAPI?" becomes "^DAPI".
                command = rawCmd.substring(2).replace("?", "").replace("\r\n", "")
            } else {
                mode = CommandMode.SET
                // For example, "AT^DAPR=1" gives "^DAPR"; onReceive does not consult the name in
                // SET mode.
                command = rawCmd.split("=")[0].replace("AT", "", true)
            }
            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }

    enum class CommandMode {
        SET, GET
    }
}
