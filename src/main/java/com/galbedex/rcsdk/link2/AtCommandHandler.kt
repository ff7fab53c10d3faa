/*
 * Sends raw AT text on one airlink side and judges success from the textual reply. send sets a
 * mode from the outgoing command, and the mode stays in force until the next send. onReceive uses
 * that mode to choose between looking for AT+OK or AT+ERROR and looking for a key in the JSON
 * object inside the reply. On the sky side, every reply is also checked for SYS_INFO.CONNECT being
 * false, which is reported as a disconnect.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.SkyException
import org.json.JSONObject

class AtCommandHandler(isSkyAirLinkString: String) : BaseHandler() {
    var skyAir: Boolean = true
    private var mode = AtMode.COMMON

    init {
        // Any numeric string other than "1" selects the RC side. A non-numeric string makes toInt
        // throw, so construction fails.
        this.skyAir = isSkyAirLinkString.toInt() == 1
    }

    override fun getLinkTypes() = if (skyAir) arrayOf(LinkType.AIRLINK_SKY) else arrayOf(
        LinkType.AIRLINK_RC)

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            // Runs before any check, so every reply, matched or not, replaces the receive data.
            setReceiveData(receiveData)
            val data = String(receiveData).trim()
            when (mode) {
                AtMode.COMMON -> {
                    if (data.contains("AT+OK", true)) {
                        notifySuccess()
                        return
                    } else if (data.contains("AT+ERROR", true)) {
                        notifyError(SkyException(0, "ERROR"))
                        return
                    }
                }
                else -> {
                    if (data.contains("{", false) && data.contains("}", false)) {
                        // Takes the span from the first brace to the last, so xx{"BAUDRATE":1}
                        // becomes {"BAUDRATE":1}. Malformed JSON throws and is reported by the
                        // catch.
                        val input = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1)
                        val obj = JSONObject(input)
                        when (mode) {
                            AtMode.AT_INFO -> {
                                if (obj.has("SYS_INFO")) {
                                    notifySuccess()
                                    return
                                }
                            }

                            AtMode.AT_UART -> {
                                if (obj.has("BAUDRATE")) {
                                    notifySuccess()
                                    return
                                }
                            }

                            AtMode.AT_SBUS -> {
                                if (obj.has("Failsafe")) {
                                    notifySuccess()
                                    return
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
            // The sky side reports link loss through SYS_INFO.CONNECT
            if (skyAir && data.contains("{", false) && data.contains("}", false)) {
                // Reached whenever the mode-specific check did not match, including COMMON replies
                // that contain neither AT+OK nor AT+ERROR. A CONNECT of true reports nothing and
                // leaves the request pending.
                val input = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1)
                val obj = JSONObject(input)
                if (obj.has("SYS_INFO")) {
                    val info = obj.getJSONObject("SYS_INFO")
                    if (info.has("CONNECT")) {
                        if (!info.getBoolean("CONNECT")) {
                            notifyError(DisconnectException())
                        }
                    }

                }
            }
        } catch (e: Exception) {
            notifyError(SkyException(0, e.toString()))
        }
    }

    override fun send(data: ByteArray) {
        val command = String(data).trim()
        mode = when {
            command.contains("AT+INFO", true) -> AtMode.AT_INFO
            // UART and SBUS count as queries only when the command contains "-?". For example,
            // AT+UART-? expects a BAUDRATE key, while AT+UART=... falls back to COMMON and waits
            // for AT+OK.
            command.contains("AT+UART", true) && command.contains("-?", false) -> AtMode.AT_UART
            command.contains("AT+SBUS", true) && command.contains("-?", false) -> AtMode.AT_SBUS
            else -> AtMode.COMMON
        }
        DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
    }

    enum class AtMode {
        COMMON,
        AT_INFO,
        AT_UART,
        AT_SBUS,
        ;
    }
}
