/*
 * Routes each request to the link and reply format that fit the current device type, which is read
 * from DeviceManager on every call. G-series devices use codec commands matched by name on
 * AIRLINK_RC. H12Pro delegates to the nested DeviceAtHandler, which reports through this handler's
 * callback. H20 and H30 send AT text and match the echoed command, except H30 variant 2, which
 * sends binary frames matched by one byte. send stores the expectation (command, access mode or
 * byte) that onReceive compares against, so a reply is judged only against the most recent send.
 */
package com.galbedex.rcsdk.link2

import android.text.TextUtils
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.log.Logger
import org.json.JSONObject

class DeviceHandler(type: String?) : BaseHandler() {
    private var command: String = ""
    private var accessMode = AccessMode.GET
    /**
     * The constructor string picks a variant, and null or non-numeric text gives 0. The variant
     * selects links and reply formats below; for example, "2" on an H30 means AIRLINK_SKY with
     * binary frames.
     */
    private var variant: Int = type?.toIntOrNull() ?: 0
    var atHandler: DeviceAtHandler = DeviceAtHandler(this, variant == 1)

    /**
     * Command byte copied from the last H30 variant 2 frame, compared with the same offset in each
     * reply.
     */
    private var expectedByte: Byte = 0
    /**
     * Set by an H30 query for ^DAOCNDI and cleared at the start of every H20 and H30 send. While
     * it is set, an ERR reply on the text path does not report an error.
     */
    private var daocndiMatched: Boolean = false
    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        // The type is fetched per call, so a type change between send and reply sends the reply
        // down a different branch than the request.
        val deviceType = DeviceManager.getDeviceType()
        when (deviceType) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                try {
                    val params = CommandCodec.parse(receiveData)
                    // Replies for other commands are ignored without touching the receive data. A
                    // first parameter that is not an integer throws and becomes an error.
                    if (params.command != command) return
                    setReceiveData(receiveData)
                    val state = params.params[0].toInt()
                    if (state == 1) notifySuccess() else notifyError(SkyException(0, "ERROR"))
                } catch (e: Exception) {
                    notifyError(SkyException(0, e.message ?: ""))
                }

            }

            DeviceType.H12Pro -> {
                atHandler.onReceive(linkType, receiveData, size)
            }

            DeviceType.H20, DeviceType.H30 -> {
                // Variant 2 only exists on the H30 send side; an H20 with variant 2 uses the text
                // reply path below.
                if (variant == 2 && deviceType == DeviceType.H30) {
                    // Binary reply: matched by the command byte right after the header
                    try {
                        // A reply shorter than the header plus one byte throws here. The catch
                        // swallows it, so no error is reported and the request stays unresolved.
                        if (receiveData[AppConfig.header.size] != expectedByte) return
                        setReceiveData(receiveData)
                        notifySuccess()
                    } catch (ignored: java.lang.Exception) {
                    }
                } else {
                    val data = String(receiveData).trim()
                    // Drops blank replies, and any reply while no command text is stored.
                    if (TextUtils.isEmpty(data) || TextUtils.isEmpty(command)) {
                        return
                    }
                    if (accessMode == AccessMode.SET) {
                        // Any reply containing OK anywhere, in any case, completes a SET. A reply
                        // with neither OK nor ERR is ignored.
                        if (data.contains("OK", true)) {
                            setReceiveData(receiveData)
                            notifySuccess()
                        } else if (!daocndiMatched && (data.contains("ERR", true))) {
                            notifyError(SkyException(0, "ERROR"))
                        }
                    } else {
                        // A GET succeeds when the reply begins with the stored command, ignoring
                        // case, such as ^FOO:1 for a stored ^FOO.
                        if (data.startsWith(command, true)) {
                            setReceiveData(receiveData)
                            notifySuccess()
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * send always transmits on the first entry, so each branch returns exactly one link. The H20
     * and H30 variant tables differ: variant 0 is AIRLINK_RC on an H20 but RC2 on an H30.
     */
    override fun getLinkTypes(): Array<LinkType> {
        val type = DeviceManager.getDeviceType()
        when (type) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> return arrayOf(LinkType.AIRLINK_RC)
            DeviceType.H12Pro -> return atHandler.getLinkTypes()
            DeviceType.H20 -> return when (variant) {
                0 -> arrayOf(LinkType.AIRLINK_RC)
                1 -> arrayOf(LinkType.AIRLINK_SKY)
                else -> arrayOf(LinkType.RC2)
            }

            DeviceType.H30 -> return when (variant) {
                0 -> arrayOf(LinkType.RC2)
                1 -> arrayOf(LinkType.AIRLINK_RC)
                2 -> arrayOf(LinkType.AIRLINK_SKY)
                else -> arrayOf(LinkType.AIRLINK_RC)
            }

            else -> return arrayOf(LinkType.AIRLINK_RC)
        }
    }

    override fun send(data: ByteArray) {
        val type = DeviceManager.getDeviceType()
        when (type) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                // Unlike the H20 and H30 paths, a codec parse failure here is not caught and
                // propagates to the caller of send.
                command = CommandCodec.parse(data).command
                DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
            }
            DeviceType.H12Pro -> {
                atHandler.send(data)
            }

            DeviceType.H20 -> {
                // Cleared first so a flag from an earlier ^DAOCNDI query never carries over.
                daocndiMatched = false
                try {
                    val input = String(data).trim()
                    // A query must start with AT^ and contain a ?. Everything else, including AT+
                    // queries, is treated as a SET on the H20.
                    if (input.startsWith("AT^", true) && input.contains("?", false)) {
                        accessMode = AccessMode.GET
                        // replaceFirst drops only the leading AT and every ? is removed, so
                        // AT^FOO? becomes ^FOO.
                        command = input.replaceFirst("AT", "", true).replace("?", "", false).replace("\r\n", "", false)
                        Logger.getDefault().logWarn("发送数据 get $command $input")
                    } else {
                        accessMode = AccessMode.SET
                        // Keeps the text before the first =, then removes every AT in any case,
                        // not just the prefix; AT^FOO=1,2 gives ^FOO.
                        command = input.split("=").first().replace("AT", "", true)
                        Logger.getDefault().logWarn("发送数据 set $command $input")
                    }
                    DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
                } catch (e: Exception) {
                    notifyError(SkyException(0, e.toString()))
                }
            }

            DeviceType.H30 -> {
                daocndiMatched = false
                // Variants other than 0, 1 and 2 match no branch, so nothing is sent and send
                // notifies nothing.
                when (variant) {
                    0, 1 -> {
                        try {
                            val input = String(data).trim()
                            if (input.startsWith("AT^", true) && input.contains("?", false)) {
                                accessMode = AccessMode.GET
                                command =
                                    input.replaceFirst("AT", "", true).replace("?", "", false).replace("\r\n", "", false)
                                if ("^DAOCNDI".equals(command, ignoreCase = true)) {
                                    daocndiMatched = true
                                }
                            } else if (input.startsWith("AT+", true) && input.contains("?", false)) {
                                accessMode = AccessMode.GET
                                command =
                                    input.replaceFirst("AT", "", true).replace("?", "", false).replace("\r\n", "", false)
                                // Normalizes any casing of the CFUN command to +CFUN.
                                if ("+CFUN".equals(command, ignoreCase = true)) {
                                    command = "+CFUN"
                                }
                            } else {
                                accessMode = AccessMode.SET
                                command = input.split("=").first().replace("AT", "", true)
                                // damr is sent in SET form, but its reply is matched like a query,
                                // by its leading command text rather than by OK.
                                if (command.equals("damr", ignoreCase = true)) {
                                    accessMode = AccessMode.GET
                                }
                                if ("+CFUN".equals(command, ignoreCase = true)) {
                                    command = "+CFUN"
                                }
                            }
                            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
                        } catch (e: Exception) {
                            notifyError(SkyException(0, e.toString()))
                        }
                    }

                    2 -> {
                        try {
                            // The byte right after the header identifies the command, as in
                            // RcHandler. A frame too short to hold it throws and is reported as an
                            // error.
                            expectedByte = data[AppConfig.header.size]
                            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
                        } catch (e: Exception) {
                            notifyError(SkyException(0, e.toString()))
                        }

                    }
                }
            }

            else -> {}
        }
    }

    enum class AccessMode {
        SET,
        GET,
        ;
    }

    /**
     * Handles H12Pro requests with AT+ commands on one airlink side. It keeps its own mode and
     * reports through the owning DeviceHandler's receive data and callback.
     */
    class DeviceAtHandler(keycall: DeviceHandler, isSky: Boolean) {
        private var mode = AtCommandMode.SET
        private val device = keycall
        private val sky = isSky

        fun getDevice(): DeviceHandler {
            return device
        }

        fun getLinkTypes() = if (sky) arrayOf(LinkType.AIRLINK_SKY) else arrayOf(LinkType.AIRLINK_RC)

        fun isSky() = sky

        fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
            try {
                device.setReceiveData(receiveData)
                val data = String(receiveData).trim()
                when (mode) {
                    // An unrecognized -? query accepts the very next reply, whatever it contains.
                    AtCommandMode.GET_UNKNOWN -> {
                        device.notifySuccess()
                        return
                    }

                    AtCommandMode.SET -> {
                        if (data.contains("AT+OK", true)) {
                            device.notifySuccess()
                            return
                        } else if (data.contains("AT+ERROR", true)) {
                            device.notifyError(SkyException(0, "ERROR"))
                            return
                        }
                    }

                    else -> {
                        // JSON is cut from the first { to the last }. If the expected key is
                        // missing, the reply falls through to the disconnect check below.
                        if (data.contains("{", false) && data.contains("}", false)) {
                            val input = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1)
                            val obj = JSONObject(input)
                            when (mode) {
                                AtCommandMode.GET_INFO -> {
                                    if (obj.has("SYS_INFO")) {
                                        device.notifySuccess()
                                        return
                                    }
                                }

                                AtCommandMode.GET_UART -> {
                                    if (obj.has("BAUDRATE")) {
                                        device.notifySuccess()
                                        return
                                    }
                                }

                                AtCommandMode.GET_SBUS -> {
                                    if (obj.has("Failsafe")) {
                                        device.notifySuccess()
                                        return
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }
                // The sky side reports link loss through SYS_INFO.CONNECT
                if (sky && data.contains("{", false) && data.contains("}", false)) {
                    val input = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1)
                    val obj = JSONObject(input)
                    if (obj.has("SYS_INFO")) {
                        val info = obj.getJSONObject("SYS_INFO")
                        if (info.has("CONNECT")) {
                            if (!info.getBoolean("CONNECT")) {
                                device.notifyError(DisconnectException())
                            }
                        }

                    }
                }
            } catch (e: java.lang.Exception) {
                device.notifyError(SkyException(0, e.toString()))
            }
        }

        fun send(data: ByteArray) {
            val command = String(data).trim()
            // Order matters here. AT+INFO wins even with -?, and anything without -? is a SET.
            // Only then are UART and SBUS told apart, so AT+UART=9600 expects AT+OK while
            // AT+UART-? expects BAUDRATE.
            mode = if (command.contains("AT+INFO", true)) {
                AtCommandMode.GET_INFO
            } else if (!command.contains("-?", false)) {
                AtCommandMode.SET
            } else if (command.contains("AT+UART", true)) {
                AtCommandMode.GET_UART
            } else if (command.contains("AT+SBUS", true)) {
                AtCommandMode.GET_SBUS
            } else {
                AtCommandMode.GET_UNKNOWN
            }
            DeviceManager.getConnection()?.onData(getLinkTypes()[0], data)
        }

        enum class AtCommandMode {
            SET,
            GET_UNKNOWN,
            GET_INFO,
            GET_UART,
            GET_SBUS,
            ;
        }
    }
}
