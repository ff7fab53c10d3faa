/*
 * Reads and writes the baud rate of one of two UARTs through AT commands, where uartId 0 selects
 * UART1SET and any other value selects UART2SET. getQuery sends the '?' form. encode sends a full
 * set command with fixed leading and trailing fields around the rate. decode pulls the rate back
 * out of the matching reply. The rate travels as the digits in the enum constant name, so each
 * H20UartBaudRate name has to be 'B' followed by the numeric rate for a round trip to work.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.H20UartBaudRate
import com.galbedex.rcsdk.log.Logger

class H20UartCodec(val uartId: Int) : Codec<H20UartBaudRate?> {
    override fun decode(bytes: ByteArray): H20UartBaudRate? {
        val content = String(bytes)
        Logger.getDefault().logWarn(content)
        // The prefix checked must match the UART this instance was built for, so a reply for the
        // other UART falls through to UNKNOWN.
        if (uartId == 0) {
            if (content.contains("^UART1SET:", ignoreCase = true)) {
                val tmp = content.replace(" ", "").replace("^UART1SET:", "")
                try {
                    val items = tmp.split(",")
                    // The rate is the fourth comma-separated field, after address and two ports,
                    // the number in the enum name; fewer fields throw and fall back to UNKNOWN.
                    return H20UartBaudRate.find("B" + items[3].trim())
                } catch (e: Exception) {
                    Logger.getDefault().logInfo("解析^UART1SET出错 $e")
                }
            }
        } else {
            if (content.contains("^UART2SET:", ignoreCase = true)) {
                val tmp = content.replace(" ", "").replace("^UART2SET:", "")
                try {
                    val items = tmp.split(",")
                    return H20UartBaudRate.find("B" + items[3].trim())
                } catch (e: Exception) {
                    Logger.getDefault().logInfo("解析^UART1SET出错 $e")
                }
            }
        }
        // Reached when the prefix is missing or when parsing throws, so callers get UNKNOWN rather
        // than null.
        return H20UartBaudRate.UNKNOWN
    }

    override fun encode(t: H20UartBaudRate?): ByteArray {
        // A null rate is sent as B115200; the rate text is the number in the enum name.
        val baudRate = t ?: H20UartBaudRate.B115200
        val command = StringBuilder()
        if (uartId == 0) {
            command.append("AT^UART1SET=\"192.168.144.100\",\"14551\",\"14551\",")
            // Every field, the rate included, is wrapped in double quotes and separated by commas;
            // for example, B115200 is sent as "115200" and the command ends with CR LF.
            command.append("\"${baudRate.name.removePrefix("B")}\"").append(",")
            command.append("\"8\",\"1\",\"N\"").append("\r\n")
        } else {
            command.append("AT^UART2SET=\"192.168.144.100\",\"14550\",\"14550\",")
            command.append("\"${baudRate.name.removePrefix("B")}\"").append(",")
            command.append("\"8\",\"1\",\"N\"").append("\r\n")
        }
        return command.toString().toByteArray()
    }

    override fun getQuery(): ByteArray? {
        val command = if (uartId == 0) {
            "AT^UART1SET?\r\n"
        } else {
            "AT^UART2SET?\r\n"
        }
        return command.toByteArray()
    }
}
