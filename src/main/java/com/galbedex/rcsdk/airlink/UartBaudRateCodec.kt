/*
 * Reads and writes a UART baud rate in a format chosen on each call from
 * DeviceManager.deviceType(). An H12Pro uses plain AT+UART text commands and answers with text
 * holding a JSON object whose BAUDRATE field is read. G12, G20 and G30 use CommandCodec commands,
 * taking the sky command names when target is 1 and the RC names otherwise. Any other device type
 * gets empty query and set arrays and decodes as UNKNOWN. Only 9600, 57600, 115200 and 921600 map
 * to named rates in either direction.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.airlink.UartBaudRate
import org.json.JSONObject

class UartBaudRateCodec(val target: Int) : Codec<UartBaudRate?> {
    override fun decode(bytes: ByteArray): UartBaudRate? =
        when (DeviceManager.deviceType()) {
            DeviceType.H12Pro -> {
                var ret = UartBaudRate.UNKNOWN
                val base = String(bytes).trim()
                if (base.contains("{") && base.contains("}")) {
                    // Keeps the text from the first '{' to the last '}' inclusive, dropping text
                    // around the object before JSON parsing; for example, 'x{"BAUDRATE":57600}OK'
                    // yields B57600.
                    val j = base.substring(base.indexOf("{"), base.lastIndexOf("}") + 1)
                    try {
                        val jj = JSONObject(j)
                        if (jj.has("BAUDRATE")) {
                            val baudRate = jj.getInt("BAUDRATE")
                            // A missing key or a rate outside the four listed leaves ret at
                            // UNKNOWN, and malformed JSON is swallowed by the empty catch.
                            when (baudRate) {
                                9600 -> {
                                    ret = UartBaudRate.B9600
                                }

                                57600 -> {
                                    ret = UartBaudRate.B57600
                                }

                                115200 -> {
                                    ret = UartBaudRate.B115200
                                }

                                921600 -> {
                                    ret = UartBaudRate.B921600
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
                ret
            }

            DeviceType.G12,
            DeviceType.G20,
            DeviceType.G30 -> {
                var ret = UartBaudRate.UNKNOWN
                val parsed = CommandCodec.parse(bytes)
                // Read as a Long from the second argument; unlike the H12Pro path, a missing or
                // non-numeric argument throws out of decode.
                val bw = parsed.args[1].toLong()
                if (bw == 9600L) {
                    ret = UartBaudRate.B9600
                } else if (bw == 57600L) {
                    ret = UartBaudRate.B57600
                } else if (bw == 115200L) {
                    ret = UartBaudRate.B115200
                } else if (bw == 921600L) {
                    ret = UartBaudRate.B921600
                }
                ret
            }

            else -> UartBaudRate.UNKNOWN
        }


    override fun encode(t: UartBaudRate?): ByteArray {
        return when (DeviceManager.deviceType()) {
            DeviceType.H12Pro -> {
                // Null and any value other than the four listed are sent as 921600, in this branch
                // and in the G-series branch alike.
                val uart = when (t) {
                    UartBaudRate.B9600 -> 9600
                    UartBaudRate.B57600 -> 57600
                    UartBaudRate.B115200 -> 115200
                    UartBaudRate.B921600 -> 921600
                    else -> 921600
                }
                "AT+UART -n0 -b$uart -d8 -p78 -s1\r\n".toByteArray()
            }

            DeviceType.G12,
            DeviceType.G20,
            DeviceType.G30 -> {
                val uart = when (t) {
                    UartBaudRate.B9600 -> 9600
                    UartBaudRate.B57600 -> 57600
                    UartBaudRate.B115200 -> 115200
                    UartBaudRate.B921600 -> 921600
                    else -> 921600
                }
                val command = if (target == 1) {
                    "CMD_AIRLINK_SKY_SET_UART_BAUDRATE"
                } else {
                    "CMD_AIRLINK_RC_SET_UART_BAUDRATE"
                }
                // The set command name follows target; the argument '3' comes before the rate and
                // matches the one getQuery sends.
                CommandCodec.build(command, 3.toString(), uart.toString())
            }

            else -> {
                ByteArray(0)
            }
        }
    }

    override fun getQuery(): ByteArray? {
        return when (DeviceManager.deviceType()) {
            DeviceType.H12Pro -> {
                "AT+UART -n0 -?\r\n".toByteArray()
            }

            DeviceType.G12,
            DeviceType.G20,
            DeviceType.G30 -> {
                val command = if (target == 1) {
                    "CMD_AIRLINK_SKY_GET_UART_BAUDRATE"
                } else {
                    "CMD_AIRLINK_RC_GET_UART_BAUDRATE"
                }
                CommandCodec.build(command, 3.toString())
            }

            else -> {
                ByteArray(0)
            }
        }
    }
}
